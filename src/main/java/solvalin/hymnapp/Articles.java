/*
 * Lists the content items of one section, named by the int "section" extra of the launching
 * intent, under two spinners that filter by category and by language. onCreate inflates
 * articles_list into the inherited nav_host_fragment frame. It fills the category spinner from
 * ikadb.getAllLangData using the saved app language, fills the language spinner with fixed
 * entries, and shows the whole section. Each spinner selection calls populatefilteredlist, which
 * reads both positions, queries ikadb again and swaps in a new ArticlesListAdapter. The shared
 * fields secid and ocLangs must be set before any listener fires. Section 1 also gets its own
 * title, empty-list text and a share menu item.
 */
package solvalin.hymnapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on MainActivity for the nav_host_fragment frame, the toolbar field and the support action
 * bar used below.
 */
public class Articles extends MainActivity {

    /**
     * One database helper serves the first load and every later filter query.
     */
    InnerKarmaContentDBAdapter ikadb = new InnerKarmaContentDBAdapter(this);

    /**
     * Read from the intent in onCreate; the value 1 changes the title, the empty-list text and the
     * share menu.
     */
    int secid = 0;
    /**
     * Category rows in the same order as category spinner positions 1 and up, so
     * populatefilteredlist can index into them by position.
     */
    ArrayList<OCLang> ocLangs;
    TextView nohymn;
    Spinner spinner1, spinner2;
    ListView artlist;

    /**
     * Replaced by a fresh query result on every filter change, never modified in place.
     */
    ArrayList<InnerKarmaContents> karmaArticles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View child = inflater.inflate(R.layout.articles_list, null);
        FrameLayout layout = findViewById(R.id.nav_host_fragment);
        layout.addView(child, 0);

        nohymn = child.findViewById(R.id.nohymn);

        spinner1 = child.findViewById(R.id.spinner1);
        spinner2 = child.findViewById(R.id.spinner2);

        artlist = child.findViewById(R.id.artlist);

        // The intent must carry extras; getInt gives 0 when the "section" key is absent.
        Bundle extras_sec = getIntent().getExtras();
        secid = extras_sec.getInt("section");

        List<String> lables = new ArrayList<String>();

        ocLangs = ikadb.getAllLangData(secid);

        // A user who never picked a language gets "en".
        SharedPreferences langPref = getSharedPreferences("applang", MODE_PRIVATE);
        String langname = langPref.getString("langname", "en");

        // The "all categories" label comes first, so position n above 0 is ocLangs' item n - 1.
        lables.add(0, getResources().getString(R.string.all_cats));

        // Any code other than "gu" or "hi" falls back to the English name, the same as "en".
        for (int i = 0; i < ocLangs.size(); i++) {
            OCLang ocLang = ocLangs.get(i);
            if (langname.equals("en")) {
                lables.add(ocLang.getEname());
            } else if (langname.equals("gu")) {
                lables.add(ocLang.getGname());
            } else if (langname.equals("hi")) {
                lables.add(ocLang.getHname());
            } else {
                lables.add(ocLang.getEname());
            }
        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner1.setAdapter(spinnerAdapter);

        List<String> lables2 = new ArrayList<String>();

        lables2.add(0, getResources().getString(R.string.all_langs));
        // The spinner position itself is what populatefilteredlist hands to the language queries:
        // 1 for English, 2 for Gujarati, 3 for Hindi, with 0 meaning no language filter.
        lables2.add("English");
        lables2.add("ગુજરાતી (Gujarati)");
        lables2.add("हिन्दी (Hindi)");

        ArrayAdapter<String> spinnerAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables2);
        spinnerAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner2.setAdapter(spinnerAdapter2);

        // The first list shows the whole section, the same result as the no-filter branch in
        // populatefilteredlist.
        karmaArticles = ikadb.getAllCONDatabySID(secid);

        ArticlesListAdapter articlesListAdapter = new ArticlesListAdapter(karmaArticles, this, langname);

        Log.d("COUNT", String.valueOf(karmaArticles.size()));

        artlist.setAdapter(articlesListAdapter);

        // The empty-list message is shown exactly when the query returned no rows.
        if (karmaArticles.size() > 0)
            nohymn.setVisibility(View.GONE);
        else
            nohymn.setVisibility(View.VISIBLE);

        if (secid == 1) {
            getSupportActionBar().setTitle(getResources().getString(R.string.menu_acop));
            nohymn.setText(getResources().getString(R.string.no_conv_para_found));
        }

        // Android reports the initial selection once the spinner is laid out, so this usually
        // reloads the unfiltered section once after onCreate.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                populatefilteredlist(langname, secid);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Both spinners call the same method, which reads both current positions, so the order in
        // which the user picks filters does not change the result.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                populatefilteredlist(langname, secid);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The back arrow acts like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Rebuilds the list from the category spinner's and the language spinner's positions.
     */
    public void populatefilteredlist(String langname, int secid) {
        // An unset spinner reports -1, which the checks below treat like position 0, meaning no
        // filter.
        int lang_pos = spinner2.getSelectedItemPosition();
        int cat_pos = spinner1.getSelectedItemPosition();

        // A picked category keeps its content id; the language filters only when both the section
        // and the spinner position are above 0; otherwise falls back to the whole section.
        if (cat_pos > 0) {
            // Position 3 in the category spinner maps to ocLangs.get(2), because position 0 is the
            // all-categories label.
            String cid = String.valueOf(ocLangs.get(cat_pos - 1).getCid());
            if (secid > 0 && lang_pos > 0)
                karmaArticles = ikadb.getAllCONDatabyCIDSIDlang(secid, lang_pos, cid);
            else
                karmaArticles = ikadb.getAllCONDatabyCID(cid, secid);
        } else if (secid > 0 && lang_pos > 0)
            karmaArticles = ikadb.getAllCONDatabyIDlang(secid, lang_pos);
        else
            karmaArticles = ikadb.getAllCONDatabySID(secid);

        // A new adapter is built for each result rather than changing the old adapter's list.
        ArticlesListAdapter articlesListAdapter = new ArticlesListAdapter(karmaArticles, this, langname);

        Log.d("COUNT", String.valueOf(karmaArticles.size()));

        artlist.setAdapter(articlesListAdapter);

        if (karmaArticles.size() > 0)
            nohymn.setVisibility(View.GONE);
        else
            nohymn.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only section 1 has a share action, so only its menu shows the share item.
        menu.findItem(R.id.action_share).setVisible(secid == 1);
        // Returning true lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id_share = item.getItemId();
        if (id_share == R.id.action_share) {
            if (secid == 1) {
                // Builds a plain-text share with a subject and a link, and lets the user choose
                // the receiving app through a chooser.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Conversations of para - Hymn Garden");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "\nRead all Conversations of para from Hymn Garden.\n" + "http://www.hymngarden.example/conv_para/list.aspx");
                startActivity(Intent.createChooser(sendIntent, "Choose One"));
            }
        }
        // Calls the superclass for every item, including share, so MainActivity can still handle
        // the navigation and menu items it owns.
        return super.onOptionsItemSelected(item);
    }
}
