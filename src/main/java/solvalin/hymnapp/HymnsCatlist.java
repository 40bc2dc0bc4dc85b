/*
 * Shows the hymns of one category, named by the "catid" and "catname" extras from the launching
 * screen, with a spinner to narrow them by language. onCreate loads only the languages tied to
 * that category, fills the list with all of that category's hymns using language id 0, and builds
 * the title from the passed name. Choosing a language calls populatefilteredlist, which turns the
 * spinner's name into an id and requeries the same category.
 */
package solvalin.hymnapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;

public class HymnsCatlist extends MainActivity {
    InnerkarmaBhajDBAdapter bhajdb = new InnerkarmaBhajDBAdapter(this);
    ArrayList<BhajanCat> bhajancat;
    ListView bhajanlist;
    ArrayList<Bhajan> bhajans;
    ArrayList<String> langs;
    Spinner spinner2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_hymns_cat_list, null, false);

        final FrameLayout view = findViewById(R.id.nav_host_fragment);
        view.addView(contentView, 0);

        spinner2=contentView.findViewById(R.id.spinner2);

        Intent intent = getIntent();
        // Falls back to category 1 when the extra is absent.
        final int catid = intent.getIntExtra("catid", 1);
        // May be null if the caller sent no name; string concatenation then puts the text "null"
        // at the start of the title.
        final String catname = intent.getStringExtra("catname");

        // Language names for this category only, with no leading "all" entry, so spinner position
        // equals list index and any selection filters by a language.
        langs=bhajdb.getAllLangDataWithcatid(catid);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, langs);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(dataAdapter);

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                populatefilteredlist(catid);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        bhajanlist=contentView.findViewById(R.id.bhajanlist);

        // Language id 0 means no language filter here, so the first list shows every hymn in the
        // category before any selection is handled.
        bhajans= bhajdb.getAllLangData(catid, 0);
        BhajanListAdapter adapter = new BhajanListAdapter(bhajans,this);
        Log.d("COUNT", String.valueOf(bhajans.size()));
        bhajanlist.setAdapter(adapter);

        getSupportActionBar().setTitle(catname + " " + getResources().getString(R.string.menu_hymns));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    /**
     * catid is the value captured from the extra, so only the language changes between calls; the
     * name is mapped to an id via getLangID, and a non-numeric result makes parseInt throw
     * NumberFormatException.
     */
    public void populatefilteredlist(int catid) {
        String lang=String.valueOf(langs.get(spinner2.getSelectedItemPosition()));
        int getlangid = Integer.parseInt(bhajdb.getLangID(lang));

        bhajans= bhajdb.getAllLangData(catid, getlangid);
        BhajanListAdapter adapter = new BhajanListAdapter(bhajans,this);
        Log.d("COUNT", String.valueOf(bhajans.size()));
        bhajanlist.setAdapter(adapter);
    }
}
