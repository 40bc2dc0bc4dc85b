package solvalin.hymnapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Frame of every top screen: the app bar with the search, the navigation drawer, and the
 * nav_host_fragment FrameLayout that each screen adds its own view to at index 0, beneath the
 * search results.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    Toolbar toolbar;
    ImageLoader imageLoader;
    DrawerLayout drawer;
    ListView searchList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar button opens the drawer; screens other than Home replace it with Back, and
        // the drawer still opens from the left edge.
        drawer = findViewById(R.id.drawer_layout);
        // One string serves as both the open and the close description of the drawer toggle.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        // Makes the toolbar icon match the drawer's current state.
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        searchList = findViewById(R.id.search_list);

        // ImageLoader is a process-wide singleton: it is set up on the first screen created, and
        // later screens reuse it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The filter empties the list it is given, so it works on a copy of the app's search list.
        final ListViewAdapter adapter = new ListViewAdapter(this,
                new ArrayList<SearchAppObject>(((AppAnaylitics) getApplication()).searchIndex));
        // The results list only gets its adapter here, once the menu exists.
        searchList.setAdapter(adapter);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // false leaves a submit to the SearchView's default handling; results already
                // follow each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.filter(newText);
                // The results list shows only while there is query text, above the screen view
                // added at index 0.
                searchList.setVisibility(newText.length() > 0 ? View.VISIBLE : View.GONE);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        // Any item id not matched below falls through to Home.
        if (id == R.id.nav_hymnsall) {
            intent = new Intent(this, AllHymns.class);
        } else if (id == R.id.nav_hymnscat) {
            intent = new Intent(this, HymnsCategory.class);
        } else if (id == R.id.nav_hymnsaudio) {
            intent = new Intent(this, HymnsAudio.class);
        } else if (id == R.id.nav_hymnslang) {
            intent = new Intent(this, SelectLanguage.class);
        } else if (id == R.id.nav_quoteall) {
            intent = new Intent(this, AllQuotes.class);
        } else if (id == R.id.nav_truthall) {
            intent = new Intent(this, AllTruths.class);
        } else if (id == R.id.nav_acop) {
            intent = new Intent(this, Articles.class);
            intent.putExtra("section", 1);
        } else if (id == R.id.nav_gallery) {
            intent = new Intent(this, ImageGallery.class);
        } else if (id == R.id.nav_fav) {
            intent = new Intent(this, FavHymns.class);
        } else if (id == R.id.nav_settings) {
            intent = new Intent(this, Settings.class);
        } else {
            intent = new Intent(this, Home.class);
        }
        // The drawer is closed first, so it is shut when the user returns to this screen.
        drawer.closeDrawer(GravityCompat.START);
        // Each choice starts a new activity on top; the current screen stays in the back stack.
        startActivity(intent);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer before it leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * For the screens added since: puts the screen's layout beneath the search results, titles the
     * app bar and turns its button into Back, as the other screens do by hand.
     */
    View showScreen(int layout, CharSequence title) {
        // Inflated without a parent, then added at index 0, so the search results, later in the
        // FrameLayout, draw above it.
        View contentView = getLayoutInflater().inflate(layout, null, false);
        ((FrameLayout) findViewById(R.id.nav_host_fragment)).addView(contentView, 0);
        // Call only after MainActivity.onCreate, which makes the toolbar the action bar; before
        // that getSupportActionBar is null.
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return contentView;
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Any active network counts, whether or not it is actually connected.
        return activeNetworkInfo != null;
    }

    /**
     * The language parameter that the site's services take, from the saved app language.
     */
    public String getlang() {
        SharedPreferences prefs = getSharedPreferences("applang", MODE_PRIVATE);
        // With nothing saved this gives "language=en"; the result goes right after the '?' in the
        // site's request addresses.
        return "language=" + prefs.getString("langname", "en");
    }
}
