/*
 * Shows a swipeable gallery of images whose caption follows the page on screen. The starting
 * intent supplies two parallel lists, image resource ids under "images" and captions under
 * "names", plus the index to open at under "position". ViewPagerAdapter renders the images and the
 * label shows the caption of the current page. The layout is inflated into the content container
 * inherited from MainActivity, whose toolbar is reused with a back arrow. A share menu item sends
 * a plain-text link to the gallery.
 */
package solvalin.hymnapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class SlideShow extends MainActivity {
    ViewPager viewPager;
    TextView names;
    ArrayList<Integer> images;
    ArrayList<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View activityView = inflater.inflate(R.layout.activity_slide_show, null, false);
        FrameLayout container = findViewById(R.id.nav_host_fragment);
        // Index 0 places the slide show beneath any views already in the inherited container.
        container.addView(activityView, 0);

        viewPager = activityView.findViewById(R.id.viewpager);
        names = activityView.findViewById(R.id.lbl_count);

        images = getIntent().getIntegerArrayListExtra("images");
        titles = getIntent().getStringArrayListExtra("names");
        // Defaults to the first image when no position was passed. titles must hold an entry for
        // whatever index arrives, because setCurrentItem reads it straight away.
        int clickedImageIndex  = getIntent().getIntExtra("position" , 0);

        ViewPagerAdapter adapter = new ViewPagerAdapter(this, images, titles);
        viewPager.setAdapter(adapter);
        setCurrentItem(clickedImageIndex );
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the first page currently on screen. Swiping back changes the caption
                // as soon as the previous page comes into view, while swiping forward changes it
                // once the new page settles.
                names.setText(""+titles.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        getSupportActionBar().setTitle(getResources().getString(R.string.menu_gallery));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }
    private void setCurrentItem (int position) {
        // Passing false jumps without animation, so the pager opens directly on the requested
        // image instead of scrolling there from the first one.
        viewPager.setCurrentItem(position, false);
        names.setText(""+titles.get(position));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Forces the share item visible on this screen; returning true lets the menu be displayed.
        menu.findItem(R.id.action_share).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_share){
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareSub = "Photo Gallery - Hymn Circle";
            // Strips the trailing suffix so shareSub becomes "Photo Gallery". The subject and body
            // then append the suffix once, so the subject reads the same as the original string.
            shareSub = shareSub.replace(" - "+"Hymn Circle", "");
            String shareBody = "\n"+"View the "+shareSub+" - Hymn Circle."+"\n"+"http://www.hymn-circle.example/gallery/";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub+" - Hymn Circle");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent,"Choose One"));
        }
        // Every item, share included, still passes on to the parent's handler.
        return super.onOptionsItemSelected(item);
    }
}
