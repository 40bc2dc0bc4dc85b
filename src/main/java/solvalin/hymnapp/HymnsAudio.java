/*
 * Shows the hymns that have audio, loaded through InnerkarmaBhajDBAdapter, inside the frame that
 * MainActivity provides, and lets the user narrow them with a category spinner and a language
 * spinner. onCreate first fills the list with the unfiltered audio set. It then builds the
 * category labels in the language saved under "langname" in the "applang" preferences and wires
 * both spinners to populatefilteredlist. That method reads both spinner positions, maps them to a
 * category id and a language id, requeries, swaps in a new adapter and shows or hides the
 * empty-state text. The bhajancat and langs lists must stay in step with the spinner contents for
 * those position lookups to hold.
 */
package solvalin.hymnapp;

import android.app.Activity;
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

public class HymnsAudio extends MainActivity {
    /**
     * Created during field initialisation with the activity as context, before onCreate runs;
     * every query in this class goes through it.
     */
    InnerkarmaBhajDBAdapter bhajdb = new InnerkarmaBhajDBAdapter(this);
    ListView bhajanlist;
    /**
     * Replaced as a whole by each query, and the list view always gets a fresh adapter over the
     * latest result.
     */
    ArrayList<Bhajan> bhajans;

    /**
     * Category rows in the same order as the spinner1 labels that follow the leading "all" entry,
     * so spinner position p maps to index p - 1.
     */
    ArrayList<BhajanCat> bhajancat;
    /**
     * Language names that back spinner2 directly, so spinner position equals list index; the
     * chosen name is turned into an id through getLangID.
     */
    ArrayList<String> langs;

    Spinner spinner1, spinner2;
    TextView nohymn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then inserted at index 0 of the frame, so it comes before any
        // children MainActivity already placed there.
        View contentView = inflater.inflate(R.layout.activity_hymns_audio, null, false);

        final FrameLayout view = findViewById(R.id.nav_host_fragment);
        view.addView(contentView, 0);

        bhajanlist=contentView.findViewById(R.id.bhajanlist);

        // The list shown first is the unfiltered audio set.
        bhajans= bhajdb.fetchallbhajansaudios();
        BhajanListAdapter adapter = new BhajanListAdapter(bhajans,this);
        Log.d("COUNT", String.valueOf(bhajans.size()));
        bhajanlist.setAdapter(adapter);


        getSupportActionBar().setTitle(getResources().getString(R.string.menu_hymnsaudio));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // toolbar is inherited from MainActivity; the back arrow replaces its navigation icon, and
        // tapping it acts like the system back action.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        spinner1=contentView.findViewById(R.id.spinner1);
        spinner2=contentView.findViewById(R.id.spinner2);

        bhajancat = bhajdb.getAllCATDataWithAudio();
        langs=bhajdb.getAllLangDataWithAudio();

        nohymn=contentView.findViewById(R.id.nohymn);
// Lang Selector
        SharedPreferences mPrefsLang = getSharedPreferences("applang", MODE_PRIVATE);
        // Defaults to "en" when no language has been saved; the value decides which name field of
        // each category is shown.
        String langName = mPrefsLang.getString("langname", "en");

        ArrayList<String> cats = new ArrayList<>();
        // Example: with langName "gu" and two categories, the labels are the two Gname values; any
        // code other than en, gu or hi falls back to the English name.
        for(int i=0;i<bhajancat.size();i++) {
            BhajanCat bhajancat1 = bhajancat.get(i);
            if (langName.equals("en")) {
                cats.add(bhajancat1.getEname());
            } else if (langName.equals("gu")) {
                cats.add(bhajancat1.getGname());
            } else if (langName.equals("hi")) {
                cats.add(bhajancat1.getHname());
            }  else{
                cats.add(bhajancat1.getEname());
            }
        }
        // Added at position 0 after the loop, which shifts every category label by one; this is
        // why populatefilteredlist subtracts 1 and treats position 0 as no category filter.
        cats.add(0, getResources().getString(R.string.all_cats));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, cats);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(dataAdapter);

// Lang Inflater
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, langs);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(dataAdapter1);

        // Android can also report the initial selection once the spinner is laid out, so
        // populatefilteredlist may run straight after setup and replace the first list.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                populatefilteredlist();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                populatefilteredlist();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


/**
 * Rebuilds the list from both spinners. Example: category position 3 gives the id of
 * bhajancat.get(2), while position 0 leaves getcatid at 0, meaning no category filter.
 */
public void populatefilteredlist() {
    int getcatid=0;
    if(spinner1.getSelectedItemPosition()>0) {
        getcatid = bhajancat.get(spinner1.getSelectedItemPosition() - 1).getcatid();
    }

    String lang=String.valueOf(langs.get(spinner2.getSelectedItemPosition()));
    // getLangID returns the id as a string that is parsed here; a non-numeric result throws
    // NumberFormatException.
    int getlangid = Integer.parseInt(bhajdb.getLangID(lang));

    // If either filter is set, the filtered audio query runs with 0 for the unset one; only when
    // both are 0 does it fall back to the full audio list.
    if(getcatid>0 || getlangid>0) {
        bhajans = bhajdb.getAllLangDatawithAudio(getcatid, getlangid);
    }
    else {
        bhajans= bhajdb.fetchallbhajansaudios();
    }

    BhajanListAdapter adapter = new BhajanListAdapter(bhajans,this);
    Log.d("COUNT", String.valueOf(bhajans.size()));
    bhajanlist.setAdapter(adapter);

    // The empty-state text is shown only when the query returned no hymns.
    if(bhajans.size()>0){
        nohymn.setVisibility(View.GONE);
    }else{
        nohymn.setVisibility(View.VISIBLE);
    }
}
@Override
public boolean onPrepareOptionsMenu (Menu menu) {
    // Relies on the menu set up by MainActivity containing action_share; this screen makes that
    // item visible.
    MenuItem share = menu.findItem(R.id.action_share);
    share.setVisible(true);
    return true;
}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Share sends a plain-text ACTION_SEND with a subject, plus a body with a link, through a
        // chooser; every item, share included, then also goes to MainActivity's handler.
        if (id == R.id.action_share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "\nListen to Hymns written by Mira Sandor.\n";
            String url="http://www.gracesongs.example/bhajan/category/audio.aspx";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Audio Hymns - Grace Songs");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody+url);
            startActivity(Intent.createChooser(sharingIntent, "Choose One"));
        }

        return super.onOptionsItemSelected(item);
    }
}
