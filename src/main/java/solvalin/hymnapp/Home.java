/*
 * Builds the home screen inside the parent activity's nav_host_fragment frame and fills a hymn
 * card and a quote card from one XML response fetched by a background task. Both cards start
 * hidden behind shimmer placeholders; when offline, or when that fetch throws, two no-network
 * panels appear instead, and tapping either one retries the fetch. Bhajno and Quoteno are written
 * on the UI thread once a card is filled, and the card taps open detail screens only after that.
 * Creation also starts a once-a-day task that writes YouTube links into the hymn and quote
 * databases, and it compares a Remote Config "dbversion" value with the stored data version,
 * opening UpdateData when they differ. Back must be pressed twice within two seconds to leave.
 */
package solvalin.hymnapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.daimajia.slider.library.SliderLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Relies on MainActivity having set a content view that holds the nav_host_fragment frame by the
 * time super.onCreate returns, because this screen's layout is added into that frame.
 */
public class Home extends MainActivity {

    /**
     * Both stay 0 until a random-data response fills the matching card. The card taps treat 0 as
     * nothing loaded yet and ignore the tap.
     */
    int Bhajno = 0, Quoteno = 0;
    private SliderLayout mDemoSlider;
    private ShimmerFrameLayout shimmer1, shimmer2;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Set by the first back press and cleared by a Runnable posted 2000 ms later.
     */
    boolean doubleBackToExitPressedOnce = false;
    LinearLayout abtauth, allbhaj, allquot, bhajan, quote;
    MaterialCardView bhajan_card, quote_card, card_abt_auth;
    TextView bhead, btitle, btext, qhead, qtitle, qtext;
    RelativeLayout nointernet1, nointernet2;
    CardView rel_all_hymn_aud,rel_all_hymn_lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout root's layout_ attributes are not applied.
        // addView then gives it the frame's default parameters.
        View contentView = inflater.inflate(R.layout.activity_home, null, false);
        FrameLayout actFrame = findViewById(R.id.nav_host_fragment);
        // Index 0 puts the view first in the frame, so any children the frame already holds are
        // drawn above it.
        actFrame.addView(contentView, 0);

        bhajan = contentView.findViewById(R.id.bhajan);
        quote = contentView.findViewById(R.id.quote);
        bhajan_card = contentView.findViewById(R.id.bhajan_card);
        quote_card = contentView.findViewById(R.id.quote_card);
        card_abt_auth = contentView.findViewById(R.id.card_abt_auth);

        rel_all_hymn_aud = contentView.findViewById(R.id.rel_all_hymn_aud);
        rel_all_hymn_lang = contentView.findViewById(R.id.rel_all_hymn_lang);

        bhead = contentView.findViewById(R.id.bhead);
        btitle = contentView.findViewById(R.id.btitle);
        btext = contentView.findViewById(R.id.btext);
        qhead = contentView.findViewById(R.id.qhead);
        qtitle = contentView.findViewById(R.id.qtitle);
        qtext = contentView.findViewById(R.id.qtext);
        shimmer1 = contentView.findViewById(R.id.shimmerLayout1);
        shimmer2 = contentView.findViewById(R.id.shimmerLayout2);
        nointernet1 = contentView.findViewById(R.id.nointernet1);
        nointernet2 = contentView.findViewById(R.id.nointernet2);
        allbhaj = contentView.findViewById(R.id.allbhaj);
        allquot = contentView.findViewById(R.id.allquot);
        abtauth = contentView.findViewById(R.id.abtauth);

        // Both content cards and both offline panels start hidden. The network check below decides
        // whether the shimmers or the panels appear.
        bhajan.setVisibility(View.GONE);
        quote.setVisibility(View.GONE);
        nointernet1.setVisibility(View.GONE);
        nointernet2.setVisibility(View.GONE);

        // Online, the shimmers stand in until CheckSMSAsyncTask posts the card contents. Offline,
        // no task is started and only the panels are shown.
        if (isNetworkAvailable()) {
            shimmer1.setVisibility(View.VISIBLE);
            shimmer2.setVisibility(View.VISIBLE);
            new CheckSMSAsyncTask().execute();
        } else {
            shimmer1.setVisibility(View.GONE);
            shimmer2.setVisibility(View.GONE);
            nointernet2.setVisibility(View.VISIBLE);
            nointernet1.setVisibility(View.VISIBLE);
            bhajan.setVisibility(View.GONE);
            quote.setVisibility(View.GONE);
        }

        // Tapping the panel checks the network again. If it is up, both panels give way to both
        // shimmers and a fresh CheckSMSAsyncTask loads both cards. If it is down, a centered toast
        // appears and the panels stay.
        nointernet1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    shimmer1.setVisibility(View.VISIBLE);
                    nointernet1.setVisibility(View.GONE);
                    shimmer2.setVisibility(View.VISIBLE);
                    nointernet2.setVisibility(View.GONE);

                    new CheckSMSAsyncTask().execute();
                } else {
                    Toast toast = Toast.makeText(Home.this, getResources().getString(R.string.net_not_avail), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        // Behaves exactly like the first panel, so a tap on either one reloads both cards.
        nointernet2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    shimmer1.setVisibility(View.VISIBLE);
                    nointernet1.setVisibility(View.GONE);
                    shimmer2.setVisibility(View.VISIBLE);
                    nointernet2.setVisibility(View.GONE);

                    new CheckSMSAsyncTask().execute();
                } else {
                    Toast toast = Toast.makeText(Home.this, getResources().getString(R.string.net_not_avail), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        bhajan_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the loaded hymn number under the "bhajno" key to BhajanDetails.
                if (Bhajno != 0) {
                    Intent in = new Intent(Home.this, BhajanDetails.class);
                    in.putExtra("bhajno", Bhajno);
                    startActivity(in);
                }
            }
        });

        quote_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Quoteno != 0) {
                    // QuoteDetails also receives its number under the "bhajno" key, so the
                    // receiving screen has to read that key for quotes.
                    Intent in = new Intent(Home.this, QuoteDetails.class);
                    in.putExtra("bhajno", Quoteno);
                    startActivity(in);
                }
            }
        });

        card_abt_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs no loaded data, so it opens at any time, even offline.
                Intent in= new Intent(Home.this,AboutKaka.class);
                startActivity(in);
            }
        });

        allbhaj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(Home.this, AllHymns.class);
                startActivity(in);
            }
        });

        allquot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The allquot row opens Articles and passes section 1 as an int extra.
                Intent in = new Intent(getApplicationContext(), Articles.class);
                in.putExtra("section", 1);
                startActivity(in);
            }
        });

        abtauth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The abtauth row opens AllQuotes. The author screen is reached through
                // card_abt_auth above.
                Intent in = new Intent(Home.this, AllQuotes.class);
                startActivity(in);
            }
        });

        rel_all_hymn_aud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this, HymnsAudio.class);
                startActivity(intent);
            }
        });

        rel_all_hymn_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this, SelectLanguage.class);
                startActivity(intent);
            }
        });

        // The YouTube links are refreshed once a day, on the first Home opened with a network.
        if (isNetworkAvailable() && !getUtubeTaskDate().equals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()))) {
            // The stored exe_date and today are compared as dd-MM-yyyy strings. Because the
            // default is 01-01-2020, the first run on any other day starts the task.
            new UtubeTask().execute();
        }

        try {
            // Exceptions thrown while setting up Remote Config are caught and printed so Home
            // still opens. Failures of the asynchronous fetch arrive instead as an unsuccessful
            // task in the listener below.
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // The builder is given no overrides, so the library's default settings apply.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();

            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // getString falls back to these XML defaults for any key with no activated fetched
            // value.
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

            // This is the minimum fetch interval for this call. A fetch within 60 seconds of a
            // previous one may be answered from the cache instead of the server.
            long cacheExpiration = 60; // in seconds
            // A failed first fetch skips the continuation and reaches the listener as a failed
            // task. Otherwise fetchAndActivate fetches again under the configured settings and
            // then activates, and only when both succeed does the listener see success.
            mFirebaseRemoteConfig.fetch(cacheExpiration).onSuccessTask(new SuccessContinuation<Void, Boolean>() {
                @NonNull
                @Override
                public Task<Boolean> then(Void fetched) {
                    // After config data is successfully fetched, it must be activated before newly fetched
                    // values are returned.
                    return mFirebaseRemoteConfig.fetchAndActivate();
                }
            }).addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        // The comparison is a plain string inequality, so any difference opens
                        // UpdateData, including a lower number. For example, stored "1" and remote
                        // "3" start UpdateData with getvno "3". no_cancel is passed as the string
                        // "true", not as a boolean.
                        String getvno = mFirebaseRemoteConfig.getString("dbversion");
                        if (!getDataVersionNo().equals(getvno)) {
                            Intent intent = new Intent(Home.this, UpdateData.class);
                            intent.putExtra("getvno", getvno);
                            intent.putExtra("no_cancel", "true");
                            startActivity(intent);
                        }
                    } else {
                        // Failure is only logged. The stored version stays, and the check runs
                        // again the next time Home is created.
                        Log.d("remoteconfig", "problem at fetching");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read by onCreate to decide whether UtubeTask runs today. Written by both UtubeTask and
     * DataUpdateTask.
     */
    public String getUtubeTaskDate() {
        SharedPreferences preferences = getSharedPreferences("utube_task", Context.MODE_PRIVATE);
        return preferences.getString("exe_date", "01-01-2020");
    }

    /**
     * The locally held data version, "1" when nothing is stored. This class only reads it and
     * compares it as a string.
     */
    public String getDataVersionNo() {
        SharedPreferences preferences = getSharedPreferences("data_vno", Context.MODE_PRIVATE);
        return preferences.getString("vno", "1");
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set closes the app through CloseApp.
        // super.onBackPressed is never called, so back never simply pops this screen.
        if (doubleBackToExitPressedOnce) {
            CloseApp.exitApplicationAnRemoveFromRecent(this);
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        // The first press only arms the flag and shows the hint toast.
        Toast.makeText(this, getResources().getString(R.string.please_wait_back), Toast.LENGTH_SHORT).show();

        // new Handler() binds to the calling thread's Looper, which is the main thread here, so
        // the reset runs on the UI thread after 2000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * A raw AsyncTask that downloads a YouTube link list for the current language and login email,
     * then writes each hymn and quote link through the two database adapters.
     */
    class UtubeTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the download. Stamping today first means a run that
            // later fails still counts as today's run, so later Home creations that day skip the
            // task.
            Date resultdate = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String strDate = sdf.format(resultdate);

            SharedPreferences pref = getSharedPreferences("utube_task", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("exe_date", strDate);
            editor.apply();
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Checked again on the worker thread because the connection may have dropped since
            // onCreate.
            if (isNetworkAvailable()) {

                InnerkarmaBhajDBAdapter bhajdb = new InnerkarmaBhajDBAdapter(Home.this);
                SQLiteDatabase bhajwdb = bhajdb.getWritableDatabase();
                InnerkarmaQuoteDBAdapter quodb = new InnerkarmaQuoteDBAdapter(Home.this);
                SQLiteDatabase quowdb = quodb.getWritableDatabase();
                try {
                    // Both transactions are marked successful only when the response says True and
                    // both loops finish. endTransaction in the finally block commits only if that
                    // mark was reached.
                    bhajwdb.beginTransaction();
                    quowdb.beginTransaction();

                    BhajProfileDBAdapter fetchlogin = new BhajProfileDBAdapter(Home.this);
                    // The email is read only from a non-null, non-empty cursor. Otherwise an empty
                    // email is sent.
                    Cursor cloginfetch = fetchlogin.fetchlogin();
                    String loginemail = "";
                    if (cloginfetch != null && cloginfetch.getCount() != 0) {
                        loginemail = cloginfetch.getString(cloginfetch.getColumnIndex("uemail"));
                    }

                    // getlang() is placed right after the '?' and before '&appos=android', so it
                    // supplies the leading query parameters. The email is URL-encoded with the
                    // platform default charset.
                    URL url = new URL(GlobalData.URLDomain+"/app-services/get_utube_list.aspx?" + getlang() + "&appos=android&email=" + URLEncoder.encode(String.valueOf(loginemail)));
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    // Parses straight from the network stream. This blocks the worker thread until
                    // the whole response has arrived.
                    Document doc = db.parse(new InputSource(url.openStream()));
                    doc.getDocumentElement().normalize();
                    NodeList nodeList = doc.getElementsByTagName("HymnUTubeList");
                    // Only the first HymnUTubeList element is used. If its Sucess, FailCode or
                    // Message child is missing, item(0) is null, the resulting exception is caught
                    // below and nothing is committed.
                    if (nodeList.getLength() > 0) {
                        Element hymn_utube_list = (Element) nodeList.item(0);
                        String Response = hymn_utube_list.getElementsByTagName("Sucess").item(0).getTextContent();
                        String FailCode = hymn_utube_list.getElementsByTagName("FailCode").item(0).getTextContent();
                        String Message = hymn_utube_list.getElementsByTagName("Message").item(0).getTextContent();
                        // Only the exact text True, after trimming, counts as success.
                        if (Response.trim().equals("True")) {
                            NodeList nodeListUTBhaj = hymn_utube_list.getElementsByTagName("UTHymn");
                            if (nodeListUTBhaj.getLength() > 0) {
                                // getElementsByTagName searches every descendant. Each UTHymn
                                // passes its BhajNo and UTURL text as strings to UpdateBhajan.
                                for (int i = 0; i < nodeListUTBhaj.getLength(); i++) {
                                    Element eleUTBhaj = (Element) nodeListUTBhaj.item(i);
                                    String bhaj_no = eleUTBhaj.getElementsByTagName("BhajNo").item(0).getTextContent();
                                    String bhaj_utube_url = eleUTBhaj.getElementsByTagName("UTURL").item(0).getTextContent();

                                    bhajdb.UpdateBhajan(bhaj_no, bhaj_utube_url);
                                }
                            }
                            // Quote entries use their own tag names: quote_id and UTURL_quote
                            // inside each UTQuote.
                            NodeList nodeListUTQuote = hymn_utube_list.getElementsByTagName("UTQuote");
                            if (nodeListUTQuote.getLength() > 0) {
                                for (int j = 0; j < nodeListUTQuote.getLength(); j++) {
                                    Element eleUTQuote = (Element) nodeListUTQuote.item(j);

                                    String q_utube_id = eleUTQuote.getElementsByTagName("quote_id").item(0).getTextContent();
                                    String q_utube_url = eleUTQuote.getElementsByTagName("UTURL_quote").item(0).getTextContent();
                                    quodb.UpdateQuote(q_utube_id, q_utube_url);
                                }
                            }
                            bhajwdb.setTransactionSuccessful();
                            quowdb.setTransactionSuccessful();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success, failure or exception alike. Each database ends its
                    // transaction before it is closed.
                    bhajwdb.endTransaction();
                    bhajwdb.close();
                    quowdb.endTransaction();
                    quowdb.close();
                }
            }
            // The result is null and no UI work follows, so the task gives no visible sign of its
            // outcome.
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the server's data version and stamps the daily task date. If the version differs
     * from the stored one, it opens UpdateData directly from the worker thread.
     */
    class DataUpdateTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            if (isNetworkAvailable()) {
                try {
                    URL url = new URL(GlobalData.URLDomain+"/app-services/get_data_version.aspx");
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    Document doc = db.parse(new InputSource(url.openStream()));
                    doc.getDocumentElement().normalize();
                    NodeList nodeList = doc.getElementsByTagName("DataVersion");
                    if (nodeList.getLength() > 0) {

                        Date resultdate = Calendar.getInstance().getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        String strDate = sdf.format(resultdate);

                        // Writes the same utube_task exe_date key as UtubeTask, so a run of this
                        // task also makes the onCreate check skip UtubeTask for the rest of that
                        // day.
                        SharedPreferences pref = getSharedPreferences("utube_task", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("exe_date", strDate);
                        editor.apply();

                        Element hymn_quote_version = (Element) nodeList.item(0);
                        String vno = hymn_quote_version.getElementsByTagName("versionno").item(0).getTextContent();
                        // Uses the same string comparison and the same extras as the Remote Config
                        // path in onCreate.
                        if (!getDataVersionNo().equals(vno)) {
                            Intent intent = new Intent(Home.this, UpdateData.class);
                            intent.putExtra("getvno", vno);
                            intent.putExtra("no_cancel", "true");
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches one hymn and one quote in a single response. The HymnDetail and QuoteDetail sections
     * are handled independently, each posting its own card update or error dialog to the UI
     * thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class CheckSMSAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                BhajProfileDBAdapter fetchlogin = new BhajProfileDBAdapter(Home.this);
                Cursor cloginfetch = fetchlogin.fetchlogin();
                String loginemail = "";
                if (cloginfetch != null && cloginfetch.getCount() != 0) {
                    loginemail = cloginfetch.getString(cloginfetch.getColumnIndex("uemail"));
                }
                // Closed once the email has been read, whether or not it held a row.
                if (cloginfetch != null) {
                    cloginfetch.close();
                }

                // Unlike the YouTube request, this URL carries no appos parameter.
                URL url = new URL(GlobalData.URLDomain+"/app-services/get_random_data.aspx?" + getlang() + "&email=" + URLEncoder.encode(String.valueOf(loginemail)));
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(new InputSource(url.openStream()));
                doc.getDocumentElement().normalize();
                NodeList nodeList = doc.getElementsByTagName("HymnDetail");
                // Of the hymn fields read below, the card uses only title, BhajNo and bhajan_date,
                // plus the text downloaded from uni_file.
                if (nodeList.getLength() > 0) {
                    Element hymnDetail = (Element) nodeList.item(0);
                    String Response = hymnDetail.getElementsByTagName("Sucess").item(0).getTextContent();
                    String FailCode = hymnDetail.getElementsByTagName("FailCode").item(0).getTextContent();
                    final String Message = hymnDetail.getElementsByTagName("Message").item(0).getTextContent();
                    if (Response.trim().equals("True")) {

                        final String title = hymnDetail.getElementsByTagName("title").item(0).getTextContent();
                        String file_name = hymnDetail.getElementsByTagName("file_name").item(0).getTextContent();
                        String author = hymnDetail.getElementsByTagName("author").item(0).getTextContent();
                        String lang_id = hymnDetail.getElementsByTagName("lang_id").item(0).getTextContent();
                        final String BhajNo = hymnDetail.getElementsByTagName("BhajNo").item(0).getTextContent();
                        String read_count = hymnDetail.getElementsByTagName("read_count").item(0).getTextContent();
                        String status = hymnDetail.getElementsByTagName("status").item(0).getTextContent();
                        String online_audio_file = hymnDetail.getElementsByTagName("online_audio_file").item(0).getTextContent();
                        String eng_text = hymnDetail.getElementsByTagName("eng_text").item(0).getTextContent();
                        String image = hymnDetail.getElementsByTagName("image").item(0).getTextContent();
                        String uni_title = hymnDetail.getElementsByTagName("uni_title").item(0).getTextContent();
                        String utube_url = hymnDetail.getElementsByTagName("utube_url").item(0).getTextContent();
                        String utube_img = hymnDetail.getElementsByTagName("utube_img").item(0).getTextContent();
                        String utube_name = hymnDetail.getElementsByTagName("utube_name").item(0).getTextContent();
                        String eng_title = hymnDetail.getElementsByTagName("eng_title").item(0).getTextContent();
                        final String bhajan_date = hymnDetail.getElementsByTagName("bhajan_date").item(0).getTextContent();
                        String uni_file = hymnDetail.getElementsByTagName("uni_file").item(0).getTextContent();
                        String mark_fav = hymnDetail.getElementsByTagName("mark_fav").item(0).getTextContent();

                        // uni_file must be an absolute URL. Its body is read as text with the
                        // platform default charset.
                        URL uni = new URL(uni_file);
                        BufferedReader in = new BufferedReader(new InputStreamReader(uni.openStream()));

                        StringBuffer sb = new StringBuffer();
                        String inputLine = "";
                        try {
                            while ((inputLine = in.readLine()) != null) {
                                // Each line is prefixed with a newline, so the buffer starts with
                                // an extra one. For example, lines "A" and " B" become "\nA\n B".
                                sb.append("\n" + inputLine);
                            }
                        } finally {
                            in.close();
                        }

                        // The trim removes that leading newline together with any spaces before
                        // the first line's text. The i == 0 branch below therefore sees the first
                        // line without its leading spaces.
                        String result = sb.toString().trim();

                        // If the downloaded text is empty, nothing is posted for the hymn card.
                        // The shimmers then stay up unless the quote section hides them.
                        if (!result.equals("")) {
                            // Lines starting with a space are indented with tabs
                            String[] resulttext = result.split("\n");
                            result = "";
                            // Each line is trimmed at both ends, and only a leading space, not a
                            // tab, adds three tabs. For example, "A", "  B" and "C" become
                            // "A\n\t\t\tB\nC".
                            for (int i = 0; i < resulttext.length; i++) {
                                if (i == 0) {
                                    if (resulttext[i].startsWith(" ")) {
                                        result = "\t\t\t" + resulttext[i].toString().trim();
                                    } else {
                                        result = resulttext[i].toString().trim();
                                    }
                                } else {
                                    if (resulttext[i].startsWith(" ")) {
                                        result += "\n" + "\t\t\t" + resulttext[i].toString().trim();
                                    } else {
                                        result += "\n" + resulttext[i].toString().trim();
                                    }
                                }
                            }
                            // Copied into a final local because result is reassigned, and the
                            // Runnable can only capture effectively final variables.
                            final String finalResult = result;

                            // View changes must happen on the UI thread, so the filled values are
                            // handed over in a Runnable.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Animators only start on the UI thread.
                                    shimmer1.startShimmer();
                                    // A non-numeric BhajNo throws here on the UI thread, outside
                                    // the task's try block.
                                    Bhajno=Integer.valueOf(BhajNo);
                                    btitle.setText(title);
                                    // For BhajNo "12" the header reads "Hymn No: 12 | Date: "
                                    // followed by the server's date text.
                                    bhead.setText("Hymn No: " + BhajNo + " | Date: " + bhajan_date);
                                    btext.setText(finalResult);
                                    nointernet1.setVisibility(View.GONE);
                                    nointernet2.setVisibility(View.GONE);
                                    shimmer1.setVisibility(View.GONE);
                                    shimmer2.setVisibility(View.GONE);
                                    // Both cards become visible as soon as either section is
                                    // posted, so the quote card may show before its own text
                                    // arrives.
                                    bhajan.setVisibility(View.VISIBLE);
                                    quote.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } else {
                        // When Sucess is not True, the server's Message is shown in a dialog.
                        // Touching outside does not close it, but back still dismisses it without
                        // finishing. OK dismisses it and finishes Home.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog1 = new AlertDialog.Builder(Home.this).create();
                                alertDialog1.setCanceledOnTouchOutside(false);
                                alertDialog1.setMessage(Message);
                                alertDialog1.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok_txt), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                alertDialog1.show();
                            }
                        });
                    }
                }

                // Read from the same document whatever happened to the hymn section, so the quote
                // card can fill even when the hymn failed or was missing.
                NodeList nodeListQuote = doc.getElementsByTagName("QuoteDetail");
                if (nodeListQuote.getLength() > 0) {
                    Element quoteDetail = (Element) nodeListQuote.item(0);
                    String Response = quoteDetail.getElementsByTagName("Sucess").item(0).getTextContent();
                    String FailCode = quoteDetail.getElementsByTagName("FailCode").item(0).getTextContent();
                    final String Message = quoteDetail.getElementsByTagName("Message").item(0).getTextContent();
                    if (Response.trim().equals("True")) {

                        String qid = quoteDetail.getElementsByTagName("qid").item(0).getTextContent();
                        String qcat_id = quoteDetail.getElementsByTagName("qcat_id").item(0).getTextContent();
                        final String quote_text = quoteDetail.getElementsByTagName("quote_text").item(0).getTextContent();
                        String quote_by = quoteDetail.getElementsByTagName("quote_by").item(0).getTextContent();
                        String quote_img = quoteDetail.getElementsByTagName("quote_img").item(0).getTextContent();
                        String quote_audio = quoteDetail.getElementsByTagName("quote_audio").item(0).getTextContent();
                        String quote_lang = quoteDetail.getElementsByTagName("quote_lang").item(0).getTextContent();
                        final String quote_date = quoteDetail.getElementsByTagName("quote_date").item(0).getTextContent();
                        String qstatus = quoteDetail.getElementsByTagName("qstatus").item(0).getTextContent();
                        String qread_count = quoteDetail.getElementsByTagName("qread_count").item(0).getTextContent();
                        final String quote_title = quoteDetail.getElementsByTagName("quote_title").item(0).getTextContent();
                        String qutube_url = quoteDetail.getElementsByTagName("qutube_url").item(0).getTextContent();
                        String qutube_img = quoteDetail.getElementsByTagName("qutube_img").item(0).getTextContent();
                        String qutube_name = quoteDetail.getElementsByTagName("qutube_name").item(0).getTextContent();
                        final String quoteno = quoteDetail.getElementsByTagName("quoteno").item(0).getTextContent();
                        String mark_fav = quoteDetail.getElementsByTagName("mark_fav").item(0).getTextContent();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shimmer2.startShimmer();
                                Quoteno=Integer.valueOf(quoteno);
                                qtitle.setText(quote_title);
                                // The sentinel date 01-Jan-1900 drops the date part of the header,
                                // leaving for example "Quote No: 7".
                                if (!quote_date.equals("01-Jan-1900")) {
                                    qhead.setText("Quote No: " + Quoteno + " | Date: " + quote_date);
                                } else {
                                    qhead.setText("Quote No: " + Quoteno);
                                }
                                qtext.setText(quote_text);
                                nointernet1.setVisibility(View.GONE);
                                nointernet2.setVisibility(View.GONE);
                                shimmer1.setVisibility(View.GONE);
                                shimmer2.setVisibility(View.GONE);
                                bhajan.setVisibility(View.VISIBLE);
                                quote.setVisibility(View.VISIBLE);

                            }
                        });
                    } else {
                        // If both sections fail, two dialogs stack, and OK on either one finishes
                        // Home.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog1 = new AlertDialog.Builder(Home.this).create();
                                alertDialog1.setCanceledOnTouchOutside(false);
                                alertDialog1.setMessage(Message);
                                alertDialog1.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok_txt), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                alertDialog1.show();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // A failed download, a parse error or a missing tag lands here. A card that was
                // already posted stays visible while the panels appear beside it.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Home.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        // The shimmers give way to the panels whose tap loads the cards again.
                        shimmer1.setVisibility(View.GONE);
                        shimmer2.setVisibility(View.GONE);
                        nointernet2.setVisibility(View.VISIBLE);
                        nointernet1.setVisibility(View.VISIBLE);
                    }
                });
            }
            // The UI has already been updated through runOnUiThread, so nothing is left for
            // onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
