/*
 * Shows the list of quotes and lets the user narrow it by category and language, reusing the hymn
 * screen's layout and the hymn database's categories. onCreate builds the category spinner from
 * those categories, builds the language spinner, loads every quote and hooks both spinners to
 * populatefilteredlist. That method turns the two spinner positions into a category id and a
 * language number and asks the quote database for matching rows. Position 0 of each spinner means
 * "all", and the category spinner works only while its labels stay in the order of bhajancat.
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

public class AllQuotes extends MainActivity {

    /**
     * Quotes come from this adapter, but the category list used to filter them is read through
     * bhajdb.
     */
    InnerkarmaQuoteDBAdapter quotedb = new InnerkarmaQuoteDBAdapter(this);
    InnerkarmaBhajDBAdapter bhajdb = new InnerkarmaBhajDBAdapter(this);
    ArrayList<BhajanCat> bhajancat;
    ArrayList<Quote> quotes;
    ListView bhajanlist;

    TextView nohymn;

    Spinner spinner1, spinner2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The hymn layout is reused here; the view ids below are the same ones the hymn screen
        // uses.
        View contentView = inflater.inflate(R.layout.activity_all_hymns, null, false);
        ((FrameLayout) findViewById(R.id.nav_host_fragment)).addView(contentView, 0);

        spinner1 = contentView.findViewById(R.id.spinner1);
        spinner2 = contentView.findViewById(R.id.spinner2);

        nohymn = contentView.findViewById(R.id.nohymn);
        bhajancat = bhajdb.getAllCATData();


        ArrayList<String> items = new ArrayList<String>();

        // The shared empty-result label gets quote-specific text, since the layout is shared with
        // the hymn screen.
        nohymn.setText(getResources().getString(R.string.no_quote_found));

        SharedPreferences mPrefs = getSharedPreferences("applang", MODE_PRIVATE);
        String lang = mPrefs.getString("langname", "en");

        // Falls back to the English name for any saved language code other than "gu" or "hi".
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
        // Inserting at index 0 after the loop means spinner position p refers to bhajancat element
        // p minus 1.
        items.add(0,getResources().getString(R.string.all_cats));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(adapter);



        ArrayList<String> langs = new ArrayList<String>();

        // The positions are used as language numbers: 0 for all, then 1, 2 and 3 for English,
        // Gujarati and Hindi.
        langs.add(getResources().getString(R.string.all_langs));
        langs.add("English");
        langs.add("ગુજરાતી (Gujarati)");
        langs.add("हिन्दी (Hindi)");


        ArrayAdapter<String> ladapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, langs);

        ladapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner2.setAdapter(ladapter);


        bhajanlist = contentView.findViewById(R.id.bhajanlist);
        // The full quote list is shown before any filter.
        quotes = quotedb.fetchallquotes();
        QuoteListAdapter quoteListAdapter;
        quoteListAdapter = new QuoteListAdapter(quotes, AllQuotes.this);

        Log.d("COUNT", String.valueOf(quotes.size()));
        bhajanlist.setAdapter(quoteListAdapter);



        // Either spinner's change reruns one shared filter that reads both selections.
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



        getSupportActionBar().setTitle(getResources().getString(R.string.menu_quoteall));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Swaps in a back arrow whose click goes through onBackPressed.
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
        // Example: position 2 takes bhajancat.get(1) and passes that category's id; position 0
        // keeps catid at 0.
        if(spinner1.getSelectedItemPosition() > 0)
        {
            BhajanCat ccat = bhajancat.get(spinner1.getSelectedItemPosition()-1);
            catid = ccat.getcatid();
        }
        int selectedlang = spinner2.getSelectedItemPosition();

        // Either filter alone is enough to use the filtered query; only "all" in both spinners
        // fetches every quote.
        if(catid > 0 || selectedlang > 0)
        {
            // The category id comes from the hymn category list and is passed unchanged to the
            // quote database.
            quotes = quotedb.getAllLangData(catid,selectedlang);
        }
        else
        {
            quotes = quotedb.fetchallquotes();
        }


        QuoteListAdapter quoteListAdapter;
        // A new adapter replaces the list's previous one on each filter change.
        quoteListAdapter = new QuoteListAdapter(quotes, AllQuotes.this);

        Log.d("COUNT", String.valueOf(quotes.size()));
        bhajanlist.setAdapter(quoteListAdapter);

        // Visibility of the empty label changes only here, after a filter runs.
        if(quotes.size() <= 0)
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
        // The share item is made visible; the parent's menu is expected to contain it.
        final MenuItem item = menu.findItem(R.id.action_share);
        item.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // Sends a fixed plain-text subject and body through a system app chooser.
            Intent i=new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_SUBJECT,"All Hymns - My Divine Love");
            String sAux = "\nRead quotes written by Mira Dalal.\n";
            sAux = sAux + "http://www.hymnsite.example/quotes/list.aspx";
            i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i,"Choose One"));
        }

        // Falls through to the parent for every item, including after the share chooser is shown.
        return super.onOptionsItemSelected(item);
    }
}
