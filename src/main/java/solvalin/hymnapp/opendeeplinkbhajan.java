/*
 * Routes an incoming deep link URL to the matching screen of the app, or shows the URL in an
 * embedded web view when it is not an app link. onCreate reads the link from the intent data and
 * applies the saved language. It sends mail-verification and password-reset links to their own
 * activities. Other links go to GetDeepLink, whose SectionPrefix picks the target activity and
 * whose id fields become intent extras. For an experience link that has an id while a network is
 * up, the activity stays open while ViewExpAsyncTask fetches the record as XML and then opens
 * ViewExp, an error dialog or ListExp; the task reads the expid field, so onCreate must set it
 * before execute().
 */
package solvalin.hymnapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Trampoline activity: in most branches it calls finish() and starts another activity, and it only
 * keeps its own web_page_details layout visible for non-app links or while the experience lookup
 * runs.
 */
public class opendeeplinkbhajan extends AppCompatActivity {
    WebView mWebView = null;
    ProgressBar progressBar = null;
    /**
     * Created in the task's onPreExecute and dismissed in onPostExecute; it is null until a
     * ViewExpAsyncTask has started.
     */
    ProgressDialog progressDialog;
    /**
     * Experience id handed from onCreate to ViewExpAsyncTask, which runs later and reads this
     * field instead of taking a parameter; it keeps "0" unless a VWEXP link carries an id.
     */
    String expid = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_page_details);

        //Add the Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The full deep link URL; the routing below depends on it, and a launch without intent
        // data leaves it null, so the logging and lowercasing below would fail.
        String resource = getIntent().getDataString();
        Log.d("getlink",resource);

        // Both checks lowercase the URL first, so a path such as "/Account/MailVerify.aspx" still
        // matches; a mail-verify match wins over reset-password because it is tested first.
        boolean ismailverify = resource.toLowerCase().contains("/account/mailverify.aspx") ? true : false;
        boolean isresetpass = resource.toLowerCase().contains("/account/reset_password.aspx") ? true : false;

        //To hide progress bar on loading finished
        progressBar = findViewById(R.id.progressBar);

        // Reading from Shared Prefrences
        SharedPreferences sp = getSharedPreferences("applang", Context.MODE_PRIVATE);
        // Defaults to "en" when no language has been chosen yet.
        String lang = sp.getString("langname", "en");
        SharedPreferences.Editor editor = getSharedPreferences("applang", Context.MODE_PRIVATE).edit();
        // Writing the value read above back means a first launch stores "en" explicitly, so later
        // reads, including getlang(), see the same value.
        editor.putString("langname", lang);
        editor.apply();

        // Applies the language before any routing, so the activity started below and this screen's
        // own strings use it.
        changeLocale(opendeeplinkbhajan.this, lang);

        boolean expopened = false;

        if(ismailverify)
        {
            // finish() does not end onCreate: the status bar and title code at the end still runs
            // after the new activity is requested.
            finish();
            Intent intent = new Intent(opendeeplinkbhajan.this, opendeeplinkmailverify.class);
            intent.putExtra("weburl", resource);
            startActivity(intent);
        }
        else if(isresetpass)
        {
            finish();
            Intent intent = new Intent(opendeeplinkbhajan.this, opendeeplinkresetpass.class);
            intent.putExtra("weburl", resource);
            startActivity(intent);
        }
        else
        {
            //To open pages within the Application
            GetDeepLink objgdeeplink = new GetDeepLink().ProcessDeepLink(resource, this, lang);

            //Check if the link is Application Deep Link
            if(!objgdeeplink.SectionPrefix.equals("")) {
                //Create an intent
                Intent intent;

                // Each prefix is uppercased and trimmed before comparing, so " allhm" from the
                // parser still selects AllHymns; a prefix that matches no branch falls through to
                // Home.
                if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("HOME")) {
                    intent = new Intent(opendeeplinkbhajan.this, Home.class);
                }
                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("ALLHM")) {
                    intent = new Intent(opendeeplinkbhajan.this, AllHymns.class);
                }
                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("AUDHM")) {
                    intent = new Intent(opendeeplinkbhajan.this, HymnsAudio.class);
                }
                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("CATHM")) {
                    intent = new Intent(opendeeplinkbhajan.this, HymnsCategory.class);
                }
                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("LANHM")) {
                    intent = new Intent(opendeeplinkbhajan.this, SelectLanguage.class);
                }
                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("ABTKA")) {
                    intent = new Intent(opendeeplinkbhajan.this, AboutKaka.class);
                }
                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("TEACH")) {
                    intent = new Intent(opendeeplinkbhajan.this, Teachings.class);
                }
                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("PUBLI")) {
                    intent = new Intent(opendeeplinkbhajan.this, Publications.class);
                }
                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("IMGAL")) {
                    intent = new Intent(opendeeplinkbhajan.this, ImageGallery.class);
                }
                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("CONCT")) {
                    intent = new Intent(opendeeplinkbhajan.this, ContactUs.class);
                }
                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("LOGIN")) {
                    intent = new Intent(opendeeplinkbhajan.this, EnterScreen.class);
                }
                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("MYACC")) {
                    intent = new Intent(opendeeplinkbhajan.this, MyAccount.class);
                }
                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("MYFAV")) {
                    intent = new Intent(opendeeplinkbhajan.this, FavHymns.class);
                }
                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("DVEXP")) {
                    intent = new Intent(opendeeplinkbhajan.this, ListExp.class);
                }
                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("POEXP")) {
                    intent = new Intent(opendeeplinkbhajan.this, PostExp.class);
                }
                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("CONVPARA")) {
                    intent = new Intent(opendeeplinkbhajan.this, Articles.class);
                    // Articles receives section 1 for the CONVPARA prefix; the other article
                    // prefixes below open a single article instead.
                    intent.putExtra("section", 1);
                }
                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("QUOTES")) {
                    intent = new Intent(opendeeplinkbhajan.this, AllQuotes.class);
                }
                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("VWAARTI") || objgdeeplink.SectionPrefix.toUpperCase().trim().equals("VWGARBA") || objgdeeplink.SectionPrefix.toUpperCase().trim().equals("VWNAMA") ||
                        objgdeeplink.SectionPrefix.toUpperCase().trim().equals("VWSHATAK") || objgdeeplink.SectionPrefix.toUpperCase().trim().equals("VWSTOTRA") || objgdeeplink.SectionPrefix.toUpperCase().trim().equals("VWSTUTI") ||
                        objgdeeplink.SectionPrefix.toUpperCase().trim().equals("VWTATVA") || objgdeeplink.SectionPrefix.toUpperCase().trim().equals("VWARTICLE") || objgdeeplink.SectionPrefix.toUpperCase().trim().equals("VWCONVPARA") ||
                        objgdeeplink.SectionPrefix.toUpperCase().trim().equals("VWMANTRA") || objgdeeplink.SectionPrefix.toUpperCase().trim().equals("VWMSGPARA") || objgdeeplink.SectionPrefix.toUpperCase().trim().equals("VWPARAMEDI") ||
                        objgdeeplink.SectionPrefix.toUpperCase().trim().equals("VWSPIPARA") || objgdeeplink.SectionPrefix.toUpperCase().trim().equals("VWSAINT") || objgdeeplink.SectionPrefix.toUpperCase().trim().equals("VWSUTRA")) {

                    // The article prefixes all share one path: with an id they open that article,
                    // which parseInt requires to be a decimal integer string (for example "42"
                    // becomes extra artid 42, "abc" throws NumberFormatException); without an id
                    // they go to Home.
                    if(!objgdeeplink.ExpId.equals("")){
                        intent = new Intent(opendeeplinkbhajan.this, ArticleDetails.class);
                        intent.putExtra("artid", Integer.parseInt(objgdeeplink.ExpId));
                    }
                    else {
                        intent = new Intent(opendeeplinkbhajan.this, Home.class);
                    }

                }

                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("VWEXP")) {
                    // With an id, the ListExp intent built here is only a fallback, used when the
                    // network check below fails.
                    if(!objgdeeplink.ExpId.equals("")){
                        intent = new Intent(opendeeplinkbhajan.this, ListExp.class);
                        // Stored in the field because ViewExpAsyncTask reads expid rather than
                        // receiving it through execute().
                        expid = objgdeeplink.ExpId;

                        // Only when a network is present is the lookup started; otherwise
                        // expopened stays false and the code below finishes and opens ListExp.
                        if(isNetworkAvailable()){
                            opendeeplinkbhajan.ViewExpAsyncTask task = new opendeeplinkbhajan.ViewExpAsyncTask();
                            task.execute();
                            // Keeps this activity alive so the task's progress dialog and its
                            // later navigation have a host; the task itself calls finish() when it
                            // navigates.
                            expopened = true;
                        }
                    }
                    else {
                        intent = new Intent(opendeeplinkbhajan.this, ListExp.class);
                    }

                }

                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("HYMNO")) {
                    if(!objgdeeplink.BhajNo.equals("")){
                        intent = new Intent(opendeeplinkbhajan.this, BhajanDetails.class);
                        // Same integer rule as artid: "123" becomes bhajno 123.
                        intent.putExtra("bhajno", Integer.parseInt(objgdeeplink.BhajNo));
                    }
                    else {
                        intent = new Intent(opendeeplinkbhajan.this, AllHymns.class);
                    }
                }

                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("VIWCAT")) {
                    if(!objgdeeplink.CatID.equals("")){
                        intent = new Intent(opendeeplinkbhajan.this, HymnsCatlist.class);
                        intent.putExtra("catid", Integer.parseInt(objgdeeplink.CatID));
                        // The category name is passed as text next to its numeric id so
                        // HymnsCatlist has both.
                        intent.putExtra("catname", objgdeeplink.CatName);
                    }
                    else {
                        intent = new Intent(opendeeplinkbhajan.this, HymnsCategory.class);
                    }
                }

                else if(objgdeeplink.SectionPrefix.toUpperCase().trim().equals("VIWLAN")) {
                    if(!objgdeeplink.LangId.equals("")){
                        intent = new Intent(opendeeplinkbhajan.this, HymnsLanguage.class);
                        // HymnsLanguage reads the language id under the key "E".
                        intent.putExtra("E", Integer.parseInt(objgdeeplink.LangId));
                    }
                    else {
                        intent = new Intent(opendeeplinkbhajan.this, SelectLanguage.class);
                    }
                }

                else {
                    intent = new Intent(opendeeplinkbhajan.this, Home.class);
                }

                // Every non-experience branch, and VWEXP without a network, ends here: finish this
                // screen and start the chosen activity.
                if (!expopened) {
                    finish();
                    startActivity(intent);
                }
            }
            else {
                //To initialize the Web View
                mWebView = findViewById(R.id.webview);

                //To remove horizontal scrollbar
                mWebView.setHorizontalScrollBarEnabled(false);

                //To draw scrollbars over the content at the edges
                mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

                //To enable enables JavaScript(the programming language of the web)
                mWebView.getSettings().setJavaScriptEnabled(true);

                //To enable plugins such as embedded video
                mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

                //Load the url in the Web View
                mWebView.loadUrl(resource);

                //To open clicked links in Web View
                mWebView.setWebViewClient(new WebViewClient(){

                    //To keep link navigation inside the Web View
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Loading every clicked URL into the same view and returning true keeps
                        // navigation inside the app rather than handing it to an external browser.
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onLoadResource(WebView view, String url) {
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // Shows the spinner for each page load, including in-view link clicks;
                        // onPageFinished hides it again.
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        //To hide the progress bar
                        progressBar.setVisibility(View.GONE);

                        //To display the page title
                        if(view!=null) {
                            // Uses the page's title for the toolbar when it has one, otherwise the
                            // app name; this runs after onCreate, so it replaces the title set at
                            // the end of onCreate.
                            if (!view.getTitle().equals("")) {
                                getSupportActionBar().setTitle(view.getTitle());
                            } else {
                                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                            }
                        }
                        else{
                            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                        }
                    }
                });

                //To hide or remove text selection action mode
                mWebView.setOnLongClickListener (new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View arg0) {
                        // Returning true consumes the long press, so the WebView never starts text
                        // selection or its context menu.
                        return true;
                    }
                });
                // Marks the view non-long-clickable as well, so no long-press handling starts from
                // the view itself.
                mWebView.setLongClickable(false);
            }
        }

        //To set status bar color on newer versions
        if(Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.LOLLIPOP){
            // Runs only on Lollipop and later, where setStatusBarColor exists; the translucent
            // flag must be cleared and the bar-background flag set for the color to take effect.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // Sets the app name as the initial title on every path; a web page title or the next
        // activity's own title replaces it later.
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
    }

    //To check network connectivity
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Counts any active network as available, whether or not it is connected yet; a null
        // result means there is none at all.
        return activeNetworkInfo != null;
    }

    // To change Application Language
    public void changeLocale(Context context, String lang){
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // The stored code is lowercased before building the Locale, so "GU" and "gu" select the
        // same resources.
        conf.setLocale(new Locale(lang.toLowerCase()));
        // Updates the shared Resources object in place, which affects later string lookups made
        // through this context.
        res.updateConfiguration(conf, dm);
    }

    //To Send Language To Web
    public String getlang(){
        // Reading from Shared Prefrences
        SharedPreferences sp=getSharedPreferences("applang", Context.MODE_PRIVATE);
        String lang = sp.getString("langname", "en");

        // Returns a ready query-string pair such as "language=en", which is inserted directly
        // after "?" in the request URL built in doInBackground.
        return "language="+ lang;
    }

    /**
     * Formats a date for display as two-digit day, short month name, a comma, then four-digit
     * year; a null date (such as a failed parse in ConvertToDate) shows today's date instead.
     */
    private String ConvertDate(Date selectedDate){
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");
        String today = null;
        if(selectedDate != null){
            today = dateFormat.format(selectedDate);
        }
        else{
            today = dateFormat.format(date);
        }
        return today;
    }

    /**
     * Parses the server's submission timestamp into a Date, returning null when it cannot be read.
     */
    private Date ConvertToDate(String dateToConvert){
        SimpleDateFormat converter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Trims the input and swaps the ISO 'T' separator for a space so "yyyy-MM-ddTHH:mm:ss"
        // values fit the pattern above; any trailing fraction or zone after the seconds is
        // ignored, since parse() only needs a matching prefix.
        dateToConvert = dateToConvert.trim().replace('T', ' ');
        Date res = null;

        try {
            res = converter.parse(dateToConvert);
            System.out.println(res);
        } catch (ParseException e) {
            // On a parse failure res stays null, which ConvertDate turns into today's date.
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Fetches one experience record on a background thread and ends this activity by opening
     * ViewExp on success, an alert dialog for a server-reported failure, or ListExp on any
     * exception.
     */
    private class ViewExpAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Create ProgressDialog
            progressDialog = new ProgressDialog(opendeeplinkbhajan.this);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            // Back can dismiss the dialog, but touches outside it cannot; dismissing it does not
            // cancel the task.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Builds for example GlobalData.URLDomain +
                // "/app-services/view_exp.aspx?language=en&expid=17"; the id is trimmed and
                // URL-encoded so spaces or symbols stay inside the one parameter.
                URL url = new URL(GlobalData.URLDomain + "/app-services/view_exp.aspx?" + getlang() + "&expid=" + URLEncoder.encode(expid.trim()));
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                try {
                    // Refuse DOCTYPE declarations so no external entities are resolved
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // Parser does not support this feature
                }
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc;
                // try-with-resources closes the HTTP stream once parsing ends, even when parse
                // throws.
                try (InputStream stream = url.openStream()) {
                    doc = db.parse(new InputSource(stream));
                }
                // Normalizing merges adjacent text nodes, so each getTextContent below returns the
                // element's whole text.
                doc.getDocumentElement().normalize();
                NodeList nodeList = doc.getElementsByTagName("EXPDetails");

                // Only the first EXPDetails element is used; when the response has none, the task
                // neither navigates nor shows a dialog.
                if (nodeList.getLength() > 0) {
                    final Element el = (Element) nodeList.item(0);

                    // Sucess, FailCode and Message must all exist; if any is missing, item(0) is
                    // null, the call throws, and the catch below opens ListExp.
                    String sucess = el.getElementsByTagName("Sucess").item(0).getTextContent();
                    el.getElementsByTagName("FailCode").item(0).getTextContent();
                    final String message = el.getElementsByTagName("Message").item(0).getTextContent();

                    // The match is exact after trimming, so only "True" counts as success; "true"
                    // takes the failure path.
                    if (sucess.trim().equals("True")) {
                        // Building the bundle and starting the activity are posted to the UI
                        // thread; the element captured here is read there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String id = el.getElementsByTagName("id").item(0).getTextContent();
                                String name = el.getElementsByTagName("name").item(0).getTextContent();
                                String email = el.getElementsByTagName("email").item(0).getTextContent();
                                String comments = el.getElementsByTagName("comments").item(0).getTextContent();
                                String title = el.getElementsByTagName("title").item(0).getTextContent();
                                String quali = el.getElementsByTagName("quali").item(0).getTextContent();
                                String lang = el.getElementsByTagName("lang").item(0).getTextContent();
                                String ename = el.getElementsByTagName("ename").item(0).getTextContent();
                                String hname = el.getElementsByTagName("hname").item(0).getTextContent();
                                String gname = el.getElementsByTagName("gname").item(0).getTextContent();
                                String etitle = el.getElementsByTagName("etitle").item(0).getTextContent();
                                String gtitle = el.getElementsByTagName("gtitle").item(0).getTextContent();
                                String htitle = el.getElementsByTagName("htitle").item(0).getTextContent();
                                String subdate = el.getElementsByTagName("subdate").item(0).getTextContent();
                                String status = el.getElementsByTagName("status").item(0).getTextContent();

                                // The raw timestamp is parsed and reformatted, so ViewExp receives
                                // a display date rather than the server value.
                                Date sdate = ConvertToDate(subdate);
                                String str_date = ConvertDate(sdate);

                                //Create a Bundle object
                                Bundle bundle = new Bundle();

                                //Inserts a String value into the mapping of this Bundle
                                bundle.putString("id", id);
                                bundle.putString("name", name);
                                bundle.putString("email", email);
                                bundle.putString("comments", comments);
                                bundle.putString("title", title);
                                bundle.putString("quali", quali);
                                bundle.putString("lang", lang);
                                bundle.putString("ename", ename);
                                bundle.putString("hname", hname);
                                bundle.putString("gname", gname);
                                bundle.putString("etitle", etitle);
                                bundle.putString("gtitle", gtitle);
                                bundle.putString("htitle", htitle);
                                // Stores the formatted date under subdate, replacing the raw value
                                // read above.
                                bundle.putString("subdate", str_date);
                                bundle.putString("status", status);

                                //Create the intent to start the experience details screen
                                Intent intent = new Intent(opendeeplinkbhajan.this, ViewExp.class);

                                //Add the bundle to the intent.
                                intent.putExtras(bundle);

                                //Start the experience details screen
                                startActivity(intent);

                                // Finishing after starting ViewExp removes this screen, so Back
                                // from ViewExp does not return to it.
                                finish();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows the server's Message text; the dialog cannot be closed by
                                // touching outside it, and its OK button leads on to ListExp.
                                final AlertDialog alertDialog = new AlertDialog.Builder(opendeeplinkbhajan.this).create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.setMessage(message);
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok_txt),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Pressing OK dismisses the dialog, opens ListExp
                                                // and finishes this activity, so a failed lookup
                                                // still leaves the user on the experience list.
                                                alertDialog.dismiss();
                                                Intent intent = new Intent(opendeeplinkbhajan.this, ListExp.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                alertDialog.show();
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                // Any failure in the request, parsing or tag lookups on this thread, including a
                // malformed URL, falls back to opening ListExp and finishing this screen.
                ex.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(opendeeplinkbhajan.this, ListExp.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
            // Void task: results go out through the runnables posted above, not through
            // onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the UI thread once doInBackground returns; the isShowing check
            // skips dismissing a dialog already closed with Back.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }
}
