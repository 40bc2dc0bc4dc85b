package solvalin.hymnapp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Reads the "truths" table, which ships inside solvalin_quotes.db (copied in by
 * InnerkarmaQuoteDBManager). Columns by position: 0 _id, 1 dbid, 2 cat_id, 3 msg_title, 4 msg_text,
 * 5 msg_audio, 6 msg_lang, 7 msg_date.
 */
public class InnerkarmaTruthDBAdapter extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "solvalin_quotes.db";
    /**
     * With an empty onUpgrade, raising the version would run no migration at all.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE1 = "truths";

    public InnerkarmaTruthDBAdapter(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table comes with the prebuilt database file.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<DivineTruth> fetchalltruths() {
        // No placeholders in this query, so the argument array is empty.
        return query("select * from " + TABLE1 + " order by dbid", new String[0]);
    }

    /**
     * Same rules as the quote adapter: a catid or lang below 1 drops that filter when the other is
     * set; otherwise both are applied.
     */
    public ArrayList<DivineTruth> getAllLangData(int catid, int lang) {
        // For example, catid 3 with lang 0 filters on cat_id alone; catid 0 with lang 2 on
        // msg_lang alone; catid 0 with lang 0 applies both filters with 0, matching only rows
        // whose cat_id and msg_lang are 0.
        if (lang < 1 && catid > 0) {
            return query("select * from " + TABLE1 + " where cat_id = ? order by dbid", new String[]{String.valueOf(catid)});
        } else if (catid < 1 && lang > 0) {
            return query("select * from " + TABLE1 + " where msg_lang = ? order by dbid", new String[]{String.valueOf(lang)});
        }
        return query("select * from " + TABLE1 + " where cat_id = ? and msg_lang = ? order by dbid",
                new String[]{String.valueOf(catid), String.valueOf(lang)});
    }

    /**
     * The truth with this dbid, or null when there is none.
     */
    public DivineTruth fetchtruth(int dbid) {
        // With several rows for one dbid, the first returned wins.
        ArrayList<DivineTruth> truths = query("select * from " + TABLE1 + " where dbid = ?", new String[]{String.valueOf(dbid)});
        return truths.isEmpty() ? null : truths.get(0);
    }

    private ArrayList<DivineTruth> query(String sql, String[] args) {
        ArrayList<DivineTruth> truths = new ArrayList<>();
        // Only the cursor is closed here; the database stays open in the helper for later calls.
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        while (c.moveToNext()) {
            // Columns are read by position, so select * depends on the table keeping the column
            // order listed above.
            truths.add(new DivineTruth(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getInt(6), c.getString(7)));
        }
        c.close();
        return truths;
    }
}
