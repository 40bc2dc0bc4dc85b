/*
 * Shows a two-column grid of bundled photos with captions and opens SlideShow for the tapped
 * photo. onCreate fills two parallel lists, titles and drawable ids, which must keep the same
 * order: prepareData pairs them by index into Images objects for SatguruGalleryAdapter. SlideShow
 * receives both lists plus the tapped position. Taps come through SatguruGalleryAdapter's
 * RecyclerTouchListener on the whole RecyclerView rather than through listeners on each item.
 */
package solvalin.hymnapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ImageGallery extends MainActivity {
    RecyclerView gallery;
    SatguruGalleryAdapter GalleryAdapter;
    /**
     * One caption per photo, paired with images by index; repeats are allowed because several
     * photos share a place name.
     */
    ArrayList<String> titles;
    /**
     * Drawable resource ids in the same order as titles, so index i in both lists describes one
     * photo.
     */
    ArrayList<Integer> images;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_image_gallery, null, false);

        final FrameLayout view = findViewById(R.id.nav_host_fragment);
        view.addView(contentView, 0);


        gallery = contentView.findViewById(R.id.gallery);

        titles = new ArrayList<>();
        images = new ArrayList<>();

        // Each title must line up with the drawable added at the same position below; adding or
        // removing an entry in only one list shifts every later caption.
        titles.add("Aishmuqam");
        titles.add("Badrinath and Saraswati River");
        titles.add("Badrinath and Saraswati River");
        titles.add("Brahma Kamal");
        titles.add("Devisthan");
        titles.add("Harmukh");
        titles.add("Kabru and Kangchenjunga");
        titles.add("Kailash North Face");
        titles.add("Kailash North Face");
        titles.add("Kailash North Face");
        titles.add("Kanchenjunga Mountain Range");
        titles.add("Kanchenjunga Mountain Range");
        titles.add("Mani Mahesh");
        titles.add("Mansarovar Gurla Mandhata");
        titles.add("Mer de Glace, Mount Blanc, France");
        titles.add("Montserrat, Spain");
        titles.add("Neelgarh, Kashmir");
        titles.add("OM Parvat");
        titles.add("Rudraprayag");
        titles.add("Sarnath");
        titles.add("St. Peter's Basilica, Vatican City");
        titles.add("Yamnotri");


        // Resource ids follow the order of titles; this list must be at least as long as titles,
        // or prepareData throws IndexOutOfBoundsException.
        images.add(R.drawable.aishmuqqam);
        images.add(R.drawable.badrinath_and_saraswati_river);
        images.add(R.drawable.badrinath_and_saraswati_river_1);
        images.add(R.drawable.brahmakamal);
        images.add(R.drawable.devisthan);
        images.add(R.drawable.harmukh);
        images.add(R.drawable.kabru_in_kanchenjunga_ranges);
        images.add(R.drawable.kailash_north_face);
        images.add(R.drawable.kailash_north_face_1);
        images.add(R.drawable.kailash_north_face_2);
        images.add(R.drawable.kanchenjunga_ranges);
        images.add(R.drawable.kanchenjunga_ranges_1);
        images.add(R.drawable.manimahesh);
        images.add(R.drawable.mansarovar_with_gurla_mandata);
        images.add(R.drawable.mer_glacier_near_mont_blanc_france);
        images.add(R.drawable.montserrat_spain);
        images.add(R.drawable.neelgrah_kashmir);
        images.add(R.drawable.om_parvat);
        images.add(R.drawable.rudraprayag);
        images.add(R.drawable.sarnath);
        images.add(R.drawable.st_peter_basilica);
        images.add(R.drawable.yamnotri);

        // Runs only after both lists are filled, because prepareData reads them to build the
        // adapter data.
        initViews();

        // The ClickListener receives the tapped item view and its adapter position; only a single
        // tap leads anywhere, and a long press does nothing.
        gallery.addOnItemTouchListener(new SatguruGalleryAdapter.RecyclerTouchListener(getApplicationContext(), gallery, new SatguruGalleryAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                ImageView thumbnail = view.findViewById(R.id.thumbnail);
                thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                Bundle bundle = new Bundle();
                // Both lists travel as Serializable extras, which works because ArrayList
                // implements Serializable, together with the tapped position.
                bundle.putSerializable("images", images);
                bundle.putSerializable("names", titles);
                bundle.putInt("position", position);

                Intent intent = new Intent(ImageGallery.this, SlideShow.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));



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
    private void initViews() {
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout on item updates.
        gallery.setHasFixedSize(true);

        // Grid with two columns
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(),2);
        gallery.setLayoutManager(mLayoutManager);

        // This local list of Images hides the field of the same name and holds title and drawable
        // pairs, not raw ids.
        ArrayList<Images> images = prepareData();
        // Built with the application context rather than the activity.
        SatguruGalleryAdapter GalleryAdapter = new SatguruGalleryAdapter(getApplicationContext(), images);
        gallery.setAdapter(GalleryAdapter);
    }


    /**
     * Example: index 3 pairs the title "Brahma Kamal" with R.drawable.brahmakamal. The loop is
     * bounded by titles alone, so images must hold at least as many entries.
     */
    private ArrayList<Images> prepareData() {
        ArrayList<Images> images = new ArrayList<>();
                for (int i = 0; i < this.titles.size(); i++) {
                    Images image = new Images();
                    image.setTitle(titles.get(i));
                    image.setUrl(this.images.get(i));
                    images.add(image);
                }
        return images;
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
        // Makes the share entry from MainActivity's menu visible on this screen.
        MenuItem share = menu.findItem(R.id.action_share);
        share.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Sends a plain-text share with a subject and a linked body through a chooser; the item is
        // then also passed to MainActivity's handler.
        if (id == R.id.action_share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "\nView the Photo Gallery - Grace Songs.\n";
            String url="http://www.gracesongs.example/gallery/";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Photo Gallery - Grace Songs");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody+url);
            startActivity(Intent.createChooser(sharingIntent, "Choose One"));
        }
        return super.onOptionsItemSelected(item);
    }
}
