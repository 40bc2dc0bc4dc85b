/*
 * Shows the list of divine truths and lets the user filter it by category and language, on the
 * same layout and with the same categories as the hymn screen. onCreate reads the categories
 * through the hymn adapter, fills both spinners with an "all" entry first, loads every truth and
 * attaches the filter to both spinners. populatefilteredlist maps the spinner positions to a
 * category id and a language number, reloads from the truth database and replaces the list
 * adapter. The category spinner is only correct while its labels keep the order of bhajancat.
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

public class AllTruths extends MainActivity {

    /**
     * Truth rows are read here, while categories for the filter come from bhajdb.
     */
    InnerkarmaTruthDBAdapter truthdb = new InnerkarmaTruthDBAdapter(this);
    InnerkarmaBhajDBAdapter bhajdb = new InnerkarmaBhajDBAdapter(this);
    ArrayList<BhajanCat> bhajancat;
    ArrayList<DivineTruth> truths;
    ListView bhajanlist;

    TextView nohymn;

    Spinner spinner1, spinner2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The content goes into the inherited frame at index 0, beneath anything already in it.
        View contentView = inflater.inflate(R.layout.activity_all_hymns, null, false);
        ((FrameLayout) findViewById(R.id.nav_host_fragment)).addView(contentView, 0);

        spinner1 = contentView.findViewById(R.id.spinner1);
        spinner2 = contentView.findViewById(R.id.spinner2);

        nohymn = contentView.findViewById(R.id.nohymn);
        bhajancat = bhajdb.getAllCATData();


        ArrayList<String> items = new ArrayList<String>();

        SharedPreferences mPrefs = getSharedPreferences("applang", MODE_PRIVATE);
        String lang = mPrefs.getString("langname", "en");

        // Picks each category's name in the saved language, using the English name for "en" and
        // for any code the chain does not match.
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
        // The label is added after the loop so that position p in the spinner stands for bhajancat
        // element p minus 1.
        items.add(0,getResources().getString(R.string.all_cats));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(adapter);



        ArrayList<String> langs = new ArrayList<String>();

        // The list order defines the language number the filter sends: 0 all, 1 English, 2
        // Gujarati, 3 Hindi.
        langs.add(getResources().getString(R.string.all_langs));
        langs.add("English");
        langs.add("ગુજરાતી (Gujarati)");
        langs.add("हिन्दी (Hindi)");


        ArrayAdapter<String> ladapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, langs);

        ladapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner2.setAdapter(ladapter);


        bhajanlist = contentView.findViewById(R.id.bhajanlist);
        // Starts with every truth.
        truths = truthdb.fetchalltruths();
        TruthListAdapter truthListAdapter;
        truthListAdapter = new TruthListAdapter(truths, AllTruths.this);

        Log.d("COUNT", String.valueOf(truths.size()));
        bhajanlist.setAdapter(truthListAdapter);



        // The same filter runs for both spinners, so the list always reflects both current
        // choices.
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



        getSupportActionBar().setTitle(getResources().getString(R.string.menu_truthall));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Replaces the navigation icon with a back arrow that calls onBackPressed.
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
        // Example: position 1 picks bhajancat.get(0) and its id; position 0 keeps catid at 0,
        // meaning no category filter.
        if(spinner1.getSelectedItemPosition() > 0)
        {
            BhajanCat ccat = bhajancat.get(spinner1.getSelectedItemPosition()-1);
            catid = ccat.getcatid();
        }
        int selectedlang = spinner2.getSelectedItemPosition();

        // The filtered query is used once either a category or a language is chosen; otherwise
        // every truth is loaded.
        if(catid > 0 || selectedlang > 0)
        {
            // The language number is the spinner position itself, so the langs order and the
            // database must agree.
            truths = truthdb.getAllLangData(catid,selectedlang);
        }
        else
        {
            truths = truthdb.fetchalltruths();
        }


        TruthListAdapter truthListAdapter;
        // The adapter is rebuilt on each call and set on the list again.
        truthListAdapter = new TruthListAdapter(truths, AllTruths.this);

        Log.d("COUNT", String.valueOf(truths.size()));
        bhajanlist.setAdapter(truthListAdapter);

        // Toggles the empty-result label that onCreate leaves as the layout defines it.
        if(truths.size() <= 0)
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
        // Shows the share item from the parent's menu on this screen.
        final MenuItem item = menu.findItem(R.id.action_share);
        item.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // Builds a plain-text share intent with a fixed subject and body and opens an app
            // chooser.
            Intent i=new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_SUBJECT,"All Truths - My Divine Love");
            String sAux = "\nRead Truths written by Mira Dalal.\n";
            sAux = sAux + "http://www.hymnsite.example/quotes/list.aspx";
            i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i,"Choose One"));
        }

        // The parent's handler runs for every item, whether or not the share branch ran.
        return super.onOptionsItemSelected(item);
    }
}
