/*
 * Shows one numbered quote. Data from the local database fill the header first. A background
 * request then fetches the text, audio URL, image, video link and favorite state, and fills in the
 * rest on the UI thread. Audio playback moves through setDataSource, prepareAsync and start across
 * the play button and the prepared listener, guarded by audio_set and audio_prepared, while
 * primarySeekBarProgressUpdater reposts itself on handler once a second. The favorite toggle sends
 * the opposite of str_fav, which the load task sets from the server reply. Horizontal swipes
 * restart the screen for the neighbouring quote number, and the share menu builds a text message
 * from the title.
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
 * Extends MainActivity and calls inherited members such as isNetworkAvailable, getlang, toolbar
 * and imageLoader, placing its own inflated view inside the inherited layout rather than calling
 * setContentView.
 */
public class QuoteDetails extends MainActivity {

    TextView bhajno,bhajdate,title,engtitle,category,audiolength,bhajan,videolink,bhajan_eng,bhajan_eng_tag;
    ArrayList<BhajanCat> bhajanCats = new ArrayList<>();
    ImageView bhajimage,playpause,youtube_thumb,favimg;
    SeekBar seekBar;
    RelativeLayout videoview,qofdayspinner,detaillayout,nointernet,relfull;
    /**
     * bid is the quote number from the "bhajno" extra, or 0 if the extra is absent. It drives the
     * server request, the swipe bounds and the share text. dbid is the id of the local database
     * row and is passed on to the video screen.
     */
    int bid = 0,dbid = 0;
    /**
     * str_fav holds the server's mark_fav text and is compared with "True" to choose the next
     * toggle. quote_text keeps the local row's text. bhaj_url_name is the local row's URL name,
     * appended to the share link and passed to the video screen.
     */
    String str_fav = "",quote_text = "",bhaj_url_name = "";
    ProgressBar progressBar;
    private MediaPlayer mediaPlayer;
    /**
     * Set in onPrepared and zero before then; the seek handler and the progress updater both
     * divide by it, and both run only once playback has started.
     */
    private int mediaFileLengthInMilliseconds;
    /**
     * Empty until the load task copies quote_audio into it; the play handler reads it on the first
     * tap.
     */
    private String audio_url = "";
    /**
     * audio_set turns true once setDataSource succeeds, so taps during preparation do not set the
     * source again. audio_prepared turns true in onPrepared and switches the play button from
     * preparing to toggling.
     */
    private boolean audio_set = false, audio_prepared = false;
    /**
     * Created on the main thread, so its posted progress updates run on the UI thread; onDestroy
     * clears every pending one.
     */
    private final Handler handler = new Handler();
    /**
     * Shared between the pre and post steps of MarkFavAsyncTask: it is created before the request
     * and dismissed after it.
     */
    private ProgressDialog progressDialog;
    private String fullScreenInd;
    InnerkarmaQuoteDBAdapter kkdb = new InnerkarmaQuoteDBAdapter(this);

    /**
     * Builds the view, wires the listeners and starts the network load. Local data are shown
     * before the request starts, so the header is filled even when offline.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View activityView = inflater.inflate(R.layout.activity_bhajan_details, null, false);

        // findViewById searches the activity's current content view, so nav_host_fragment must
        // already exist after super.onCreate. The new view goes in at index 0, so it is drawn
        // beneath any other children of that FrameLayout.
        FrameLayout frameLayout = findViewById(R.id.nav_host_fragment);
        frameLayout.addView(activityView,0);

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(QuoteDetails.this));

        Intent i = getIntent();
        bid = i.getIntExtra("bhajno",0);

        bhajno = activityView.findViewById(R.id.bhajno);
        bhajdate = activityView.findViewById(R.id.bhajdate);
        title = activityView.findViewById(R.id.title);
        engtitle = activityView.findViewById(R.id.engtitle);
        category = activityView.findViewById(R.id.category);
        bhajimage = activityView.findViewById(R.id.bhajimage);
        audiolength = activityView.findViewById(R.id.audiolength);
        seekBar = activityView.findViewById(R.id.seekBar);
        playpause = activityView.findViewById(R.id.playpause);
        videoview = activityView.findViewById(R.id.audiolayout);
        detaillayout = activityView.findViewById(R.id.detaillayout);
        bhajan = activityView.findViewById(R.id.bhajan);
        youtube_thumb = activityView.findViewById(R.id.youtube_thumb);
        videolink = activityView.findViewById(R.id.videolink);
        favimg = activityView.findViewById(R.id.favimg);
        bhajan_eng = activityView.findViewById(R.id.bhajan_eng);
        bhajan_eng_tag = activityView.findViewById(R.id.bhajan_eng_tag);

        // Kept empty, and hidden again below, so the share action falls back to the title.
        engtitle.setText("");



        mediaPlayer = new MediaPlayer();
        // Returning false lets the SeekBar still handle the touch and move its thumb; the player
        // seeks only while it is playing.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                /** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position*/
                if(mediaPlayer.isPlaying()){
                    SeekBar sb = (SeekBar)view;
                    // Converts the bar's 0 to 100 progress to milliseconds in whole hundredths of
                    // the length. For a 215000 ms track, 215000 / 100 = 2150, and progress 40
                    // gives 86000 ms.
                    int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                    mediaPlayer.seekTo(playPositionInMillisecconds);

                    audiolength.setText(playPositionInMillisecconds+"");
                }
                return false;
            }
        });


        InnerkarmaQuoteDBAdapter quoteAdapter = new InnerkarmaQuoteDBAdapter(this);
        InnerkarmaBhajDBAdapter cat = new InnerkarmaBhajDBAdapter(this);

        // If no local row exists for bid, these header views keep the text from the layout and
        // only the network reply fills the screen.
        Quote quote = quoteAdapter.fetchquote(bid);
        if(quote != null){
            bhaj_url_name = quote.getURL_Name();
            // The label shows the row's DBID rather than bid, even though navigation and sharing
            // use bid.
            bhajno.setText(getResources().getString(R.string.quote_no)+ ": " + quote.getDBID());

            String qdate = quote.getquote_date();
            // This stored value marks a missing date, so the date line is blanked instead of
            // showing it.
            if( !qdate.equals("01/01/1900 00:00:00")){
                bhajdate.setText(getResources().getString(R.string.date) + " " + qdate);
            }else{
                bhajdate.setText("");
            }

            // Language 1 gets 20sp for both title and text. Languages 2, 3 and 4 get a 24sp title
            // and 22sp text. Any other value keeps the sizes from the layout.
            int bhajlang = quote.getquote_lang();
            if(bhajlang == 1) {
                title.setTextSize(20.0f);
                bhajan.setTextSize(20.0f);
            }

            if(bhajlang == 2) {
                title.setTextSize(24.0f);
                bhajan.setTextSize(22.0f);
            } else if(bhajlang == 3) {
                title.setTextSize(24.0f);
                bhajan.setTextSize(22.0f);
            } else if(bhajlang == 4) {
                title.setTextSize(24.0f);
                bhajan.setTextSize(22.0f);
            }

            title.setText(quote.getquote_title());
            dbid = quote.getDBID();
            quote_text = quote.getQuoteTexT();
            engtitle.setVisibility(View.GONE);

            // With no category row for the quote's catid, the category view keeps its layout text.
            BhajanCat cats = cat.getCatData(quote.getcatid());
            if(cats != null) {

                SharedPreferences langpref = getSharedPreferences("applang", MODE_PRIVATE);
                // The saved app language defaults to "en" when none is stored. It decides which
                // category names come first: getEname then getGname for "en", the reverse for
                // "gu", getHname then getGname for "hi", and getCat_name alone for any other code.
                String app_lang = langpref.getString("langname","en");


                if(app_lang.equals("en")){
                    String txt = cats.getEname() + "\n" + cats.getGname();
                    category.setText(txt);
                }else if(app_lang.equals("gu")){
                    String txt =  cats.getGname() + "\n" + cats.getEname();
                    category.setText(txt);
                }else if(app_lang.equals("hi")) {
                    String txt =  cats.getHname() + "\n" + cats.getGname();
                    category.setText(txt);
                }else{
                    String txt = cats.getCat_name();
                    category.setText(txt);
                }

            }
        }



        progressBar = activityView.findViewById(R.id.progressBar);
        qofdayspinner = activityView.findViewById(R.id.qofdayspinner);
        nointernet = activityView.findViewById(R.id.nointernet);
        relfull = activityView.findViewById(R.id.relfull);
        relfull.setVisibility(View.GONE);
        nointernet.setVisibility(View.GONE);

        // Without a connection only the nointernet panel is shown; tapping it retries the load
        // through the listener below.
        if(isNetworkAvailable()){
            qofdayspinner.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            new QuoteDetails.CheckSMSAsyncTask().execute();
        }else{
            nointernet.setVisibility(View.VISIBLE);
        }


        // The retry tap repeats the initial load steps: it hides the panel, shows the spinner and
        // starts a new CheckSMSAsyncTask. Offline, it shows a centred toast instead.
        nointernet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isNetworkAvailable()){

                    nointernet.setVisibility(View.GONE);
                    qofdayspinner.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    new QuoteDetails.CheckSMSAsyncTask().execute();
                }else{
                    Toast toast = Toast.makeText(QuoteDetails.this, getResources().getString(R.string.net_not_avail), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        // Marking a favorite needs a logged-in user. An empty email from the profile table opens a
        // login prompt whose positive button opens EnterScreen. Otherwise the toggle request is
        // sent, but only when online.
        favimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String uemail = "";

                BhajProfileDBAdapter profile = new BhajProfileDBAdapter(QuoteDetails.this);
                Cursor cursor = profile.fetchlogin();
                // A null or empty cursor leaves uemail empty, which routes the tap to the login
                // prompt; the cursor is closed in both cases.
                if(cursor != null && cursor.getCount() != 0){
                    uemail = cursor.getString(cursor.getColumnIndex("uemail"));
                }
                if(cursor != null){
                    cursor.close();
                }
                if(uemail.equals("")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog alertDialog = new AlertDialog.Builder(QuoteDetails.this).create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.setMessage(getResources().getString(R.string.bhaj_fav_login_req));
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.loginnow),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            Intent intent = new Intent(QuoteDetails.this, EnterScreen.class);
                                            startActivity(intent);
                                        }
                                    });
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel_txt),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                        }
                    });
                }else {
                    if(isNetworkAvailable()) {
                        new MarkFavAsyncTask().execute();
                    }else{
                        Toast toast = Toast.makeText(QuoteDetails.this, getResources().getString(R.string.net_not_avail), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });


        // Starting playback takes two phases. The first tap only sets the source and calls
        // prepareAsync, then returns; playback begins in onPrepared. Taps while preparing return
        // with no effect because audio_set is already true. Once prepared, each tap toggles
        // between playing and paused and restarts the progress updater.
        playpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!audio_prepared){
                    if(!audio_set){
                        try {
                            mediaPlayer.setDataSource(audio_url);
                            // Set right after setDataSource, so a failure in prepareAsync still
                            // counts the source as set. If setDataSource itself throws, the flag
                            // stays false and the next tap tries again.
                            audio_set = true;
                            mediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(QuoteDetails.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                    return;
                }

                if(!mediaPlayer.isPlaying()){
                    mediaPlayer.start();
                    playpause.setImageResource(R.drawable.ic_pause_black_24dp);
                }else {
                    mediaPlayer.pause();
                    playpause.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                }

                // On a pause tap the updater runs once and does not repost, because isPlaying is
                // already false.
                primarySeekBarProgressUpdater();

            }
        });

        // Playback starts on its own as soon as preparation finishes, so the first tap acts as
        // play.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                audio_prepared = true;
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds from URL
                mediaPlayer.start();
                playpause.setImageResource(R.drawable.ic_pause_black_24dp);
                primarySeekBarProgressUpdater();
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(QuoteDetails.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                // Returning false makes MediaPlayer call the completion listener as well, which
                // resets the icon to play.
                return false;
            }
        });

        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // percent runs from 0 to 100, the same range the primary progress uses, so the
                // buffered part lines up with the thumb.
                seekBar.setSecondaryProgress(percent);
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Only the icon is reset on completion; the player stays prepared, so the next tap
                // goes straight to start.
                playpause.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            }
        });


        // This default handler opens a fixed video URL in any app that can view it. If no app can
        // handle it, the ActivityNotFoundException is ignored. A successful load with a non-empty
        // utube_url replaces this listener with one that opens QuoteVideoActivity.
        videoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String vurl = "https://www.youtube.com/watch?v=meykZI2gHEw";

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vurl));
                try {
                    startActivity(intent);
                }catch (ActivityNotFoundException ex) {}

            }
        });


        // Swipes move through quotes by number. A right swipe opens bid - 1 and a left swipe opens
        // bid + 1, with a toast instead when bid is 1 or 64 respectively. For example, bid 10
        // swiped right opens quote 9. Vertical swipes do nothing.
        detaillayout.setOnTouchListener(new OnSwipeTouchListener(QuoteDetails.this) {

            @Override
            public void onSwipeTop() {

            }

            @Override
            public void onSwipeRight() {

                if(bid == 1){
                    String  text = "No Quote Present Before This";
                    Toast.makeText(QuoteDetails.this, text, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent in = new Intent(QuoteDetails.this, QuoteDetails.class);
                in.putExtra("bhajno",bid-1);
                startActivity(in);
                // Finishing after starting the neighbour keeps only one quote screen on the back
                // stack, whatever the number of swipes.
                finish();
            }

            @Override
            public void onSwipeLeft() {

                if(bid == 64){
                    String  text = "No Quote Present After This";
                    Toast.makeText(QuoteDetails.this, text, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent in = new Intent(QuoteDetails.this, QuoteDetails.class);
                in.putExtra("bhajno",bid+1);
                startActivity(in);
                finish();
            }

            @Override
            public void onSwipeBottom() {

            }

        });



        // The bar shows a fixed screen title, not the quote title.
        getSupportActionBar().setTitle(getResources().getString(R.string.view_quote));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        // The navigation arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
    }

    /**
     * Pending progress updates are removed before release, so none of them calls
     * getCurrentPosition on a released player.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        super.onDestroy();
    }






    /**
     * Highlights the given view with a hint overlay once it has been laid out. The global-layout
     * listener removes itself on its first call, so the spotlight is built only once per call of
     * this method.
     */
    public void showspotlight(final View view) {

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Remove the listener once the view is laid out
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int[] pos = new int[2];
                // The screen coordinates of the view's top-left corner become the spotlight point.
                view.getLocationOnScreen(pos);

                 float x = pos[0];
                 float y = pos[1];

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;

                // The target's shape is a RoundRectangle built from the screen width and 280, and
                // hintlayout supplies the overlay holding the hint image and text.
                CustomTarget first = new CustomTarget.Builder(QuoteDetails.this)
                        .setPoint(x, y)
                        .setShape(new RoundRectangle(width,280))
                        .setOverlay(R.layout.hintlayout)

                        .setOnSpotlightStartedListener(new OnTargetStateChangedListener<CustomTarget>() {
                            @Override
                            public void onStarted(CustomTarget target) {
                                View customview = target.getOverlay();
                                ImageView image3 = customview.findViewById(R.id.image3);

                                // Shakes image3 sideways with shrinking swings of 25, 15 and 6
                                // pixels over 2000 ms, then settles at 0.
                                ObjectAnimator anim = ObjectAnimator.ofFloat(image3, "translationX", 0, 25,
                                        -25, 25, -25,15,-15, 6, -6, 0).setDuration(2000);
                                anim.start();

                                TextView hintext = customview.findViewById(R.id.hintext);
                                hintext.setText(R.string.swipequote);
                            }

                            @Override
                            public void onEnded(CustomTarget target) {
                            }
                        })
                        .build();

                // The spotlight animates for 1000 ms with an acceleration factor of 2 and closes
                // when the user touches outside the target.
                Spotlight.with(QuoteDetails.this)
                        .setDuration(1000L)
                        .setAnimation(new AccelerateInterpolator(2f))
                        .setTargets(new CustomTarget[]{first})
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


    /**  Method which updates the SeekBar primary progress by current song playing position*/
    private void primarySeekBarProgressUpdater() {
        // Float division keeps the fraction: a position of 30000 in a 120000 ms track gives 0.25 ×
        // 100 = 25. Integer division would give 0 for any position before the end.
        seekBar.setProgress((int)(((float)mediaPlayer.getCurrentPosition()/mediaFileLengthInMilliseconds)*100)); // This math construction give a percentage of "was playing"/"song length"
        audiolength.setText(mediaFileLengthInMilliseconds + "");

        // Reposts itself every 1000 ms only while playing, so the loop stops on pause or
        // completion; the play and pause taps and onPrepared start it again.
        if (mediaPlayer.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    primarySeekBarProgressUpdater();
                }
            };

            handler.postDelayed(notification,1000);

        }
    }


    /**
     * BigDecimal.valueOf uses the double's shortest decimal string, so round(2.345, 2) gives 2.35
     * with HALF_UP. A negative precision throws IllegalArgumentException.
     */
    public static double round(double value, int precision) {
        if (precision < 0) throw new IllegalArgumentException();

        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(precision, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }



    /**
     * Makes the share item visible on this screen; returning true lets the menu be shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        MenuItem item = menu.findItem(R.id.action_share);
        item.setVisible(true);

        return true;
    }

    /**
     * Share sends plain text through a chooser, with a fixed subject line.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_share) {

            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "Read My Divine Love Quote");

            // engtitle is emptied in onCreate, so the title is used in practice. For example, bid
            // 12 with the title "Peace" gives "\nQuote No. 12 - Peace\n", followed by the quote
            // page address ending in bhaj_url_name.
            String Enmelody = engtitle.getText().toString().trim();
            if(!Enmelody.trim().equals("")){
                Enmelody = engtitle.getText().toString().trim();
            }else{
                Enmelody = title.getText().toString().trim();
            }

            String msg = "\nQuote No. " + bid + " - " + Enmelody + "\n";

            i.putExtra(Intent.EXTRA_TEXT, msg + "http://www.hymnsite.example/quotes/detail.aspx?title="+bhaj_url_name);
            startActivity(Intent.createChooser(i, "Choose One"));

        }

        // Every item, share included, is still passed to the parent, which keeps its handling of
        // the other items.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Loads the quote details from the server on a background thread and posts every view change
     * through runOnUiThread. It reads the logged-in email, sends the language, quote number and
     * email, and parses the first QuoteDetail element of the XML reply. A "True" Sucess fills the
     * screen. Any other status shows the server's message and closes the screen on OK. Any
     * exception shows the retry panel, including the null from item(0) when a tag is missing.
     */
    private class CheckSMSAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                String uemail = "";

                BhajProfileDBAdapter profile = new BhajProfileDBAdapter(QuoteDetails.this);
                Cursor cursor = profile.fetchlogin();
                if(cursor != null && cursor.getCount() != 0){
                    uemail = cursor.getString(cursor.getColumnIndex("uemail"));
                }
                if(cursor != null){
                    cursor.close();
                }
                // getlang supplies the language part of the query, and bid and the email are
                // URL-encoded. A user who is not logged in is sent with an empty email.
                URL APIURL = new URL(GlobalData.URLDomain + "/app-services/get_quote_urls.aspx?"+ getlang() + "&dbid=" + URLEncoder.encode(String.valueOf(bid)) + "&email=" + URLEncoder.encode(String.valueOf(uemail)));


                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource(APIURL.openStream());
                Document doc = db.parse(is);
                doc.getDocumentElement().normalize();
                NodeList nodeList = doc.getElementsByTagName("QuoteDetail");


                if (nodeList.getLength() > 0) {
                    Element node = (Element) nodeList.item(0);
                    // The tag names must match the server reply exactly, including the spelling
                    // "Sucess".
                    final String str_status = node.getElementsByTagName("Sucess").item(0).getTextContent();
                    final String str_failcode = node.getElementsByTagName("FailCode").item(0).getTextContent();
                    final String str_Message = node.getElementsByTagName("Message").item(0).getTextContent();

                    if (str_status.trim().equals("True")) {

                        final String quote_text = node.getElementsByTagName("quote_text").item(0).getTextContent();
                        final String quote_audio = node.getElementsByTagName("quote_audio").item(0).getTextContent();
                        final String quote_image = node.getElementsByTagName("quote_image").item(0).getTextContent();
                        final String utube_url = node.getElementsByTagName("utube_url").item(0).getTextContent();
                        final String quote_date = node.getElementsByTagName("quote_date").item(0).getTextContent();
                        final String utube_img = node.getElementsByTagName("utube_img").item(0).getTextContent();
                        final String utube_name = node.getElementsByTagName("utube_name").item(0).getTextContent();
                        final String mark_fav = node.getElementsByTagName("mark_fav").item(0).getTextContent();


                        // These fields are written here on the background thread and read later by
                        // the favorite task and the play handler.
                        str_fav = mark_fav;
                        audio_url = quote_audio;


                        if (!quote_text.equals("")) {
                            String res = "";
                            // Each line is trimmed, and a line that began with a space gets three
                            // tabs in front. For example, "Love all\n  Serve all" becomes "Love
                            // all\n\t\t\tServe all". Lines are joined by newlines, with no
                            // trailing newline.
                            String lines[] = quote_text.split("\n");

                            for (int i = 0; i < lines.length; i++) {

                                if (i == 0)
                                    if (lines[i].startsWith(" ")) {
                                        res = "\t\t\t" + lines[i].toString().trim();
                                    } else {
                                        res = lines[i].toString().trim();
                                    }
                                else {
                                    if (lines[i].startsWith(" ")) {
                                        res = res + "\n" + "\t\t\t" + lines[i].toString().trim();
                                    } else {
                                        res = res + "\n" + lines[i].toString().trim();
                                    }
                                }
                            }

                            final String finalResult = res;
                            final String finalUemail = uemail;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The server sends its no-date marker as "01-Jan-1900", a
                                    // different format from the local marker checked in onCreate.
                                    if(!quote_date.equals("01-Jan-1900")){
                                        bhajdate.setText(getResources().getString(R.string.date) + ": " + quote_date);
                                    }else{
                                        bhajdate.setText("");
                                    }


                                    bhajan_eng.setVisibility(View.GONE);
                                    bhajan_eng_tag.setVisibility(View.GONE);

                                    // The favorite icon follows mark_fav only for a logged-in
                                    // user; otherwise the layout's icon stays.
                                    if(!finalUemail.trim().equals("")){
                                        if(mark_fav.equals("True")){
                                            favimg.setImageResource(R.drawable.favorite);
                                        }else{
                                            favimg.setImageResource(R.drawable.favorite_outline);
                                        }
                                    }


                                    // Tapping the image opens PhotoFullPopupWindow with the image
                                    // URL. With no image URL, no listener is attached.
                                    if(!quote_image.equals("")){

                                        imageLoader.displayImage(quote_image, bhajimage, scan_options);

                                        bhajimage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                Intent i = new Intent(QuoteDetails.this, PhotoFullPopupWindow.class);
                                                i.putExtra("URL",quote_image);
                                                startActivity(i);
                                            }
                                        });

                                    }


                                    if(!utube_img.equals("")){
                                        imageLoader.displayImage(utube_img, youtube_thumb, utube_options);

                                    }

                                    bhajan.setText(finalResult);



                                    // An empty URL hides the video row. Otherwise the row shows
                                    // the video name, and its click replaces the default listener
                                    // set in onCreate.
                                    if (utube_url.equals("")) {
                                        videoview.setVisibility(View.GONE);
                                    } else {
                                        videoview.setVisibility(View.VISIBLE);
                                        videolink.setText(utube_name.trim());

                                        videoview.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                Intent j = new Intent(QuoteDetails.this, QuoteVideoActivity.class);
                                                // QuoteVideoActivity receives only the video id,
                                                // found by stripping the watch-page prefix; a URL in
                                                // any other form passes through unchanged. The other
                                                // extras carry what is already on screen.
                                                j.putExtra("videoId", utube_url.replace("https://www.youtube.com/watch?v=",""));
                                                j.putExtra("bhajtitle", title.getText().toString().trim());
                                                j.putExtra("engtitle", "");
                                                j.putExtra("bhajcatname", category.getText().toString().trim());
                                                j.putExtra("bhajdate", quote_date.trim());
                                                j.putExtra("bhajno", bid);
                                                j.putExtra("bhajtext", finalResult.trim());
                                                j.putExtra("dbid", dbid);
                                                j.putExtra("url_name",bhaj_url_name);

                                                startActivity(j);
                                            }
                                        });

                                    }

                                    // The spinner is swapped for the content only after every
                                    // field has been filled.
                                    nointernet.setVisibility(View.GONE);
                                    qofdayspinner.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    relfull.setVisibility(View.VISIBLE);


                                    // Stores today's date as dd/MM/yyyy under Qnowdate in the
                                    // QDATE preferences, writing only when it differs from the
                                    // stored value.
                                    Date date = new Date();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                    String strdate = dateFormat.format(date);

                                    SharedPreferences pref = getSharedPreferences("QDATE", MODE_PRIVATE);
                                    String Qnowdate = pref.getString("Qnowdate", "");

                                    if (!strdate.equals(Qnowdate)) {
                                        SharedPreferences.Editor editor = getSharedPreferences("QDATE", MODE_PRIVATE).edit();
                                        editor.putString("Qnowdate", strdate);
                                        editor.apply();
                                    }
                                }
                            });

                        }else{
                            // An empty quote_text is handled like a failed load: the spinner hides
                            // and the retry panel appears.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    qofdayspinner.setVisibility(View.GONE);
                                    nointernet.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } else {


                        // Any status other than "True" shows the server's message, and OK finishes
                        // the activity.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(QuoteDetails.this).create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.setMessage(str_Message);
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok_txt),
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
                // Any failure, whether network, parse or a missing tag, ends here, so the retry
                // panel covers all of them.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        qofdayspinner.setVisibility(View.GONE);
                        nointernet.setVisibility(View.VISIBLE);
                        Toast.makeText(QuoteDetails.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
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
     * Toggles the favorite mark on the server by sending the opposite of str_fav. "True" sends
     * False, and anything else, including the empty value before a load finishes, sends True. On
     * success, str_fav and the icon change to the value sent. A failure status shows the server's
     * message and leaves both unchanged. The progress dialog opened in onPreExecute is dismissed
     * in onPostExecute whatever the outcome.
     */
    private class MarkFavAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(QuoteDetails.this);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                String uemail = "";

                BhajProfileDBAdapter profile = new BhajProfileDBAdapter(QuoteDetails.this);
                Cursor cursor = profile.fetchlogin();
                if(cursor != null && cursor.getCount() != 0){
                    uemail = cursor.getString(cursor.getColumnIndex("uemail"));
                }
                if(cursor != null){
                    cursor.close();
                }

                String dofav = "";
                if(str_fav.equals("True")){
                    dofav = "False";
                }else{
                    dofav = "True";
                }

                // The quote number goes as the bhajno parameter here, while the load request names
                // it dbid.
                URL APIURL = new URL(GlobalData.URLDomain + "/app-services/mark_quote_fav.aspx?"+ getlang() + "&bhajno=" + URLEncoder.encode(String.valueOf(bid)) +
                        "&mark=" + dofav + "&email=" + URLEncoder.encode(String.valueOf(uemail)));


                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource(APIURL.openStream());
                Document doc = db.parse(is);
                doc.getDocumentElement().normalize();
                NodeList nodeList = doc.getElementsByTagName("QuoteMark");


                // The reply is read from the first QuoteMark element, which has the same status
                // fields as the load reply.
                if (nodeList.getLength() > 0) {
                    Element node = (Element) nodeList.item(0);
                    final String str_status = node.getElementsByTagName("Sucess").item(0).getTextContent();
                    final String str_failcode = node.getElementsByTagName("FailCode").item(0).getTextContent();
                    final String str_Message = node.getElementsByTagName("Message").item(0).getTextContent();

                    if (str_status.trim().equals("True")) {

                        final String finalDofav = dofav;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // str_fav is updated on the UI thread, so the next tap sends the
                                // opposite value.
                                if(finalDofav.equals("True")){
                                    str_fav = "True";
                                    favimg.setImageResource(R.drawable.favorite);
                                    Toast.makeText(QuoteDetails.this, getResources().getString(R.string.marked_as_fav) ,Toast.LENGTH_SHORT).show();
                                }else{
                                    str_fav = "False";
                                    favimg.setImageResource(R.drawable.favorite_outline);
                                    Toast.makeText(QuoteDetails.this, getResources().getString(R.string.marked_as_unfav) ,Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                    } else {


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(QuoteDetails.this).create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.setMessage(str_Message);
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok_txt),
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
                e.printStackTrace();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(QuoteDetails.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // Closes the dialog after every outcome, since doInBackground catches all exceptions
            // and always returns.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }




    /**
     * Options for the quote image. load_scan serves as the loading, empty-URI and failure
     * placeholder. Nothing is cached in memory or on disk. RGB_565 uses 2 bytes per pixel against
     * 4 for ARGB_8888, and the view is cleared before each load.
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
     * Options for the video thumbnail: the video_load placeholder with the same caching and pixel
     * settings, but the view is not cleared before loading.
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





}
