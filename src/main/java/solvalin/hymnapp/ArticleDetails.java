/*
 * Shows one content item: header fields come from a local database record, and the body is fetched
 * as XML from the server and rendered as HTML in a WebView. onCreate reads the id from the intent,
 * fills the number, date and title, then either starts CheckSMSAsyncTask behind a spinner or shows
 * the offline panel, whose tap retries the fetch. That task builds the HTML on a background thread
 * and hands every view change to runOnUiThread. It also stores the server's favourite flag in
 * str_fav, which MarkFavAsyncTask reads to choose the opposite state to request and rewrites after
 * a successful change. Both tasks look up the logged-in email in the profile database and send it
 * with their requests.
 */
package solvalin.hymnapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Uses members it does not declare, such as toolbar, imageLoader, isNetworkAvailable() and
 * getlang(), so it depends on its parent class having set them up before its own onCreate runs.
 */
public class ArticleDetails extends MainActivity {

    TextView engtitle,bhajan_eng_tag,bhajan_eng,videolink,artno,artdate,
            title,author,artext;

    RelativeLayout qofdayspinner,relfull,nointernet,videoview,videolayout;
    ProgressBar progressBar;
    SeekBar seekBar;
    ImageView playpause,favimg,bhajimage,youtube_thumb;
    private final Handler handler = new Handler();
    /**
     * Content id from the "artid" intent extra; 0 when the extra is absent. It is used for the
     * number label and sent as the id in both server requests.
     */
    int artid=0;
    int ano=0;
    /**
     * Favourite flag as text from the server, "True" or otherwise; it stays empty until the first
     * successful load, and MarkFavAsyncTask treats any value other than "True" as not yet a
     * favourite.
     */
    String str_fav = "";
    private String fullScreenInd;
    /**
     * Section id of the local record. Section 1 gets its own action-bar title, a footer and the
     * share action; sections 4 and 5 get a single-language title.
     */
    int secid= 0;
    private MediaPlayer mediaPlayer;
    private int mediaFileLengthInMilliseconds;
    /**
     * Created in MarkFavAsyncTask.onPreExecute and dismissed in its onPostExecute, so it is only
     * set once a favourite change has been started.
     */
    private ProgressDialog progressDialog;
    WebView web_text;
    /**
     * Local record for artid, loaded in onCreate and read again later by the video click handler
     * and the share action.
     */
    InnerKarmaContents innerKarmaContents;

    /**
     * Options for the main content image: a placeholder for loading, empty and failed URIs, no
     * memory or disc cache, and the view reset before each load.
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
     * Options for the video thumbnail; same placeholder pattern as scan_options, but without the
     * reset or the load delay.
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

        // The layout is inflated without a parent and added at index 0 of the inherited container,
        // so it is drawn beneath any children the parent layout already placed there.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_article_details, null, false);
        FrameLayout drawerContainer = findViewById(R.id.nav_host_fragment);
        drawerContainer.addView(contentView, 0);


        // A missing extra gives 0, and the local lookup still runs with that id; the header is
        // only filled further down when the id is non-zero.
        Intent in = getIntent();
        artid = in.getIntExtra("artid", 0);
        InnerKarmaContentDBAdapter icontentsdbadapter = new InnerKarmaContentDBAdapter(this);
        innerKarmaContents = icontentsdbadapter.getAllCONDataDetailbyCID(artid);

        // The date, language and section come from the local record before any network call, so
        // they are available even when the device is offline.
        String item_date = innerKarmaContents.getCon_date();
        innerKarmaContents.getCon_title();
        int item_title_lang = innerKarmaContents.getCon_lang();
        secid = innerKarmaContents.getSec_id();

        // Keeps the first ten characters, so a value such as yyyy-MM-dd followed by a time shows
        // as yyyy-MM-dd.
        item_date = item_date.substring(0, 10);

        artno = contentView.findViewById(R.id.artno);
        artdate = contentView.findViewById(R.id.artdate);
        title = contentView.findViewById(R.id.title);
        author = contentView.findViewById(R.id.author);
        artext = contentView.findViewById(R.id.artext);

        favimg = contentView.findViewById(R.id.favimg);
        bhajimage = contentView.findViewById(R.id.bhajimage);
        videolink = contentView.findViewById(R.id.videolink);

        progressBar = contentView.findViewById(R.id.progressBar);
        qofdayspinner = contentView.findViewById(R.id.qofdayspinner);
        nointernet = contentView.findViewById(R.id.nointernet);
        relfull = contentView.findViewById(R.id.relfull);
        web_text = contentView.findViewById(R.id.web_text);
        videolayout = contentView.findViewById(R.id.videolayout);
        youtube_thumb = contentView.findViewById(R.id.youtube_thumb);


        if (artid != 0) {


            // The label reads the string resource, a colon and the id, for example a hymn-number
            // label followed by ": 42".
            artno.setText(getResources().getString(R.string.hymn_no) + ": " + artid);
            artdate.setText(getResources().getString(R.string.date) + " " + item_date);


            // Language 1 sets 20/20 sizes; languages 2, 3 and 4 set 24 for the title and 22 for
            // the text; any other value keeps the sizes from the layout.
            if (item_title_lang == 1) {
                title.setTextSize(20.0f);
                artext.setTextSize(20.0f);
            }

            if (item_title_lang == 2) {
                title.setTextSize(24.0f);
                artext.setTextSize(22.0f);
            } else if (item_title_lang == 3) {
                title.setTextSize(24.0f);
                artext.setTextSize(22.0f);
            } else if (item_title_lang == 4) {
                title.setTextSize(24.0f);
                artext.setTextSize(22.0f);
            }

            // The app language is stored under "langname" in the "applang" preferences and
            // defaults to "en" when unset.
            SharedPreferences prefer = getSharedPreferences("applang", Context.MODE_PRIVATE);
            String langname = prefer.getString("langname", "en");

            // Outside sections 4 and 5 the title has two lines, with the chosen language first:
            // "en" gives English then Gujarati, "gu" gives Gujarati then English, and "hi" gives
            // Hindi then English.
            if (secid != 4 && secid != 5) {
                String titletext = "";


                if (langname.equals("en")) {
                    titletext = innerKarmaContents.getCon_title() + "\n" + innerKarmaContents.getCon_titleg();
                } else if (langname.equals("gu")) {
                    titletext = innerKarmaContents.getCon_titleg() + "\n" + innerKarmaContents.getCon_title();
                } else if (langname.equals("hi")) {
                    titletext = innerKarmaContents.getCon_titleh() + "\n" + innerKarmaContents.getCon_title();
                }
                // This fallback is reached only when langname matched none of the three codes,
                // because each matched branch adds a "\n" and so is never empty; for example, "fr"
                // gets the English-then-Gujarati layout.
                if (titletext.equals("")) {
                    titletext = innerKarmaContents.getCon_title() + "\n" + innerKarmaContents.getCon_titleg();
                }
                title.setText(titletext);
            } else {
                // Sections 4 and 5 show only the title in the chosen language. English is used
                // when the language is unknown or the selected field yields an empty string.
                String titletext = "";

                if (langname.equals("en")) {
                    titletext = String.valueOf(innerKarmaContents.getCon_title());
                } else if (langname.equals("gu")) {
                    titletext = String.valueOf(innerKarmaContents.getCon_titleg());
                } else if (langname.equals("hi")) {
                    titletext = String.valueOf(innerKarmaContents.getCon_titleh());
                }
                if (titletext.equals("")) {
                    titletext = String.valueOf(innerKarmaContents.getCon_title());
                }
                title.setText(titletext);
            }


        }


        // Both the content panel and the offline panel start hidden, so only the spinner or the
        // offline panel is shown until the fetch settles.
        relfull.setVisibility(View.GONE);
        nointernet.setVisibility(View.GONE);

        if (isNetworkAvailable()) {
            qofdayspinner.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            new CheckSMSAsyncTask().execute();
        } else {
            nointernet.setVisibility(View.VISIBLE);
        }

        // Tapping the offline panel repeats the same check and fetch as onCreate; with no network
        // it only shows a centred toast and leaves the panel up.
        nointernet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNetworkAvailable()) {
                    nointernet.setVisibility(View.GONE);
                    qofdayspinner.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    new CheckSMSAsyncTask().execute();
                } else {
                    Toast toast = Toast.makeText(ArticleDetails.this, getResources().getString(R.string.net_not_avail), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });


        // Only section 1 changes the action-bar title; other sections keep the title set by the
        // parent class.
        if (secid == 1) {
            getSupportActionBar().setTitle(getResources().getString(R.string.view_cop));
        }



        // A favourite change needs a logged-in email. Without one, a login prompt appears and
        // nothing is sent; with one, the toggle runs only when the network is available.
        favimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BhajProfileDBAdapter bhadapter = new BhajProfileDBAdapter(ArticleDetails.this);
                Cursor curlogin = bhadapter.fetchlogin();
                String uemail = "";
                // The email stays empty when the cursor is null or has no rows, and the cursor is
                // closed whenever it is non-null.
                if (curlogin != null && curlogin.getCount() != 0) {
                    uemail = curlogin.getString(curlogin.getColumnIndex("uemail"));
                }
                if (curlogin != null) {
                    curlogin.close();
                }

                if (uemail.equals("")) {
                    // The click already runs on the UI thread, so this runnable runs at once
                    // rather than being queued.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            AlertDialog alertDialog = new AlertDialog.Builder(ArticleDetails.this).create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.setMessage(getResources().getString(R.string.bhaj_fav_login_req));
                            // The positive button opens EnterScreen; this activity stays
                            // underneath, so the user returns here after logging in.
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.loginnow), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();

                                    Intent i = new Intent(ArticleDetails.this, EnterScreen.class);
                                    startActivity(i);

                                }
                            });
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel_txt), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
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
                        Toast toast = Toast.makeText(ArticleDetails.this, getResources().getString(R.string.net_not_avail), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });


        // The toolbar arrow is wired to onBackPressed, so it behaves like the back key and does
        // not go to a parent screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }


    /**
     * Fetches the online details for artid, turns the text into HTML and fills the views. All view
     * work is posted with runOnUiThread from doInBackground, so onPreExecute and onPostExecute
     * only call super.
     */
    private class CheckSMSAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // An empty email is still sent when nobody is logged in; the favourite icon is
                // only updated further down when an email is present.
                BhajProfileDBAdapter bhadapter = new BhajProfileDBAdapter(ArticleDetails.this);

                Cursor curlogin = bhadapter.fetchlogin();

                String Sucess, Message, content_id, sectionid, catid, content_title, content_title_guj, content_title_hin, content_text, content_date,
                        content_lang, content_by, content_img, content_audio, status, read_count, lockid, content_common_title,
                        content_utube_url, content_utube_img;

                String uemail = "";

                if (curlogin != null && curlogin.getCount() != 0) {
                    uemail = curlogin.getString(curlogin.getColumnIndex("uemail"));
                }
                if (curlogin != null) {
                    curlogin.close();
                }

                // The query is the string from getlang() followed by the encoded id and email.
                URL url = new URL(GlobalData.URLDomain + "/app-services/get_art_online_details.aspx?" + getlang() +
                        "&artno=" + URLEncoder.encode(String.valueOf(artid)) +
                        "&email=" + URLEncoder.encode(String.valueOf(uemail))

                );

                // Entity-reference expansion is turned off on the factory before the document
                // builder is created from it.
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setExpandEntityReferences(false);
                DocumentBuilder dbb = dbf.newDocumentBuilder();
                Document doc = dbb.parse(new InputSource(url.openStream()));
                doc.getDocumentElement().normalize();
                // Only the first ArtDetail element is read. If there is none, no branch runs and
                // the spinner stays visible.
                NodeList nlist = doc.getElementsByTagName("ArtDetail");

                if (nlist.getLength() > 0) {
                    Element element = (Element) nlist.item(0);
                    Sucess = element.getElementsByTagName("Sucess").item(0).getTextContent();
                    String FailCode = element.getElementsByTagName("FailCode").item(0).getTextContent();
                    Message = element.getElementsByTagName("Message").item(0).getTextContent();


                    // Only the exact text "True" after trimming counts as success; anything else
                    // shows the server message and closes the screen when OK is pressed.
                    if (Sucess.trim().equals("True")) {

                        content_id = element.getElementsByTagName("content_id").item(0).getTextContent();
                        sectionid = element.getElementsByTagName("sectionid").item(0).getTextContent();
                        catid = element.getElementsByTagName("catid").item(0).getTextContent();
                        content_title = element.getElementsByTagName("content_title").item(0).getTextContent();
                        content_title_guj = element.getElementsByTagName("content_title_guj").item(0).getTextContent();
                        content_title_hin = element.getElementsByTagName("content_title_hin").item(0).getTextContent();
                        content_text = element.getElementsByTagName("content_text").item(0).getTextContent();
                        content_date = element.getElementsByTagName("content_date").item(0).getTextContent();
                        content_lang = element.getElementsByTagName("content_lang").item(0).getTextContent();
                        content_by = element.getElementsByTagName("content_by").item(0).getTextContent();
                        content_img = element.getElementsByTagName("content_img").item(0).getTextContent();
                        content_audio = element.getElementsByTagName("content_audio").item(0).getTextContent();
                        status = element.getElementsByTagName("status").item(0).getTextContent();
                        read_count = element.getElementsByTagName("read_count").item(0).getTextContent();

                        lockid = element.getElementsByTagName("lockid").item(0).getTextContent();
                        String mark_fav = element.getElementsByTagName("mark_fav").item(0).getTextContent();

                        content_common_title = element.getElementsByTagName("content_common_title").item(0).getTextContent();

                        content_utube_url = element.getElementsByTagName("content_utube_url").item(0).getTextContent();
                        content_utube_img = element.getElementsByTagName("content_utube_img").item(0).getTextContent();


                        // Written on the background thread and read later by MarkFavAsyncTask when
                        // the favourite icon is tapped.
                        str_fav = mark_fav;

                        String all_lines_text = "";

                        // The views are filled only when the text is non-empty; an empty text
                        // leaves the spinner showing and the content hidden.
                        if (!content_text.equals("")) {
                            // String.split drops trailing empty strings, so blank lines at the end
                            // vanish, while blank lines in between stay as empty lines.
                            String[] font_lines = content_text.split("\n");

                            // Lines that start with a space are indented
                            for (int i = 0; i < font_lines.length; i++) {
                                // Every line is trimmed. A line that began with a space gets three
                                // tab characters in front, which become "&emsp;" later. For
                                // example, " Amen" becomes "\t\t\tAmen", and that ends up as three
                                // em-spaces followed by "Amen".
                                if (i == 0) {
                                    // The first line gets no leading "\n", so the joined text
                                    // never starts with an empty line; for example, "A\n B"
                                    // becomes "A\n\t\t\tB".
                                    if (font_lines[i].startsWith(" ")) {
                                        all_lines_text = "\t\t\t" + (font_lines[i].toString().trim());
                                    } else {
                                        all_lines_text = font_lines[i].toString().trim();
                                    }
                                } else {
                                    if (font_lines[i].startsWith(" ")) {
                                        all_lines_text = all_lines_text + "\n" + "\t\t\t" + (font_lines[i].toString().trim());
                                    } else {
                                        all_lines_text = all_lines_text + "\n" + font_lines[i].toString().trim();
                                    }

                                }

                            }




                            // Escaping happens before the image markup is inserted, so the text
                            // shows literally while the inserted tags stay real HTML. Tabs and
                            // newlines are left as they are for the replacements below.
                            all_lines_text = TextUtils.htmlEncode(all_lines_text);

                            // Replace image tags in the text with the matching image markup
                            NodeList contentimage = doc.getElementsByTagName("ContentImage");
                            // Image entries are searched in the whole document, not just inside
                            // the first ArtDetail, and each one supplies a tag, an optional
                            // caption and a file name.
                            if (contentimage.getLength() > 0) {
                                for (int j = 0; j < contentimage.getLength(); j++) {
                                    Element element2 = (Element) contentimage.item(j);

                                    String imgtag = element2.getElementsByTagName("image_tag").item(0).getTextContent().toString().trim();
                                    String imgtext = element2.getElementsByTagName("imgtext").item(0).getTextContent().toString().trim();
                                    String imgfile = element2.getElementsByTagName("imgfile").item(0).getTextContent().toString().trim();


                                    // The tag is escaped the same way as the text so that it still
                                    // matches. For example, a tag "<img1>" appears in the text as
                                    // "&lt;img1&gt;" and is searched for in that form.
                                    // String.replace swaps every occurrence.
                                    String encodedTag = TextUtils.htmlEncode(imgtag);
                                    String encodedFile = TextUtils.htmlEncode(imgfile);

                                    // Without a caption only the centred image at 85% width is
                                    // inserted; with one, the escaped caption goes in bold above
                                    // the image.
                                    if (imgtext.equals("")) {
                                        all_lines_text = all_lines_text.replace(encodedTag, "<div style='text-align:center'><img width='85%' src='" + GlobalData.URLDomain + "/content_img/" + encodedFile + "' border='0' /></div>");
                                    } else {
                                        all_lines_text = all_lines_text.replace(encodedTag, "<b>" + TextUtils.htmlEncode(imgtext) + "</b>" + "<br />" + "<div style='text-align:center'><img width='85%' src='" + GlobalData.URLDomain + "/content_img/" + encodedFile + "' border='0' /></div>");
                                    }
                                }
                            }




                            // Runs after the image markup is inserted, which contains no tabs or
                            // newlines. Each tab becomes one em-space and each newline a line
                            // break, so " Amen" ends up as three em-spaces then "Amen".
                            String final_str_text = all_lines_text.replace("\t", "&emsp;");
                            final_str_text = final_str_text.replace("\n", "<br />");

                            String footer = "";

                            // Only section 1 gets a footer, picked by content_lang "1" to "4". Any
                            // other value clears it, so the default set first never survives.
                            if (secid == 1) {

                                footer = "- ये गुरु आशा देवी के लिए “किरण” की बातें हैं|";

                                if (content_lang.equals("1")) {
                                    footer = "- These are talks of Kiran for Guru Asha Devi.";
                                } else if (content_lang.equals("2")) {
                                    footer = "- ગુરુ આશા દેવી માટે આ કિરણની વાતો છે.";
                                } else if (content_lang.equals("3")) {
                                    footer = "- ये गुरु आशा देवी के लिए “किरण” की बातें हैं|";
                                } else if (content_lang.equals("4")) {
                                    footer = "- ये गुरु आशा देवी के लिए “किरण” की बातें हैं|";
                                } else {
                                    footer = "";
                                }
                            }


                            // Every page is wrapped in one styled div, and two breaks and an
                            // italic footer are always added; outside section 1 the italic part is
                            // empty.
                            final_str_text = "<div style='font-size:22px;line-height:30px;'>" + final_str_text + "<br /><br /><i>" + footer + "</i></div>";

                            // Effectively final copies so the anonymous Runnable and the click
                            // handlers inside it can read them.
                            String finalResult = final_str_text;
                            String finalUemail = uemail;

                            runOnUiThread(new Runnable() {
                                public void run() {

                                     // Consuming the long press and disabling it stops the WebView
                                     // from starting its own long-press handling, such as text
                                     // selection.
                                     web_text.setOnLongClickListener(new View.OnLongClickListener() {
                                          @Override
                                           public boolean onLongClick(View v) {
                                                return true; //Disabling the long click
                                           }
                                    });

                                    web_text.setLongClickable(false);
                                    web_text.setHapticFeedbackEnabled(false);

                                    // JavaScript is turned on before the page is loaded, so it
                                    // applies to this page.
                                    web_text.getSettings().setJavaScriptEnabled(true);
                                    // The page is passed as text, not as a data URL, so a '#'
                                    // from an escaped character does not cut it short; the
                                    // Gujarati and Hindi text in it decodes as UTF-8.
                                    web_text.loadDataWithBaseURL(null, finalResult, "text/html; charset=utf-8", "UTF-8", null);

                                    // Replaces the date set in onCreate with the server's date,
                                    // shown in full and with a colon after the label.
                                    artdate.setText(getResources().getString(R.string.date)+": "+content_date);

                                        // The icon changes only for a logged-in user; otherwise it
                                        // keeps the image from the layout.
                                        if (!finalUemail.trim().equals("")) {
                                            if (mark_fav.equals("True")) {
                                                favimg.setImageResource(R.drawable.favorite);
                                            } else {
                                                favimg.setImageResource(R.drawable.favorite_outline);
                                            }
                                        }


                                    // With a non-empty image URL, the image is loaded with
                                    // scan_options and a tap opens PhotoFullPopupWindow with the
                                    // same URL in the "URL" extra.
                                    if (!content_img.equals("")) {
                                        imageLoader.displayImage(content_img, bhajimage, scan_options);

                                        bhajimage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                Intent i_stuti = new Intent(ArticleDetails.this, PhotoFullPopupWindow.class);
                                                i_stuti.putExtra("URL", content_img);
                                                startActivity(i_stuti);

                                            }
                                        });
                                    }


                                    if (!content_utube_img.equals("")) {
                                        imageLoader.displayImage(content_utube_img, youtube_thumb, utube_options);
                                    }

                                    // The video area appears only when a video URL is present. Its
                                    // label copies the title already on screen, so it matches the
                                    // language layout chosen in onCreate.
                                    if (content_utube_url.equals("")) {
                                        videolayout.setVisibility(View.GONE);
                                    } else {
                                        videolayout.setVisibility(View.VISIBLE);

                                        videolink.setText(title.getText().toString());


                                        videolayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                Intent itube = new Intent(ArticleDetails.this, ContentVideoActivity.class);
                                                // The id is taken by removing the watch-page prefix,
                                                // so ".../watch?v=abc123" gives "abc123"; a URL in
                                                // any other form passes through unchanged.
                                                itube.putExtra("videoId", content_utube_url.replace("https://www.youtube.com/watch?v=", ""));
                                                itube.putExtra("contenttitle", title.getText().toString().trim());
                                                itube.putExtra("engtitle", "");
                                                itube.putExtra("catname", "");
                                                itube.putExtra("content_date", content_date.trim());
                                                itube.putExtra("content_id", content_id);
                                                // The finished HTML page, footer included, is what
                                                // goes to the video screen as its text.
                                                itube.putExtra("content_text", finalResult.trim());
                                                itube.putExtra("sectionid", secid);
                                                itube.putExtra("url_name", innerKarmaContents.getCon_url_name().toString().trim());
                                                startActivity(itube);
                                            }
                                        });
                                    }


                                    // The text view gets the HTML string as plain text, tags
                                    // included, next to the rendered copy in the WebView.
                                    artext.setText(finalResult);
                                    author.setText(content_by);

                                    // The last step swaps the spinner for the content panel, so
                                    // the content only appears once every field above is set.
                                    nointernet.setVisibility(View.GONE);
                                    qofdayspinner.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    relfull.setVisibility(View.VISIBLE);
                                }
                            });

                        }

                    } else {
                        // The server's message is shown in a dialog that ignores outside touches.
                        // OK closes the activity, because no content can be shown.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(ArticleDetails.this).create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.setMessage(Message);
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok_txt), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                alertDialog.show();
                            }
                        });


                    }}
            } catch (Exception e) {
                e.printStackTrace();

                // Any network, parse or missing-tag error ends up here. The spinner gives way to
                // the offline panel, whose tap retries.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(ArticleDetails.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        qofdayspinner.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        nointernet.setVisibility(View.VISIBLE);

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
     * Asks the server to flip the favourite state for artid. A progress dialog covers the call
     * from onPreExecute until onPostExecute, which runs even after a failure because every
     * exception is caught in doInBackground.
     */
    private class MarkFavAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ArticleDetails.this);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            // The dialog can be dismissed with the back key but not by touching outside it; the
            // request keeps running either way.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                URL url;

                String Sucess, Message;



                BhajProfileDBAdapter bhadapter = new BhajProfileDBAdapter(ArticleDetails.this);
                Cursor curlogin = bhadapter.fetchlogin();
                String uemail = "";

                if (curlogin != null && curlogin.getCount() != 0) {
                    uemail = curlogin.getString(curlogin.getColumnIndex("uemail"));
                }
                if (curlogin != null) {
                    curlogin.close();
                }

                // Toggle the current favourite state
                String str_dofav = "";

                // Any value other than "True", including the empty value before the first load,
                // asks for "True". For example, "False" or "" sends mark=True.
                if (str_fav.equals("True")) {
                    str_dofav = "False";
                } else {
                    str_dofav = "True";
                }

                // The id goes in a parameter named bhajno; the mark value is only ever "True" or
                // "False", so it is added without encoding.
                url = new URL(GlobalData.URLDomain + "/app-services/mark_fav_content.aspx?" + getlang() +
                        "&bhajno=" + URLEncoder.encode(String.valueOf(artid)) +
                        "&mark=" + str_dofav +
                        "&email=" + URLEncoder.encode(String.valueOf(uemail))
                );

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setExpandEntityReferences(false);
                DocumentBuilder dbb = dbf.newDocumentBuilder();
                Document doc = dbb.parse(new InputSource(url.openStream()));
                doc.getDocumentElement().normalize();
                // The answer is read from the first HymnMark element; with none, nothing changes
                // apart from the dialog closing.
                NodeList nlist = doc.getElementsByTagName("HymnMark");

                if (nlist.getLength() > 0) {
                    Element element = (Element) nlist.item(0);
                    Sucess = element.getElementsByTagName("Sucess").item(0).getTextContent();
                    String FailCode = element.getElementsByTagName("FailCode").item(0).getTextContent();
                    Message = element.getElementsByTagName("Message").item(0).getTextContent();

                    // On success the flag and icon follow the requested state and a toast confirms
                    // it. On failure the server message is shown and str_fav keeps its old value,
                    // so the next tap asks for the same change again.
                    if (Sucess.trim().equals("True")) {

                        // Effectively final copy of the requested state for use inside the
                        // Runnable.
                        String finalDofav = str_dofav;
                        runOnUiThread(new Runnable() {
                            public void run() {

                                if (finalDofav.equals("True")) {
                                    str_fav = "True";
                                    favimg.setImageResource(R.drawable.favorite);
                                    Toast.makeText(ArticleDetails.this, getResources().getString(R.string.marked_as_fav), Toast.LENGTH_SHORT).show();
                                } else {
                                    str_fav = "False";
                                    favimg.setImageResource(R.drawable.favorite_outline);
                                    Toast.makeText(ArticleDetails.this, getResources().getString(R.string.marked_as_unfav), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });


                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(ArticleDetails.this).create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.setMessage(Message);
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok_txt), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }
                        });


                    }}
            } catch (Exception e) {
                e.printStackTrace();

                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(ArticleDetails.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Checked first because the user may already have dismissed the dialog with the back
            // key.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            super.onPostExecute(result);


        }
    }

    /**
     * Rounds half-up to the given number of decimal places, and throws for a negative count.
     * BigDecimal.valueOf uses the shortest decimal text of the double, so round(2.675, 2) gives
     * 2.68.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Makes the share item visible every time the menu is prepared; the share itself only does
        // something in section 1.
        MenuItem item = menu.findItem(R.id.action_share);
        item.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // Section 1 sends plain text: a newline, the trimmed title, another newline, then a
            // site link ending in the record's URL name. Other sections send nothing.
            if (secid == 1) {


                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Read Sacred Songs Conversations of kiran");


                String outstr = "\n" + title.getText().toString().trim() + "\n";

                 outstr = outstr + "http://www.hymns.example/conversations/?title=" + innerKarmaContents.getCon_url_name();

                sendIntent.putExtra(Intent.EXTRA_TEXT, outstr);


                // A chooser is always shown, so the user picks the target app each time.
                startActivity(Intent.createChooser(sendIntent, "Choose One"));


            }

        }

        // Every selection falls through to the parent, the share action included, so the parent
        // still handles the items it knows.
        return super.onOptionsItemSelected(item);
    }


}
