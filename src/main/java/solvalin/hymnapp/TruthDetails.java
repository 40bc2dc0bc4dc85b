/*
 * Shows one truth entry chosen by the int extra "bhajno". It first fills the number, date, title
 * and category from local InnerkarmaTruthDBAdapter and InnerkarmaBhajDBAdapter records. A
 * background CheckSMSAsyncTask then fetches the text, image, audio link, video link and favourite
 * flag as XML from the app service and posts them to the views. The fetched audio link goes into
 * audio_url and drives one MediaPlayer, whose button, seek bar, listeners and progress loop share
 * the audio_set and audio_prepared flags, so playback starts only after a first tap has set the
 * source and the player reports prepared. The favourite icon is toggled through MarkFavAsyncTask,
 * which reads and writes str_fav, the value the detail fetch sets first, while the options menu
 * shares the title with a web link built from dbid.
 */
package solvalin.hymnapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Relies on toolbar, imageLoader, getlang() and isNetworkAvailable(), none declared here, which it
 * inherits through MainActivity.
 */
public class TruthDetails extends MainActivity {
    TextView bhajno,bhajdate,title,engtitle,category, bhajan,audiolength, videolink, bhajan_eng, bhajan_eng_tag;
    ImageView bhajimage, youtube_thumb, favimg;
    ArrayList<BhajanCat> bhajanCats = new ArrayList<>();
    ImageView playpause;
    RelativeLayout relfull,qofdayspinner,nointernet,videoview;
    ProgressBar progressBar;
    private MediaPlayer mediaPlayer;
    /**
     * Duration stored in onPrepared; the seek and progress math divide by it, and it stays 0 until
     * the player is prepared.
     */
    private int mediaFileLengthInMilliseconds;
    /**
     * Filled from msg_audio by the background detail fetch and read when the play button first
     * sets the data source, so it is still empty if that tap comes before a successful fetch.
     */
    private String audio_url = "";
    /**
     * audio_set turns true once setDataSource succeeds, so later taps never set a source twice;
     * audio_prepared turns true in onPrepared and switches the play button from starting
     * preparation to toggling play and pause.
     */
    private boolean audio_set = false, audio_prepared = false;
    /**
     * Created on the UI thread, so the progress runnables it posts run there; onDestroy removes
     * them all.
     */
    private final Handler handler = new Handler();
    /**
     * Shared by MarkFavAsyncTask's onPreExecute and onPostExecute; each favourite tap creates a
     * new dialog here.
     */
    private ProgressDialog progressDialog;
    SeekBar seekBar;
    InnerkarmaTruthDBAdapter kkdb = new InnerkarmaTruthDBAdapter(this);
    /**
     * bid comes from the "bhajno" extra (0 when absent) and is sent to both services as dbid; dbid
     * is read from the local record and used for the share link and the video screen.
     */
    int bid = 0, dbid=0;
    /**
     * Favourite state as text, set from mark_fav by the detail fetch and set to "True" or "False"
     * after a confirmed toggle; any value but "True", including empty, makes the next toggle
     * request "True".
     */
    String str_fav="";
    private String fullScreenInd;

    /**
     * The load_scan placeholder shows while loading, for an empty URL and on failure; nothing is
     * cached in memory or on disc, RGB_565 uses two bytes per pixel, and the view is cleared
     * before each load.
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
     * Same settings for the video thumbnail with the video_load placeholder, but without the reset
     * and delay options.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the detail layout and adds it at index 0 of the nav_host_fragment container, so
        // it sits beneath any later children of that container.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.activity_bhajan_details, null, false);
        ((FrameLayout) findViewById(R.id.nav_host_fragment)).addView(contentView, 0);

        // The image loader singleton gets a default configuration before the detail fetch calls
        // displayImage.
        ImageLoader.getInstance();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        bid=getIntent().getIntExtra("bhajno",0);

        bhajno=contentView.findViewById(R.id.bhajno);
        bhajdate=contentView.findViewById(R.id.bhajdate);
        title=contentView.findViewById(R.id.title);
        engtitle=contentView.findViewById(R.id.engtitle);
        category=contentView.findViewById(R.id.category);
        bhajimage=contentView.findViewById(R.id.bhajimage);
        audiolength = contentView.findViewById(R.id.audiolength);
        seekBar = contentView.findViewById(R.id.seekBar);
        playpause=contentView.findViewById(R.id.playpause);
        videoview=contentView.findViewById(R.id.audiolayout);
        bhajan=contentView.findViewById(R.id.bhajan);
        youtube_thumb=contentView.findViewById(R.id.youtube_thumb);
        videolink=contentView.findViewById(R.id.videolink);

        favimg=contentView.findViewById(R.id.favimg);
        bhajan_eng=contentView.findViewById(R.id.bhajan_eng);
        bhajan_eng_tag=contentView.findViewById(R.id.bhajan_eng_tag);

        // engtitle is cleared here and hidden once the local record is found, so the share action
        // falls back to title.
        engtitle.setText("");

        mediaPlayer = new MediaPlayer();

        // Seeks only while audio plays. The seek bar's 0–100 progress maps to milliseconds with
        // integer division first, e.g. a 245,000 ms track at progress 40 gives 2,450 × 40 = 98,000
        // ms. Returning false lets the SeekBar still handle the touch and move its thumb.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mediaPlayer.isPlaying()) {
                    SeekBar sb = (SeekBar) view;
                    int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                    mediaPlayer.seekTo(playPositionInMillisecconds);
                    // Shows the raw millisecond position; the progress updater later overwrites it
                    // with the total length.
                    audiolength.setText(""+playPositionInMillisecconds);
                }
                return false;
            }
        });

        // These local adapters shadow the field kkdb. The record for bid fills the header before
        // any network call, and a null record leaves those views at their layout defaults.
        InnerkarmaTruthDBAdapter kkdb=new InnerkarmaTruthDBAdapter(this);
        InnerkarmaBhajDBAdapter bkkdb=new InnerkarmaBhajDBAdapter(this);
        DivineTruth kkdbts=kkdb.fetchtruth(bid);
        if (kkdbts!=null){
            bhajno.setText(getResources().getString(R.string.truth_no)+ ": "+kkdbts.getDBID());
            bhajdate.setText(getResources().getString(R.string.date)+" "+kkdbts.getmsg_date());

            // The record's language code sets text sizes: 1 gives 20sp title and body, 2, 3 and 4
            // give a 24sp title and a 22sp body, and any other value keeps the layout sizes.
            int msg_lang=kkdbts.getmsg_lang();
            if(msg_lang == 1){
                title.setTextSize(20); bhajan.setTextSize(20);
            }
            if(msg_lang == 2){
                title.setTextSize(24); bhajan.setTextSize(22);
            }else if(msg_lang == 3){
                title.setTextSize(24); bhajan.setTextSize(22);
            }else if(msg_lang == 4){
                title.setTextSize(24); bhajan.setTextSize(22);
            }

            title.setText(kkdbts.getmsg_title());
            dbid=kkdbts.getDBID();
            engtitle.setVisibility(View.GONE);

            // Category text order follows the saved "applang" preference, "en" by default: en puts
            // Ename above Gname, gu the reverse, hi puts Hname above Gname, any other code shows
            // getCat_name alone. With no matching category nothing is set.
            BhajanCat bhajanCat=bkkdb.getCatData(kkdbts.getcatid());
            if (bhajanCat!=null){
                SharedPreferences sp=getSharedPreferences("applang",MODE_PRIVATE);
                String curlang=sp.getString("langname","en");
                if (curlang.equals("en")){
                    String catname=bhajanCat.getEname()+"\n"+bhajanCat.getGname();
                    category.setText(catname);
                }else if (curlang.equals("gu")){
                    String catname=bhajanCat.getGname()+"\n"+bhajanCat.getEname();
                    category.setText(catname);
                }else if(curlang.equals("hi")){
                    String catname=bhajanCat.getHname()+"\n"+bhajanCat.getGname();
                    category.setText(catname);
                }else {
                    String catname=bhajanCat.getCat_name();
                    category.setText(catname);
                }
            }
        }

        progressBar = contentView.findViewById(R.id.progressBar);
        qofdayspinner = contentView.findViewById(R.id.qofdayspinner);
        nointernet = contentView.findViewById(R.id.nointernet);
        relfull = contentView.findViewById(R.id.relfull);

        // The content stays hidden until a fetch succeeds; either the spinner or the no-network
        // panel is shown in its place.
        relfull.setVisibility(View.GONE);
        nointernet.setVisibility(View.GONE);

        // The fetch starts only with a network; otherwise the no-network panel, which also serves
        // as the retry button, is shown.
        if(isNetworkAvailable()){
            qofdayspinner.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            new CheckSMSAsyncTask().execute();
        }else{
            nointernet.setVisibility(View.VISIBLE);
        }

        // Retry: with a network the panel is swapped for the spinner and a fresh fetch starts;
        // without one a centred toast appears and the panel stays.
        nointernet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isNetworkAvailable()){
                    nointernet.setVisibility(View.GONE);
                    qofdayspinner.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    new CheckSMSAsyncTask().execute();
                }else {
                    Toast toasttxt = Toast.makeText(TruthDetails.this, getResources().getString(R.string.net_not_avail), Toast.LENGTH_SHORT);
                    toasttxt.setGravity(Gravity.CENTER, 0, 0);
                    toasttxt.show();
                }
            }
        });

        // Toggling needs a logged-in profile: an empty stored uemail opens a login prompt leading
        // to EnterScreen, otherwise MarkFavAsyncTask runs if a network is available.
        favimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BhajProfileDBAdapter bkp=new BhajProfileDBAdapter(TruthDetails.this);
                Cursor cursor=bkp.fetchlogin();
                String user_email="";
                if (cursor!=null && cursor.getCount()!=0){
                    user_email=cursor.getString(cursor.getColumnIndex("uemail"));
                }
                // The cursor is closed on every non-null path, whether or not it had a row.
                if (cursor!=null){
                    cursor.close();
                }
                if (user_email.equals("")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog alertDialog = new AlertDialog.Builder(TruthDetails.this).create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.setMessage(getResources().getString(R.string.bhaj_fav_login_req));
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.loginnow),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent=new Intent(TruthDetails.this, EnterScreen.class);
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
                    if(isNetworkAvailable()){
                        new MarkFavAsyncTask().execute();
                    }else {
                        Toast toasttxt = Toast.makeText(TruthDetails.this, getResources().getString(R.string.net_not_avail), Toast.LENGTH_SHORT);
                        toasttxt.setGravity(Gravity.CENTER, 0, 0);
                        toasttxt.show();
                    }
                }
            }
        });

        // Before preparation, the first tap sets audio_url as the source and starts asynchronous
        // preparation, and playback begins in onPrepared; further taps before then return without
        // effect. If setDataSource throws, audio_set stays false and the next tap tries again.
        playpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!audio_prepared) {
                    if (!audio_set) {
                        try
                        {
                            mediaPlayer.setDataSource(audio_url);
                            audio_set = true;
                            mediaPlayer.prepareAsync();
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(TruthDetails.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                    return;
                }

                // After preparation each tap toggles start and pause and swaps the icon to match.
                if(!mediaPlayer.isPlaying()){
                    mediaPlayer.start();
                    playpause.setImageResource(R.drawable.ic_pause_black_24dp);
                }else {
                    mediaPlayer.pause();
                    playpause.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                }
                // Called after both start and pause so the bar shows the current position; the
                // loop only reschedules itself while playing.
                primarySeekBarProgressUpdater();
            }
        });

        // Runs once preparation ends: stores the duration needed by the seek math, starts playback
        // at once and begins the once-per-second progress loop.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                audio_prepared = true;
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
                mediaPlayer.start();
                playpause.setImageResource(R.drawable.ic_pause_black_24dp);
                primarySeekBarProgressUpdater();
            }
        });

        // Returning false makes the player also call the completion listener, which resets the
        // button to the play icon.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(TruthDetails.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        // Buffering percent uses the same 0–100 range as the seek bar, so it is set as secondary
        // progress directly.
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener(){
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                seekBar.setSecondaryProgress(percent);
            }
        });

        // Only the icon changes here; the progress loop stops by itself at its next check, because
        // the player is no longer playing.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playpause.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            }
        });

        // Initial listener that opens a fixed video page in an external viewer; the detail fetch
        // hides this view or replaces the listener. ActivityNotFoundException is swallowed, so
        // with no handler the tap does nothing.
        videoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=meykZI2gHEw"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {}
            }
        });



        // Sets the toolbar title and makes the back arrow act like the system back action.
        getSupportActionBar().setTitle(getResources().getString(R.string.view_truth));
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
    protected void onDestroy() {
        // Pending progress runnables are removed before release, since a later run would query the
        // released player.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Progress is position over duration times 100, e.g. 30,000 of 120,000 ms gives 25. The label
     * shows the total length in ms, and while playing the method posts itself again after 1,000
     * ms, so the chain ends once playback pauses or completes.
     */
    private void primarySeekBarProgressUpdater() {
        // Work on progress bar
        seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
        audiolength.setText(""+mediaFileLengthInMilliseconds);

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
     * Background fetch of the full entry; every view change is posted with runOnUiThread, and the
     * pre and post hooks only call through.
     */
    private class CheckSMSAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... strings) {
            // The stored email, empty when nobody is logged in, is sent with the request; the
            // returned favourite flag is shown only when the email is non-empty.
            try {
                BhajProfileDBAdapter bkp=new BhajProfileDBAdapter(TruthDetails.this);
                Cursor cursor=bkp.fetchlogin();
                String user_email="";
                if (cursor!=null && cursor.getCount()!=0){
                    user_email=cursor.getString(cursor.getColumnIndex("uemail"));
                }
                if (cursor!=null){
                    cursor.close();
                }
                // The query is the getlang() part, then bid as dbid and the email, both
                // URL-encoded with the platform default charset.
                URL url = new URL(GlobalData.URLDomain+"/app-services/get_truth_urls.aspx?"
                        +getlang()
                        +"&dbid="+ URLEncoder.encode(String.valueOf(bid))
                        +"&email="+URLEncoder.encode(String.valueOf(user_email)));

                // Parses the response stream into a DOM; normalize merges adjacent text nodes so
                // getTextContent reads each value whole.
                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = db.parse(new InputSource(url.openStream()));
                doc.getDocumentElement().normalize();

                NodeList nodeList = doc.getElementsByTagName("TruthDetail");

                // Only the first TruthDetail element is read; with none, no UI change is posted.
                if (nodeList.getLength()>0){
                    String msg_text = "", msg_img = "", msg_audio = "", msg_date = "",
                            utube_img="", utube_name="", utube_url="", mark_fav="",Sucess = "", FailCode = "";
                    // Each child is read as item(0) of its tag list; a missing tag gives null,
                    // getTextContent then throws, and the catch shows the retry panel with an
                    // error toast.
                    Element element = (Element) nodeList.item(0);
                    NodeList name = element.getElementsByTagName("Sucess");
                    Element line = (Element) name.item(0);
                    Sucess=getCharacterDataFromElement(line);
                    NodeList name1 = element.getElementsByTagName("FailCode");
                    Element line1 = (Element) name1.item(0);
                    FailCode=getCharacterDataFromElement(line1);
                    NodeList name2 = element.getElementsByTagName("Message");
                    Element line2 = (Element) name2.item(0);
                    final String Message=getCharacterDataFromElement(line2);
                    // Only "True" after trimming counts as success; any other value shows the
                    // server Message and then closes the screen.
                    if(Sucess.trim().equals("True"))
                    {
                        NodeList name3 = element.getElementsByTagName("msg_text");
                        Element line3 = (Element) name3.item(0);
                        msg_text = getCharacterDataFromElement(line3);

                        NodeList name4 = element.getElementsByTagName("msg_audio");
                        Element line4 = (Element) name4.item(0);
                        msg_audio = getCharacterDataFromElement(line4);

                        NodeList name5 = element.getElementsByTagName("msg_img");
                        Element line5 = (Element) name5.item(0);
                        msg_img = getCharacterDataFromElement(line5);

                        NodeList name6 = element.getElementsByTagName("utube_url");
                        Element line6 = (Element) name6.item(0);
                        utube_url = getCharacterDataFromElement(line6);

                        NodeList name7 = element.getElementsByTagName("msg_date");
                        Element line7 = (Element) name7.item(0);
                        msg_date = getCharacterDataFromElement(line7);

                        NodeList name8 = element.getElementsByTagName("utube_img");
                        Element line8 = (Element) name8.item(0);
                        utube_img = getCharacterDataFromElement(line8);

                        NodeList name9 = element.getElementsByTagName("utube_name");
                        Element line9 = (Element) name9.item(0);
                        utube_name = getCharacterDataFromElement(line9);

                        NodeList name10 = element.getElementsByTagName("mark_fav");
                        Element line10 = (Element) name10.item(0);
                        mark_fav = getCharacterDataFromElement(line10);
                        // str_fav and audio_url are written here on the background thread and read
                        // later on the UI thread by the favourite and play handlers.
                        str_fav=mark_fav;
                        audio_url=msg_audio;

                        // An empty msg_text counts as a failed load, and the retry panel is shown
                        // instead of the content.
                        if (!msg_text.equals("")) {
                            // Rebuilds the body line by line: each line is trimmed and one that
                            // began with a space gets three tabs in front, e.g. "Praise" and " be"
                            // become "Praise\n\t\t\tbe". Lines are joined with "\n", with none
                            // after the last.
                            String[] msgLines = msg_text.split("\n");

                            String msgBody = "";

                            // Lines starting with a space are shown indented
                            for (int i = 0; i < msgLines.length; i++) {
                                if (i == 0) {
                                    if (msgLines[i].startsWith(" ")) {
                                        msgBody = "\t\t\t" + msgLines[i].toString().trim();
                                    } else {
                                        msgBody = msgLines[i].toString().trim();
                                    }
                                } else {
                                    if (msgLines[i].startsWith(" ")) {
                                        msgBody = msgBody + "\n" + "\t\t\t" + msgLines[i].toString().trim();
                                    } else {
                                        msgBody = msgBody + "\n" + msgLines[i].toString().trim();
                                    }
                                }
                            }

                            // Final copies so the UI runnable can capture them.
                            final String finalMsgBody = msgBody;
                            final String msg_img1 = msg_img;
                            final String msgutube_url = utube_url;
                            final String msgdate = msg_date;
                            final String msgutube_img = utube_img;
                            final String msgutube_name = utube_name;
                            final String msgmark_fav = mark_fav;
                            final String finalUemail = user_email;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Replaces the local date with the server date, now with ": "
                                    // after the label where onCreate used a space.
                                    bhajdate.setText(getResources().getString(R.string.date)+": "+msgdate);
                                    bhajan_eng.setVisibility(View.GONE);
                                    bhajan_eng_tag.setVisibility(View.GONE);

                                    // The favourite icon is set only for a logged-in user;
                                    // otherwise it keeps its layout image.
                                    if (!finalUemail.trim().equals("")) {
                                        if (msgmark_fav.equals("True")) {
                                            favimg.setImageResource(R.drawable.favorite);
                                        } else {
                                            favimg.setImageResource(R.drawable.favorite_outline);
                                        }
                                    }

                                    // The image and its full-screen tap are set up only when a URL
                                    // came back; the tap passes it as the "URL" extra.
                                    if (!msg_img1.equals("")) {
                                        imageLoader.displayImage(msg_img1, bhajimage, scan_options);
                                        bhajimage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent=new Intent(TruthDetails.this, PhotoFullPopupWindow.class);
                                                intent.putExtra("URL", msg_img1);
                                                startActivity(intent);
                                            }
                                        });
                                    }

                                    if (!msgutube_img.equals("")){
                                        imageLoader.displayImage(msgutube_img, youtube_thumb, utube_options);
                                    }

                                    bhajan.setText(finalMsgBody);

                                    // No video URL hides the row. Otherwise this listener replaces
                                    // the one from onCreate and gives VideoActivity the id left
                                    // after stripping the watch-page prefix, e.g. that prefix plus
                                    // abc123 gives abc123, along with title, category, date, bid,
                                    // body and dbid.
                                    if (msgutube_url.equals("")){
                                        videoview.setVisibility(View.GONE);
                                    }else {
                                        videoview.setVisibility(View.VISIBLE);
                                        videolink.setText(msgutube_name.trim());
                                        videoview.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent=new Intent(TruthDetails.this, VideoActivity.class);
                                                intent.putExtra("videoId",msgutube_url.replace("https://www.youtube.com/watch?v=",""));
                                                intent.putExtra("bhajtitle",title.getText().toString().trim());
                                                intent.putExtra("engtitle","");
                                                intent.putExtra("bhajcatname",category.getText().toString().trim());
                                                intent.putExtra("bhajdate",msgdate.trim());
                                                intent.putExtra("bhajno",bid);
                                                intent.putExtra("bhajtext",finalMsgBody.trim());
                                                intent.putExtra("dbid",dbid);
                                                startActivity(intent);
                                            }
                                        });
                                    }

                                    // Only this success path reveals relfull and removes the
                                    // spinner.
                                    nointernet.setVisibility(View.GONE);
                                    qofdayspinner.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    relfull.setVisibility(View.VISIBLE);
                                }
                            });
                        }else {
                            // The content stays hidden and the no-network panel offers a retry.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    qofdayspinner.setVisibility(View.GONE);
                                    nointernet.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                    else
                    {
                        // The dialog ignores outside touches; OK dismisses it and finishes the
                        // activity.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(TruthDetails.this).create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.setMessage(Message);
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
                // Network, parse and missing-tag failures all end here: the spinner gives way to
                // the retry panel and a toast is shown.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        qofdayspinner.setVisibility(View.GONE);
                        nointernet.setVisibility(View.VISIBLE);
                        Toast.makeText(TruthDetails.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Rounds half up through BigDecimal.valueOf, which uses the double's shortest decimal string,
     * so round(2.345, 2) returns 2.35; negative places throws IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    @Override
    public  boolean onPrepareOptionsMenu(Menu menu) {
        // Makes the share item visible each time the menu is prepared; returning true lets the
        // menu be shown.
        MenuItem menuItem=menu.findItem(R.id.action_share);
        menuItem.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId=item.getItemId();
        // Share text uses engtitle when non-empty, else title, e.g. bid 12 and title Grace give
        // "\nTruth No. 12 - Grace\n" followed by the web link ending in dbid, offered through a
        // chooser.
        if(itemId==R.id.action_share){
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Read Hymn Book Truth");
            String title_eng = "";
            if (!engtitle.getText().toString().trim().equals("")) {
                title_eng = engtitle.getText().toString().trim();
            } else {
                title_eng = title.getText().toString().trim();
            }

            String title_header = "\nTruth No. " + bid + " - " + title_eng + "\n";
            intent.putExtra(Intent.EXTRA_TEXT, title_header + "http://www.hymns.example/truths/?id=" + dbid);
            startActivity(Intent.createChooser(intent, "Choose One"));
        }

        // Runs for every item, share included, so the superclass still handles home and its own
        // items.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns all descendant text of the element; a null element throws NullPointerException,
     * which lands in the calling task's catch block.
     */
    private String getCharacterDataFromElement(Element e) {
        return e.getTextContent();
    }

    /**
     * Toggles the server favourite mark for bid by sending the opposite of str_fav, and changes
     * str_fav and the icon only after the server confirms.
     */
    private class MarkFavAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // Back cancels the dialog but outside touches do not; cancelling only hides it and the
            // request still runs.
            progressDialog = new ProgressDialog(TruthDetails.this);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... strings) {
            try {
                // Reads the email again on the background thread instead of reusing the value the
                // click handler found.
                String user_email = "";
                BhajProfileDBAdapter bkp = new BhajProfileDBAdapter(TruthDetails.this);
                Cursor cursor = bkp.fetchlogin();
                if (cursor != null && cursor.getCount() != 0) {
                    user_email = cursor.getString(cursor.getColumnIndex("uemail"));
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Toggle rule: "True" sends "False"; anything else, including the empty value
                // before a detail load, sends "True".
                String dofav = "";
                if (str_fav.equals("True")) {
                    dofav = "False";
                } else {
                    dofav = "True";
                }

                URL url = new URL(GlobalData.URLDomain+"/app-services/mark_truth_fav.aspx?"
                        +getlang()
                        + "&dbid=" + URLEncoder.encode(String.valueOf(bid))
                        + "&mark=" + dofav
                        + "&email=" + URLEncoder.encode(String.valueOf(user_email)));

                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = db.parse(new InputSource(url.openStream()));
                doc.getDocumentElement().normalize();

                // As in the detail fetch, only the first TruthMark element is read, and a missing
                // child tag ends in the catch.
                NodeList nodeList = doc.getElementsByTagName("TruthMark");

                if (nodeList.getLength() > 0) {
                    Element element = (Element) nodeList.item(0);

                    String Sucess = "", FailCode = "";
                    NodeList name = element.getElementsByTagName("Sucess");
                    Element line = (Element) name.item(0);
                    Sucess = getCharacterDataFromElement(line);
                    NodeList name1 = element.getElementsByTagName("FailCode");
                    Element line1 = (Element) name1.item(0);
                    FailCode = getCharacterDataFromElement(line1);
                    NodeList name2 = element.getElementsByTagName("Message");
                    Element line2 = (Element) name2.item(0);
                    final String Message = getCharacterDataFromElement(line2);
                    // str_fav is set on the UI thread from the requested mark, not from the
                    // response, so a failed request leaves it unchanged.
                    if (Sucess.trim().equals("True")) {
                        final String finalDofav = dofav;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalDofav.equals("True")) {
                                    str_fav = "True";
                                    favimg.setImageResource(R.drawable.favorite);
                                    Toast.makeText(TruthDetails.this, getResources().getString(R.string.marked_as_fav), Toast.LENGTH_SHORT).show();
                                } else {
                                    str_fav = "False";
                                    favimg.setImageResource(R.drawable.favorite_outline);
                                    Toast.makeText(TruthDetails.this, getResources().getString(R.string.marked_as_unfav), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        // A failure shows the server Message; OK only dismisses it and the screen
                        // stays open.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(TruthDetails.this).create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.setMessage(Message);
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
                // Errors only produce a toast; the favourite state and icon keep their previous
                // values.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TruthDetails.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread after doInBackground, which catches its own exceptions, so the
            // dialog is closed after failures too.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            super.onPostExecute(aVoid);
        }
    }
}
