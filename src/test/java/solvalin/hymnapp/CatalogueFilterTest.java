/*
 * Robolectric tests that copy the bundled databases into place with RepairDB before each test.
 * They call the filters of the hymn, quote and truth adapters and compare the returned ids, in
 * order, with fixed lists. Three helpers reduce the results to hymn numbers or dbids, so each
 * assertion compares plain integer lists.
 */
package solvalin.hymnapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter rules the catalogue lists rest on, over the bundled data: a category or language
 * below 1 drops that filter (with both "all" the screens load the full lists, as CatalogueTest
 * shows), the audio lists keep only linked hymns, favourites go by hymn number.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueFilterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private InnerkarmaBhajDBAdapter hymns;

    @Before
    public void setUp() {
        // RepairNow must run before any adapter opens a database. The copied asset data is what
        // the expected numbers describe.
        new RepairDB(context).RepairNow();
        hymns = new InnerkarmaBhajDBAdapter(context);
    }

    /**
     * Maps hymns to their hymn numbers, not dbids, because favourites are matched by hymn number.
     */
    private static List<Integer> numbers(List<Bhajan> list) {
        List<Integer> out = new ArrayList<>();
        for (Bhajan b : list) {
            out.add(b.getBhaj_no());
        }
        return out;
    }

    private static List<Integer> quotes(List<Quote> list) {
        List<Integer> out = new ArrayList<>();
        for (Quote q : list) {
            out.add(q.getDBID());
        }
        return out;
    }

    private static List<Integer> truths(List<DivineTruth> list) {
        List<Integer> out = new ArrayList<>();
        for (DivineTruth t : list) {
            out.add(t.getDBID());
        }
        return out;
    }

    @Test
    public void categoryOnlyLanguageOnlyOrBoth() {
        // With one argument 0, only the other filter applies. With both set, the result is the
        // overlap: [13, 14, 15] and [12, 14, 17] give [14].
        assertEquals(asList(13, 14, 15), numbers(hymns.getAllLangData(2, 0)));
        assertEquals(asList(12, 14, 17), numbers(hymns.getAllLangData(0, 2)));
        assertEquals(asList(14), numbers(hymns.getAllLangData(2, 2)));

        InnerkarmaQuoteDBAdapter quoteDb = new InnerkarmaQuoteDBAdapter(context);
        assertEquals(asList(2, 4), quotes(quoteDb.getAllLangData(2, 0)));
        assertEquals(asList(1, 4), quotes(quoteDb.getAllLangData(0, 1)));
        assertEquals(asList(4), quotes(quoteDb.getAllLangData(2, 1)));

        InnerkarmaTruthDBAdapter truthDb = new InnerkarmaTruthDBAdapter(context);
        assertEquals(asList(2, 4), truths(truthDb.getAllLangData(2, 0)));
        assertEquals(asList(2), truths(truthDb.getAllLangData(0, 2)));
        assertEquals(asList(4), truths(truthDb.getAllLangData(2, 1)));
        // An id absent from the data gives null, not an exception.
        assertNull(truthDb.fetchtruth(9));
    }

    @Test
    public void audioListsKeepOnlyHymnsWithAVideoLink() {
        // These four hymns have a video link. Each audio filter is the plain filter limited to
        // them: [13, 14, 15] keeps [13, 14], and [14] stays [14].
        assertEquals(asList(11, 13, 14, 18), numbers(hymns.fetchallbhajansaudios()));
        assertEquals(asList(13, 14), numbers(hymns.getAllLangDatawithAudio(2, 0)));
        assertEquals(asList(11, 13), numbers(hymns.getAllLangDatawithAudio(0, 1)));
        assertEquals(asList(14), numbers(hymns.getAllLangDatawithAudio(2, 2)));
        List<Integer> categories = new ArrayList<>();
        for (BhajanCat cat : hymns.getAllCATDataWithAudio()) {
            categories.add(cat.getcatid());
        }
        assertEquals(asList(1, 2, 4), categories);
    }

    @Test
    public void favouritesMatchHymnNumbers() {
        // Favourites are passed as comma-separated hymn numbers. Language 2 keeps 12 and 14, which
        // also appear in its language list above, and language 3 keeps 18.
        assertEquals(asList(12, 14, 18), numbers(hymns.fetchallbhajansfav("12,14,18")));
        assertEquals(asList(12, 14), numbers(hymns.fetchallfavbhajnobylang("12,14,18", 2)));
        assertEquals(asList(18), numbers(hymns.fetchallfavbhajnobylang("12,14,18", 3)));
    }
}
