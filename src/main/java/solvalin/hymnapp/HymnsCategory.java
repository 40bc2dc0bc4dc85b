/*
 * Lists every hymn category from InnerkarmaBhajDBAdapter inside MainActivity's frame and opens
 * HymnsCatlist for the tapped one. The category list is loaded once in onCreate and serves as both
 * the adapter data and the lookup table for clicks, so row position i maps directly to
 * bhajancat.get(i). The name sent with the id is chosen from the language code saved under
 * "langname" in the "applang" preferences, and the options menu offers a share action.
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
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;

public class HymnsCategory extends MainActivity {
    InnerkarmaBhajDBAdapter bhajdb = new InnerkarmaBhajDBAdapter(this);
    ListView bhajanlist;
    /**
     * Shared by the adapter and the click handler, which both index it by the same row position.
     */
    ArrayList<BhajanCat> bhajancat;
    Spinner spinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_hymns_category, null, false);

        final FrameLayout view = findViewById(R.id.nav_host_fragment);
        view.addView(contentView, 0);

        bhajanlist=contentView.findViewById(R.id.bhajanlist);

        bhajancat= bhajdb.getAllCATData();
        BhajanCatListAdapter adapter = new BhajanCatListAdapter(bhajancat,this);
        Log.d("COUNT", String.valueOf(bhajancat.size()));
        bhajanlist.setAdapter(adapter);
        getSupportActionBar().setTitle(getResources().getString(R.string.menu_hymnscat));

// Lang Selector
        SharedPreferences mPrefsLang = getSharedPreferences("applang", MODE_PRIVATE);
        // Read once at creation and captured by the click listener, so a later language change
        // only takes effect when this screen is created again.
        final String langname = mPrefsLang.getString("langname", "en");

        bhajanlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(HymnsCategory.this, HymnsCatlist.class);
                // The id and a display name travel as extras; HymnsCatlist reads "catid" and
                // "catname" and puts the name in its title.
                intent.putExtra("catid", bhajancat.get(i).getcatid());

                if (langname.equals("en")) {
                    intent.putExtra("catname", bhajancat.get(i).getEname());
                } else if (langname.equals("gu")) {
                    intent.putExtra("catname", bhajancat.get(i).getGname());
                } else if (langname.equals("hi")) {
                    intent.putExtra("catname", bhajancat.get(i).getHname());
                }  else{
                    // Codes other than en, gu and hi send getCat_name rather than getEname, unlike
                    // the spinner labels that the audio and language screens build.
                    intent.putExtra("catname", bhajancat.get(i).getCat_name());
                }
                startActivity(intent);
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
        MenuItem share = menu.findItem(R.id.action_share);
        // Makes the share entry from MainActivity's menu visible on this screen.
        share.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Sends a plain-text share with a subject and a body that ends in a link; every item is
        // then also passed on to MainActivity's handler.
        if (id == R.id.action_share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "\nView all Grace Songs Hymns by categories.\n";
            String url="http://www.gracesongs.example/bhajan/category/";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Hymn Categories - Grace Songs");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody+url);
            startActivity(Intent.createChooser(sharingIntent, "Choose One"));
        }

        return super.onOptionsItemSelected(item);
    }
}
