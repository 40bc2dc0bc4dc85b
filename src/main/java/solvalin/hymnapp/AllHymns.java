/*
 * Shows the hymn list inside the parent screen's frame and lets the user narrow it by category and
 * by language through two spinners. onCreate loads the categories, puts an "all" entry at position
 * 0 of each spinner, shows the unfiltered list and wires both spinners to populatefilteredlist.
 * That method reads both current positions, queries the hymn database again and installs a new
 * adapter. The bhajancat list loaded in onCreate must keep the same order as the spinner labels,
 * or a chosen position will map to the wrong category. The share menu item sends a fixed
 * plain-text message through a chooser.
 */
package solvalin.hymnapp;

import android.content.Context;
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

public class AllHymns extends MainActivity {

    /**
     * Built during field initialization with the activity as its context, so it exists before
     * onCreate runs.
     */
    InnerkarmaBhajDBAdapter bhajdb = new InnerkarmaBhajDBAdapter(this);
    ArrayList<BhajanCat> bhajancat;
    ArrayList<Bhajan> bhajans;
    ListView bhajanlist;

    TextView nohymn;

    Spinner spinner1, spinner2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then inserted at index 0 of the inherited frame, so it is
        // drawn beneath any views the frame already holds.
        View contentView = inflater.inflate(R.layout.activity_all_hymns, null, false);
        ((FrameLayout) findViewById(R.id.nav_host_fragment)).addView(contentView, 0);

        spinner1 = contentView.findViewById(R.id.spinner1);
        spinner2 = contentView.findViewById(R.id.spinner2);

        nohymn = contentView.findViewById(R.id.nohymn);
        bhajancat = bhajdb.getAllCATData();


        ArrayList<String> items = new ArrayList<String>();

        SharedPreferences mPrefs = getSharedPreferences("applang", MODE_PRIVATE);
        String lang = mPrefs.getString("langname", "en");

        // Labels follow the saved app language: "en", "gu" and "hi" pick the English, Gujarati or
        // Hindi name, and any other code, or no saved value, falls back to English.
        for(int i=0;i<bhajancat.size();i++)
        {
            BhajanCat cat = bhajancat.get(i);
            if(lang.equals("en")) {
                items.add(cat.getEname());
            } else if(lang.equals("gu")) {
                items.add(cat.getGname());
            } else if(lang.equals("hi")) {
                items.add(cat.getHname());
            } else {
                items.add(cat.getEname());
            }
        }
        // Adding this label after the loop shifts every category label up by one, so spinner
        // position 1 shows bhajancat element 0.
        items.add(0,getResources().getString(R.string.all_cats));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(adapter);



        ArrayList<String> langs = new ArrayList<String>();

        // This order fixes the language number sent to the database: 0 means all, 1 English, 2
        // Gujarati, 3 Hindi.
        langs.add(getResources().getString(R.string.all_langs));
        langs.add("English");
        langs.add("ગુજરાતી (Gujarati)");
        langs.add("हिन्दी (Hindi)");


        ArrayAdapter<String> ladapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, langs);

        ladapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner2.setAdapter(ladapter);


        bhajanlist = contentView.findViewById(R.id.bhajanlist);
        // The list starts with every hymn before any filter is applied.
        bhajans = bhajdb.fetchallbhajans();
        BhajanListAdapter bhajanListAdapter;
        bhajanListAdapter = new BhajanListAdapter(bhajans, AllHymns.this);

        Log.d("COUNT", String.valueOf(bhajans.size()));
        bhajanlist.setAdapter(bhajanListAdapter);

        // Both spinners call the same filter, so changing either one reapplies both current
        // selections together.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                populatefilteredlist();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                populatefilteredlist();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });



        getSupportActionBar().setTitle(getResources().getString(R.string.menu_hymnsall));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The back arrow replaces the inherited navigation icon and simply calls onBackPressed.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }






    // Position 0 of each spinner means "all", so the category index is shifted by one.
    public void populatefilteredlist()
    {

        int catid = 0;
        // Example: spinner position 3 reads bhajancat.get(2) and uses its id, while position 0
        // leaves catid at 0.
        if(spinner1.getSelectedItemPosition() > 0)
        {
            BhajanCat ccat = bhajancat.get(spinner1.getSelectedItemPosition()-1);
            catid = ccat.getcatid();
        }
        // The raw spinner position is used as the language number, so it must stay in step with
        // the order of the langs list.
        int selectedlang = spinner2.getSelectedItemPosition();

        // The full list is fetched only when neither filter is set; a category whose id is not
        // positive counts as unset here.
        if(catid > 0 || selectedlang > 0)
        {
            bhajans = bhajdb.getAllLangData(catid,selectedlang);
        }
        else
        {
            bhajans = bhajdb.fetchallbhajans();
        }


        BhajanListAdapter bhajanListAdapter;
        // A fresh adapter is built on every call instead of updating the old one.
        bhajanListAdapter = new BhajanListAdapter(bhajans, AllHymns.this);

        Log.d("COUNT", String.valueOf(bhajans.size()));
        bhajanlist.setAdapter(bhajanListAdapter);

        // The empty-result label is shown or hidden only here, never in onCreate.
        if(bhajans.size() <= 0)
        {
            nohymn.setVisibility(View.VISIBLE);
        }
        else
        {
            nohymn.setVisibility(View.GONE);
        }


    }



    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Makes the share action visible; the menu built by the parent is expected to contain this
        // item.
        final MenuItem item = menu.findItem(R.id.action_share);
        item.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // Builds a plain-text send intent with a fixed subject and body and lets the user pick
            // the receiving app.
            Intent i=new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_SUBJECT,"All Hymns - My Divine Love");
            String sAux = "\nRead Hymns written by Mira Dalal.\n";
            sAux = sAux + "http://www.hymnsite.example/bhajan/category/bhajanlist.aspx";
            i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i,"Choose One"));
        }

        // super still runs for every item, including after the share chooser starts, so the
        // parent's handling always applies.
        return super.onOptionsItemSelected(item);
    }
}
