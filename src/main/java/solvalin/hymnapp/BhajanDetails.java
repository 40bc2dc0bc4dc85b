/*
 * Shows one hymn on a detail screen. It loads the local record for the hymn number passed in the
 * Intent and fills the header views, then fetches the remote details (text, audio, images, video,
 * favourite flag) on a background task and fills in the rest on the UI thread. Audio streams
 * through one MediaPlayer that is prepared the first time play is tapped, and a Handler loop
 * refreshes the seek bar each second. The fields bid, dbid, lid, str_fav and audio_url are written
 * by these steps and read later by the swipe, favourite, play and share handlers.
 */
package solvalin.hymnapp;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.takusemba.spotlight.OnSpotlightStateChangedListener;
import com.takusemba.spotlight.OnTargetStateChangedListener;
import com.takusemba.spotlight.Spotlight;
import com.takusemba.spotlight.target.CustomTarget;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Inherits the toolbar, the nav_host_fragment container and helpers such as isNetworkAvailable and
 * getlang from MainActivity, and inflates its own layout into that container.
 */
public class BhajanDetails extends MainActivity {

    /**
     * One player per screen, created in onCreate and released in onDestroy; every listener below
     * is attached to this same instance.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Duration from onPrepared; it stays 0 until the stream is prepared, and both seek-bar
     * calculations divide by it.
     */
    private int mediaFileLengthInMilliseconds;
    /**
     * Empty until the background fetch copies the server's audio_file value here, so a play tap
     * before that has nothing to stream.
     */
    private String audio_url = "";
    /**
     * audio_set means setDataSource succeeded and preparation has started; audio_prepared means
     * onPrepared has fired. Together they let the play button tell apart three states: not
     * started, preparing, and ready.
     */
    private boolean audio_set = false, audio_prepared = false;
    ImageView playpause;
    SeekBar seekBar;

    /**
     * Runs the once-a-second seek-bar refresh; onDestroy clears it so no refresh runs after the
     * player is released.
     */
    private final Handler handler = new Handler();

    ArrayList<BhajanCat> bhajanCats = new ArrayList<>();
    TextView bhajno, bhajdate, title, engtitle, category, audiolength, videolink, bhajan, bhajan_eng, bhajan_eng_tag;
    ProgressBar progressBar;
    /**
     * bid is the hymn number from the Intent and is sent to the server and shared. dbid is the
     * local row id used to find neighbours on swipe; it stays 0 if no local record is found.
     */
    int bid = 0, dbid = 0;
    /**
     * Favourite flag text from the server ("True" or anything else); MarkFavAsyncTask reads it to
     * decide which way to toggle.
     */
    String str_fav = "";
    ImageView bhajimage, favimg, youtube_thumb;
    RelativeLayout qofdayspinner, nointernet, main, videoview, relfull;
    private ProgressDialog progressDialog;


    /**
     * Options for the scanned hymn image: the same load_scan placeholder for loading, empty and
     * failed states, no memory or disk cache, and RGB_565 to halve bitmap memory.
     */
    DisplayImageOptions scan_options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.load_scan)
            .showImageForEmptyUri(R.drawable.load_scan)
            .showImageOnFail(R.drawable.load_scan)
            .cacheInMemory(false)
            .cacheOnDisc(false)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .resetViewBeforeLoading(true)
            .delayBeforeLoading(0)
            .build();

    /**
     * Options for the video thumbnail: the video_load placeholder in every non-loaded state, also
     * without caching.
     */
    DisplayImageOptions utube_options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.video_load)
            .showImageForEmptyUri(R.drawable.video_load)
            .showImageOnFail(R.drawable.video_load)
            .cacheInMemory(false)
            .cacheOnDisc(false)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();




    /**
     * Language id of the hymn, copied from the local record; it picks the text sizes here and the
     * signature line appended after the text.
     */
    int lid = 0;

    /**
     * Builds the screen in a fixed order: inflate into the parent's container, bind views, fill
     * from the local database, then start the remote fetch and attach all listeners. The player
     * listeners are set before any play tap can reach prepareAsync, because the button only works
     * once the click handler is attached further down.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View allhymns = inflater.inflate(R.layout.activity_bhajan_details, null, false);
        FrameLayout rlcontent = this.findViewById(R.id.nav_host_fragment);
        rlcontent.addView(allhymns, 0);
        main = allhymns.findViewById(R.id.detaillayout);

        ImageLoader.getInstance();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(BhajanDetails.this));

        final InnerkarmaBhajDBAdapter ikdb = new InnerkarmaBhajDBAdapter(BhajanDetails.this);

        Intent i = getIntent();
        // A missing extra gives 0, which is then used for both the local lookup and the server
        // request.
        bid = i.getIntExtra("bhajno", 0);
        bhajno = allhymns.findViewById(R.id.bhajno);
        bhajdate = allhymns.findViewById(R.id.bhajdate);
        title = allhymns.findViewById(R.id.title);
        engtitle = allhymns.findViewById(R.id.engtitle);
        category = allhymns.findViewById(R.id.category);
        bhajimage = allhymns.findViewById(R.id.bhajimage);
        audiolength = allhymns.findViewById(R.id.audiolength);
        seekBar = allhymns.findViewById(R.id.seekBar);
        playpause = allhymns.findViewById(R.id.playpause);
        videoview = allhymns.findViewById(R.id.audiolayout);
        bhajan = allhymns.findViewById(R.id.bhajan);
        youtube_thumb = allhymns.findViewById(R.id.youtube_thumb);
        videolink = allhymns.findViewById(R.id.videolink);
        favimg = allhymns.findViewById(R.id.favimg);
        bhajan_eng = allhymns.findViewById(R.id.bhajan_eng);
        bhajan_eng_tag = allhymns.findViewById(R.id.bhajan_eng_tag);
        engtitle.setText("");

        // The player is created even if the hymn has no audio, so onDestroy can always call
        // release on it.
        mediaPlayer = new MediaPlayer();


        // Seeking happens only while playing. Returning false lets the SeekBar still handle the
        // touch and move its thumb.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (mediaPlayer.isPlaying()) {
                    SeekBar sb = (SeekBar) v;
                    // Integer division happens before the multiply. For a 185,432 ms track at
                    // progress 40 this gives 1854 × 40 = 74,160 ms. The label then shows that raw
                    // millisecond count.
                    int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                    mediaPlayer.seekTo(playPositionInMillisecconds);
                    audiolength.setText("" + playPositionInMillisecconds);
                }
                return false;
            }
        });

        final InnerkarmaBhajDBAdapter db = new InnerkarmaBhajDBAdapter(BhajanDetails.this);

        // The local record fills the header at once, before the network reply; if it is null the
        // header stays empty and dbid stays 0.
        Bhajan bhajan = db.fetchbhajan(bid);
        if (bhajan != null) {
            bhajno.setText(getResources().getString(R.string.hymn_no) + ": " + bhajan.getBhaj_no());
            bhajdate.setText(getResources().getString(R.string.date) + " " + bhajan.getBhaj_date());
            lid = bhajan.getLang_id();
            // lid 1 gets 20sp for both title and text; lids 2, 3 and 4 get 24sp titles and 22sp
            // text; any other id keeps the sizes from the layout.
            if (lid == 1) {
                title.setTextSize(20);
                this.bhajan.setTextSize(20);
            }
            if (lid == 2) {
                title.setTextSize(24);
                this.bhajan.setTextSize(22);
            } else if (lid == 3) {
                title.setTextSize(24);
                this.bhajan.setTextSize(22);
            } else if (lid == 4) {
                title.setTextSize(24);
                this.bhajan.setTextSize(22);
            }
            title.setText(bhajan.getTitle());
            dbid = bhajan.getDBID();
            // The English title row is hidden when empty, and the share action later falls back to
            // the main title in that case.
            if (!bhajan.getengTitle().trim().equals("")) {
                engtitle.setText(bhajan.getengTitle());
                engtitle.setVisibility(View.VISIBLE);
            } else {
                engtitle.setVisibility(View.GONE);
            }
            // The category label depends on the app-language preference, which defaults to "en".
            // For "en" it shows getEname over getGname, for "gu" getGname over getEname, for "hi"
            // getHname over getGname, and for any other value only getCat_name.
            BhajanCat bhajan_cat = db.getCatData(bhajan.getcatid());
            if (bhajan_cat != null) {
                SharedPreferences sp = getSharedPreferences("applang", MODE_PRIVATE);
                String langname = sp.getString("langname", "en");
                if (langname.equals("en")) {
                    category.setText(bhajan_cat.getEname() + "\n" + bhajan_cat.getGname());
                } else if (langname.equals("gu")) {
                    category.setText(bhajan_cat.getGname() + "\n" + bhajan_cat.getEname());
                } else if (langname.equals("hi")) {
                    category.setText(bhajan_cat.getHname() + "\n" + bhajan_cat.getGname());
                } else {
                    category.setText(bhajan_cat.getCat_name());
                }
            }
        }


        progressBar = allhymns.findViewById(R.id.progressBar);
        qofdayspinner = allhymns.findViewById(R.id.qofdayspinner);
        nointernet = allhymns.findViewById(R.id.nointernet);
        relfull = allhymns.findViewById(R.id.relfull);
        relfull.setVisibility(View.GONE);
        nointernet.setVisibility(View.GONE);

        // The full-content panel relfull stays hidden until the fetch succeeds; without a network
        // the no-internet panel shows instead.
        if (isNetworkAvailable()) {
            qofdayspinner.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            new CheckSMSAsyncTask().execute();
        } else {
            nointernet.setVisibility(View.VISIBLE);
        }

        // Tapping the no-internet panel retries the same fetch. Each successful tap starts a new
        // task, and nothing stops two from running at once.
        nointernet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    nointernet.setVisibility(View.GONE);
                    qofdayspinner.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    new CheckSMSAsyncTask().execute();
                } else {
                    Toast toast = Toast.makeText(BhajanDetails.this, getResources().getString(R.string.net_not_avail), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        // Horizontal swipes move to the neighbouring local row; vertical swipes do nothing.
        main.setOnTouchListener(new OnSwipeTouchListener(this) {

            @Override
            public void onSwipeBottom() {
            }

            @Override
            public void onSwipeTop() {
            }

            @Override
            public void onSwipeRight() {
                // Row 1 is the lower bound, and a missing row id-1 is also treated as no previous
                // hymn. Otherwise a fresh instance opens with that row's hymn number and this one
                // finishes, so the back stack does not grow with each swipe.
                if (dbid == 1 || ikdb.fetchbhajanbyID(dbid - 1) == null) {
                    Toast.makeText(BhajanDetails.this, "No Bhajan Present Before This", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(BhajanDetails.this, BhajanDetails.class);
                    i.putExtra("bhajno", ikdb.fetchbhajanbyID(dbid - 1).getBhaj_no());
                    startActivity(i);
                    finish();
                }
            }


            @Override
            public void onSwipeLeft() {
                // 1941 is the fixed upper row id; past it, or when row id+1 is missing, a toast is
                // shown instead of navigating.
                if (dbid == 1941 || ikdb.fetchbhajanbyID(dbid + 1) == null) {
                    Toast.makeText(BhajanDetails.this, "No Bhajan Present After This", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(BhajanDetails.this, BhajanDetails.class);
                    i.putExtra("bhajno", ikdb.fetchbhajanbyID(dbid + 1).getBhaj_no());
                    startActivity(i);
                    finish();
                }
            }

        });


        // Favouriting needs a logged-in email from the local profile table. Without one a dialog
        // offers the login screen; with one the toggle is sent to the server if a network is
        // available.
        favimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BhajProfileDBAdapter db = new BhajProfileDBAdapter(BhajanDetails.this);
                String uemail;
                Cursor cursor = db.fetchlogin();
                // A null or empty cursor counts as logged out, and the cursor is closed on both
                // branches.
                if (cursor == null || cursor.getCount() == 0) {
                    uemail = "";
                } else {
                    uemail = cursor.getString(cursor.getColumnIndex("uemail"));
                }
                if (cursor != null) {
                    cursor.close();
                }

                if (uemail.equals("")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog alertDialog = new AlertDialog.Builder(BhajanDetails.this).create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.setMessage(getResources().getString(R.string.bhaj_fav_login_req));
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.loginnow),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(BhajanDetails.this, EnterScreen.class);
                                            startActivity(intent);
                                        }
                                    });
                            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel_txt), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    });
                } else {
                    if (isNetworkAvailable()) {
                        new MarkFavAsyncTask().execute();
                    } else {
                        Toast toast = Toast.makeText(BhajanDetails.this, getResources().getString(R.string.net_not_avail), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }


            }
        });


        // First tap starts asynchronous preparation and returns; onPrepared then starts playback
        // itself. Taps made while still preparing do nothing. Once prepared, taps toggle between
        // play and pause and swap the icon.
        playpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!audio_prepared) {
                    if (!audio_set) {
                        try {
                            // audio_set is set only after setDataSource succeeds, so if it throws
                            // (for example before audio_url has arrived) the flag stays false and
                            // a later tap tries again.
                            mediaPlayer.setDataSource(audio_url);
                            audio_set = true;
                            mediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(BhajanDetails.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                    return;
                }
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    playpause.setImageResource(R.drawable.ic_pause_black_24dp);
                } else {
                    mediaPlayer.pause();
                    playpause.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                }
                // Restarts the refresh loop after play; after pause it updates the bar once and
                // does not post again.
                primarySeekBarProgressUpdater();
            }
        });

        // Marks the player ready, records the duration the seek math needs, and starts playback
        // without a second tap.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                audio_prepared = true;
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
                mediaPlayer.start();
                playpause.setImageResource(R.drawable.ic_pause_black_24dp);
                primarySeekBarProgressUpdater();
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(BhajanDetails.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                // Returning false tells MediaPlayer the error was not handled, so the completion
                // listener also runs and resets the icon to play.
                return false;
            }
        });

        // Buffering percent is shown as secondary progress, which works because the bar uses a
        // 0–100 percentage scale.
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                seekBar.setSecondaryProgress(percent);
            }
        });


        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                playpause.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            }
        });


        // This first click handler opens a fixed video through ACTION_VIEW. A successful fetch
        // with a video URL replaces it, and one with an empty URL hides the row. A missing handler
        // app is silently ignored.
        videoview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=meykZI2gHEw"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                }
            }
        });

        getSupportActionBar().setTitle(getResources().getString(R.string.view_bhajan));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Handler callbacks are removed before release so that a queued refresh cannot call
     * getCurrentPosition on a released player.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        super.onDestroy();
    }


    /**
     * Shows a one-time hint overlay on the given view once it has been laid out, since screen
     * coordinates are only valid after layout.
     */
    public void showspotlight(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the spotlight starts only on the first
                // layout pass and not on later relayouts.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Log.d("CORDINATES", " X " + main.getX() + " Y " + main.getY());

                final int[] location = new int[2];
                // The spotlight centre is the view's top-left corner in screen pixels, and the
                // highlight is a rounded rectangle as wide as the display and 280 pixels tall.
                view.getLocationOnScreen(location);
                float x = location[0];
                float y = location[1];

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int hight = metrics.heightPixels;
                int width = metrics.widthPixels;

                CustomTarget target = new CustomTarget.Builder(BhajanDetails.this)
                        .setPoint(x, y)
                        .setShape(new RoundRectangle(width, 280))
                        .setOverlay(R.layout.hintlayout)
                        .setOnSpotlightStartedListener(new OnTargetStateChangedListener<CustomTarget>() {
                            @Override
                            public void onStarted(CustomTarget target) {
                                ImageView image = target.getOverlay().findViewById(R.id.image3);
                                // Shakes the hint image sideways with shrinking swings (25, 15,
                                // then 6 pixels) over 2 seconds, ending back at 0.
                                ObjectAnimator.ofFloat(image, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0).setDuration(2000).start();
                                TextView txt = target.getOverlay().findViewById(R.id.hintext);
                                txt.setText(R.string.swipebhajan);
                            }

                            @Override
                            public void onEnded(CustomTarget target) {
                            }
                        })
                        .build();

                // Runs the single target with a 1-second accelerating animation; a touch outside
                // closes it.
                Spotlight.with(BhajanDetails.this)
                        .setDuration(1000L)
                        .setAnimation(new AccelerateInterpolator(2f))
                        .setTargets(target)
                        .setClosedOnTouchedOutside(true)
                        .setOnSpotlightStateListener(new OnSpotlightStateChangedListener() {
                            @Override
                            public void onStarted() {
                            }

                            @Override
                            public void onEnded() {
                            }
                        })
                        .start();
            }
        });
    }


    /**
     * Sets the bar to the played percentage and shows the full length in raw milliseconds. While
     * playing it re-posts itself every second, so the loop stops on its own after pause or
     * completion.
     */
    private void primarySeekBarProgressUpdater() {
        // Float division keeps the fraction. For example, 45,000 of 180,000 ms gives 0.25 × 100 =
        // 25.
        seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
        audiolength.setText("" + mediaFileLengthInMilliseconds);
        if (mediaPlayer.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    primarySeekBarProgressUpdater();
                }
            };
            handler.postDelayed(notification, 1000);
        }
    }


    /**
     * Fetches hymn details from the server as XML and pushes the results onto the UI. All UI work
     * is sent through runOnUiThread from doInBackground, so onPostExecute has nothing to do.
     */
    private class CheckSMSAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Reads the login email, requests the detail XML for bid and that email, then downloads
         * the hymn text file named in the reply. Any exception, including a missing tag (item(0)
         * returns null) or a failed download, shows the no-internet panel and an error toast.
         */
        protected Void doInBackground(Void... urls) {
            try {

                String uemail;
                BhajProfileDBAdapter db = new BhajProfileDBAdapter(BhajanDetails.this);
                Cursor cursor = db.fetchlogin();
                if (cursor == null || cursor.getCount() == 0) {
                    uemail = "";
                } else {
                    uemail = cursor.getString(cursor.getColumnIndex("uemail"));
                }
                if (cursor != null) {
                    cursor.close();
                }

                Log.d("bhaj_url", GlobalData.URLDomain + "/app-services/get_bhaj_urls.aspx?" + getlang() + "&bhajno=" + URLEncoder.encode(String.valueOf(bid)) + "&email=" + URLEncoder.encode(String.valueOf(uemail)));
                // The query has the getlang() part, the URL-encoded hymn number and the email; an
                // empty email is still sent as an empty parameter.
                URL url = new URL(GlobalData.URLDomain + "/app-services/get_bhaj_urls.aspx?" + getlang() + "&bhajno=" + URLEncoder.encode(String.valueOf(bid)) + "&email=" + URLEncoder.encode(String.valueOf(uemail)));

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db1 = dbf.newDocumentBuilder();
                Document doc = db1.parse(new InputSource(url.openStream()));
                doc.getDocumentElement().normalize();
                // Only the first HymnDetail element is read. Its Sucess value must be exactly
                // "True" after trimming for the content to be used.
                NodeList nodeList = doc.getElementsByTagName("HymnDetail");
                if (nodeList.getLength() > 0) {
                    Element targetElement = (Element) nodeList.item(0);
                    final String success = targetElement.getElementsByTagName("Sucess").item(0).getTextContent();
                    final String failCode = targetElement.getElementsByTagName("FailCode").item(0).getTextContent();
                    final String Message = targetElement.getElementsByTagName("Message").item(0).getTextContent();
                    if (success.trim().equals("True")) {
                        String FileName1 = targetElement.getElementsByTagName("FileName").item(0).getTextContent();
                        final String audio_file1 = targetElement.getElementsByTagName("audio_file").item(0).getTextContent();
                        final String bhaj_image1 = targetElement.getElementsByTagName("bhaj_image").item(0).getTextContent();
                        final String uni_file1 = targetElement.getElementsByTagName("uni_file").item(0).getTextContent();
                        final String utube_url1 = targetElement.getElementsByTagName("utube_url").item(0).getTextContent();
                        final String bhajan_date1 = targetElement.getElementsByTagName("bhajan_date").item(0).getTextContent();
                        final String utube_img1 = targetElement.getElementsByTagName("utube_img").item(0).getTextContent();
                        final String utube_name1 = targetElement.getElementsByTagName("utube_name").item(0).getTextContent();
                        final String eng_text1 = targetElement.getElementsByTagName("eng_text").item(0).getTextContent();
                        final String mark_fav = targetElement.getElementsByTagName("mark_fav").item(0).getTextContent();
                        // These two fields are written on the background thread and read later by
                        // the favourite toggle and the play button.
                        str_fav = mark_fav;
                        audio_url = audio_file1;
                        // The hymn text itself comes from a second download at the uni_file URL,
                        // read line by line.
                        URL textFile = new URL(uni_file1);
                        BufferedReader br = new BufferedReader(new InputStreamReader(textFile.openStream()));
                        StringBuffer buffer = new StringBuffer();
                        String line;
                        try {
                            // Each line is prefixed with a newline, so the buffer starts with one;
                            // the trim after the loop removes it along with other outer
                            // whitespace.
                            while ((line = br.readLine()) != null) {
                                buffer.append("\n" + line);
                            }
                        } finally {
                            br.close();
                        }
                        // An empty text file counts as a failed load, and the no-internet panel is
                        // shown, not the content.
                        String bhajantext = buffer.toString().trim();
                        if (!bhajantext.equals("")) {
                            // Lines that start with a space are indented with tabs
                            String[] strarr = bhajantext.split("\n");
                            String newstr = "";
                            // Example: lines "Refrain" and "  verse" become
                            // "Refrain\n\t\t\tverse"; every line is trimmed and joined with single
                            // newlines.
                            for (int i = 0; i < strarr.length; i++) {
                                if (i == 0) {
                                    if (strarr[i].startsWith(" ")) {
                                        newstr = "\t\t\t" + strarr[i].toString().trim();
                                    } else {
                                        newstr = strarr[i].toString().trim();
                                    }
                                } else {
                                    if (strarr[i].startsWith(" ")) {
                                        newstr = newstr + "\n\t\t\t" + strarr[i].toString().trim();
                                    } else {
                                        newstr = newstr + "\n" + strarr[i].toString().trim();
                                    }
                                }
                            }
                            final String finalbhajan1 = newstr;
                            final String finalUemail = uemail;
                            // Fills every view that depends on the reply, then swaps the spinner
                            // for the content panel.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bhajdate.setText(getResources().getString(R.string.date) + ": " + bhajan_date1);
                                    bhajan_eng.setText(eng_text1);
                                    if (eng_text1.trim().equals("")) {
                                        bhajan_eng_tag.setVisibility(View.GONE);
                                        bhajan_eng.setVisibility(View.GONE);
                                    } else {
                                        bhajan_eng_tag.setVisibility(View.VISIBLE);
                                        bhajan_eng.setVisibility(View.VISIBLE);
                                    }

                                    // The favourite icon is set only for a logged-in user;
                                    // otherwise it keeps the layout's icon.
                                    if (!finalUemail.trim().equals("")) {
                                        if (mark_fav.equals("True")) {
                                            favimg.setImageResource(R.drawable.favorite);
                                        } else {
                                            favimg.setImageResource(R.drawable.favorite_outline);
                                        }
                                    }

                                    // The image is loaded and made tappable to open full screen,
                                    // but the following line hides the image view in every case.
                                    if (!bhaj_image1.equals("")) {
                                        imageLoader.displayImage(bhaj_image1, bhajimage, scan_options);
                                        bhajimage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(BhajanDetails.this, PhotoFullPopupWindow.class);
                                                intent.putExtra("URL", bhaj_image1);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                    bhajimage.setVisibility(View.GONE);
                                    if (!utube_img1.equals("")) {
                                        imageLoader.displayImage(utube_img1, youtube_thumb, utube_options);
                                    }
                                    bhajan.setText(finalbhajan1);
                                    // Appends a signature line matching the language id; lids 3
                                    // and 4 share the same text, and other ids add nothing.
                                    if (lid == 1) {
                                        bhajan.append("\n- Sant Sri Devi");
                                    } else if (lid == 2) {
                                        bhajan.append("\n- સંત શ્રી દેવી");
                                    } else if (lid == 3) {
                                        bhajan.append("\n- संत श्री देवी");
                                    } else if (lid == 4) {
                                        bhajan.append("\n- संत श्री देवी");
                                    }
                                    // An empty video URL hides the video row. Otherwise the row
                                    // opens VideoActivity with the video id, taken by stripping
                                    // the watch-URL prefix, plus the hymn details shown here.
                                    if (utube_url1.equals("")) {
                                        videoview.setVisibility(View.GONE);
                                    } else {
                                        videoview.setVisibility(View.VISIBLE);
                                        videolink.setText(utube_name1.trim());
                                        videoview.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                Intent intent = new Intent(BhajanDetails.this, VideoActivity.class);
                                                intent.putExtra("videoId", utube_url1.replace("https://www.youtube.com/watch?v=", ""));
                                                intent.putExtra("bhajtitle", title.getText().toString().trim());
                                                intent.putExtra("engtitle", engtitle.getText().toString().trim());
                                                intent.putExtra("bhajcatname", category.getText().toString().trim());
                                                intent.putExtra("bhajdate", bhajan_date1.trim());
                                                intent.putExtra("bhajno", bid);
                                                intent.putExtra("bhajtext", finalbhajan1.trim());
                                                intent.putExtra("dbid", dbid);
                                                startActivity(intent);
                                            }
                                        });
                                    }

                                    nointernet.setVisibility(View.GONE);
                                    qofdayspinner.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    relfull.setVisibility(View.VISIBLE);

                                    // Records today's date as dd/MM/yyyy under Bnowdate in the
                                    // BDATE preferences, writing only when it differs from the
                                    // stored value.
                                    Date c = new Date();
                                    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                                    String current_date = df.format(c);
                                    SharedPreferences prefs = getSharedPreferences("BDATE", MODE_PRIVATE);
                                    String pref_date = prefs.getString("Bnowdate", "");
                                    if (!current_date.equals(pref_date)) {
                                        SharedPreferences.Editor edit = getSharedPreferences("BDATE", MODE_PRIVATE).edit();
                                        edit.putString("Bnowdate", current_date);
                                        edit.apply();
                                    }
                                }
                            });
                        } else {
                            // Reached when the downloaded text is empty after trimming.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    qofdayspinner.setVisibility(View.GONE);
                                    nointernet.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                    } else {
                        // On a server failure its Message is shown; pressing OK closes this
                        // screen, because without details there is nothing to show.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(BhajanDetails.this).create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.setMessage(Message);
                                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.ok_txt),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                alertDialog.show();
                            }
                        });
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        qofdayspinner.setVisibility(View.GONE);
                        nointernet.setVisibility(View.VISIBLE);
                        Toast.makeText(BhajanDetails.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }


    /**
     * Sends a favourite toggle for bid and the logged-in email, showing a blocking progress dialog
     * until the request ends.
     */
    private class MarkFavAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(BhajanDetails.this);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        /**
         * The new state is the opposite of str_fav: "True" sends "False", and any other value,
         * including the empty string before details load, sends "True".
         */
        protected Void doInBackground(Void... urls) {
            try {
                String uemail = "";
                BhajProfileDBAdapter db = new BhajProfileDBAdapter(BhajanDetails.this);
                Cursor cursor = db.fetchlogin();
                if (cursor == null || cursor.getCount() == 0) {
                    uemail = "";
                } else {
                    uemail = cursor.getString(cursor.getColumnIndex("uemail"));
                }
                if (cursor != null) {
                    cursor.close();
                }

                String dofav = "";
                if (str_fav.equals("True")) {
                    dofav = "False";
                } else {
                    dofav = "True";
                }
                // The mark parameter carries the requested state; the email and hymn number are
                // URL-encoded as in the detail fetch.
                URL url = new URL(GlobalData.URLDomain + "/app-services/mark_fav.aspx?" + getlang() + "&bhajno=" + URLEncoder.encode(String.valueOf(bid)) + "&mark=" + dofav + "&email=" + URLEncoder.encode(String.valueOf(uemail)));
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db1 = dbf.newDocumentBuilder();
                Document doc = db1.parse(new InputSource(url.openStream()));
                doc.getDocumentElement().normalize();
                // Success is read from the first HymnMark element. str_fav and the icon change
                // only when Sucess is "True", so a failed request leaves the local state as it
                // was.
                NodeList nodeList = doc.getElementsByTagName("HymnMark");
                if (nodeList.getLength() > 0) {
                    Element targetElement = (Element) nodeList.item(0);
                    final String success = targetElement.getElementsByTagName("Sucess").item(0).getTextContent();
                    final String failCode = targetElement.getElementsByTagName("FailCode").item(0).getTextContent();
                    final String Message = targetElement.getElementsByTagName("Message").item(0).getTextContent();
                    if (success.trim().equals("True")) {
                        final String finalDofav = dofav;
                        // str_fav is updated here on the UI thread, so the next tap sends the
                        // opposite request.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalDofav.equals("True")) {
                                    str_fav = "True";
                                    favimg.setImageResource(R.drawable.favorite);
                                    Toast.makeText(BhajanDetails.this, getResources().getString(R.string.marked_as_fav), Toast.LENGTH_SHORT).show();

                                } else {
                                    str_fav = "False";
                                    favimg.setImageResource(R.drawable.favorite_outline);
                                    Toast.makeText(BhajanDetails.this, getResources().getString(R.string.marked_as_unfav), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        // The server's Message is shown in a dialog that only closes itself and
                        // keeps the screen open.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(BhajanDetails.this).create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.setMessage(Message);
                                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.ok_txt),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();
                            }
                        });
                    }
                }

            } catch (Exception e) {
                // Network or parse errors show a toast only; the progress dialog is still
                // dismissed in onPostExecute.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BhajanDetails.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Guarded because the dialog is cancelable and may already have been closed with the
            // back key.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Rounds half-up to the given number of decimals using BigDecimal.valueOf, which works from
     * the double's shortest decimal text. For example round(2.345, 2) gives 2.35, and a negative
     * precision throws IllegalArgumentException.
     */
    public static double round(double number, int precision) {
        if (precision < 0) throw new IllegalArgumentException();
        BigDecimal bigDecimal = BigDecimal.valueOf(number);
        bigDecimal = bigDecimal.setScale(precision, RoundingMode.HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * Makes the share item visible on this screen.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_share).setVisible(true);
        return true;
    }

    /**
     * Builds a plain-text share with the hymn number, a title and a web link ending in dbid, then
     * always defers to the parent for other items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "";
            String subject = "Read Example Hymnal Hymn";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            String shareTitle = "";
            // The English title is preferred when present; otherwise the main title is used.
            if (!engtitle.getText().toString().trim().equals("")) {
                shareTitle = engtitle.getText().toString().trim();
            } else {
                shareTitle = title.getText().toString().trim();
            }
            shareBody = "\nHymn No. " + bid + " - " + shareTitle + "\n";
            shareBody = shareBody + "http://www.hymnal.example/bhajan/?id=" + dbid;
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Choose One"));
        }
        return super.onOptionsItemSelected(item);
    }
}
