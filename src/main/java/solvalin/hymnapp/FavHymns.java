/*
 * Shows the signed-in user's favourite hymns and quotes inside the MainActivity frame, filtered by
 * a type spinner and a row of language tiles. onCreate adds the layout to the host frame and wires
 * the controls. When the network is up it also starts CheckSMSAsyncTask, which reads the login
 * email from the profile database, asks the server for the favourite lists, and stores the two
 * strings it returns in favbhajno and favquotno on the UI thread. populatefilteredlist reads those
 * fields together with spin and lang_id, queries the hymn or quote DB adapter, and swaps the
 * ListView adapter. Every tile tap or spinner change reruns it with the stored strings rather than
 * fetching again.
 */
package solvalin.hymnapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class FavHymns extends MainActivity {
    ListView bhajanlist;

    ProgressBar progressBar;
    RelativeLayout qofdayspinner;
    RelativeLayout nointernet;
    RelativeLayout relfull;

    /**
     * Both adapters are built at field initialisation with the activity as their context. They are
     * the only data source populatefilteredlist uses.
     */
    InnerkarmaBhajDBAdapter innerkarmaBhajDBAdapter=new InnerkarmaBhajDBAdapter(this);
    InnerkarmaQuoteDBAdapter innerkarmaQuoteDBAdapter=new InnerkarmaQuoteDBAdapter(this);

    ArrayList<Bhajan> bhajans;
    ArrayList<Quote> quotes;
    ArrayList<BhajanCat> bhajancat;
    TextView nohymn,lange,langh,langg,langm,langa;
    RelativeLayout rel_all,rel_eng,rel_guj,rel_hin,rel_mar;
    /**
     * Both strings hold "0" until a successful server reply replaces them. populatefilteredlist
     * compares them against "0" to choose between the "please wait" message and a "not found"
     * message.
     */
    String favbhajno = "0";
    String favquotno = "0";
    /**
     * A value of 0 turns the language filter off. The tiles in rel_eng, rel_guj, rel_hin and
     * rel_mar set 1, 2, 3 and 4.
     */
    int lang_id = 0;
    SmartMaterialSpinner spin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // below line is to inflate our layout.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, so it is only attached when it is added to the host
        // frame below.
        View contentView = inflater.inflate(R.layout.activity_fav_hymns, null, false);

        // in below line we are adding our content view to root layout.
        FrameLayout host = findViewById(R.id.nav_host_fragment);
        // Index 0 puts the content first among the host's children, which places it beneath any
        // views already in the frame.
        host.addView(contentView,0);

        nohymn=contentView.findViewById(R.id.nohymn);
        rel_all=contentView.findViewById(R.id.rela_all);
        rel_eng=contentView.findViewById(R.id.rela_eng);
        rel_guj=contentView.findViewById(R.id.rela_guj);
        rel_hin=contentView.findViewById(R.id.rela_hin);
        rel_mar=contentView.findViewById(R.id.rela_mar);
        langa=contentView.findViewById(R.id.langa);
        lange=contentView.findViewById(R.id.lange);
        langg=contentView.findViewById(R.id.langg);
        langh=contentView.findViewById(R.id.langh);
        langm=contentView.findViewById(R.id.langm);

        spin=contentView.findViewById(R.id.spin);

        bhajancat = innerkarmaBhajDBAdapter.getAllCATData();
        ArrayList<String> list = new ArrayList<String>();

        SharedPreferences settings = getSharedPreferences("applang", MODE_PRIVATE);
        String l = settings.getString("langname", "en");
        // The order of this list fixes the positions populatefilteredlist tests: 0 is the combined
        // view, 1 is hymns and 2 is quotes.
        list.add(0,getResources().getString(R.string.all_cats));
        list.add("Hymns");
        list.add("Quotes");

        ArrayAdapter<String> adp = new ArrayAdapter<String>(FavHymns.this, android.R.layout.simple_spinner_item,
                list);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(adp);
        
        ArrayList<String> listl = new ArrayList<String>();
        listl.add(getResources().getString(R.string.all_langs));
        listl.add("English");
        listl.add("ગુજરાતી (Gujarati)");
        listl.add("हिन्दी (Hindi)");

        ArrayAdapter<String> adp2 = new ArrayAdapter<String>(FavHymns.this, android.R.layout.simple_spinner_item,
                listl);
         adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        bhajanlist = contentView.findViewById(R.id.bhajanlist);
        progressBar = contentView.findViewById(R.id.progressBar);
        qofdayspinner = contentView.findViewById(R.id.qofdayspinner);
        nointernet = contentView.findViewById(R.id.nointernet);
        relfull =  contentView.findViewById(R.id.relfull);

        // The list area stays hidden until the task succeeds. Until then only the loading views or
        // the retry panel are visible.
        relfull.setVisibility(View.GONE);
        nointernet.setVisibility(View.GONE);

        // Exactly one of two states starts here: the loading views plus a running task, or the
        // retry panel with no request.
        if (isNetworkAvailable()) {
            qofdayspinner.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            new CheckSMSAsyncTask().execute();
        } else {
            nointernet.setVisibility(View.VISIBLE);
        }
        // Tapping the retry panel repeats the startup request when the network is back. Otherwise
        // it shows a centred toast and the panel stays visible.
        nointernet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    nointernet.setVisibility(View.GONE);
                    qofdayspinner.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    new CheckSMSAsyncTask().execute();
                } else {
                    Toast toast = Toast.makeText(FavHymns.this,getResources().getString(R.string.net_not_avail), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });


        // Each tile handler highlights its own tile and text, resets the other four to the plain
        // background and logo colour, stores its lang_id and redraws the list. The "all" tile
        // stores 0, which disables filtering.
        rel_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_all.setBackground(getResources().getDrawable(R.drawable.langlay_bgcolor));
                langa.setTextColor(getResources().getColor(R.color.white));
                lang_id = 0;
                populatefilteredlist(favbhajno, favquotno,lang_id);
                rel_eng.setBackground(getResources().getDrawable(R.drawable.langlay_bg));
                rel_hin.setBackground(getResources().getDrawable(R.drawable.langlay_bg));
                rel_guj.setBackground(getResources().getDrawable(R.drawable.langlay_bg));
                rel_mar.setBackground(getResources().getDrawable(R.drawable.langlay_bg));
                lange.setTextColor(getResources().getColor(R.color.logo_color));
                langh.setTextColor(getResources().getColor(R.color.logo_color));
                langg.setTextColor(getResources().getColor(R.color.logo_color));
                langm.setTextColor(getResources().getColor(R.color.logo_color));
            }
        });

        rel_eng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_eng.setBackground(getResources().getDrawable(R.drawable.langlay_bgcolor));
                lange.setTextColor(getResources().getColor(R.color.white));
                rel_all.setBackground(getResources().getDrawable(R.drawable.langlay_bg));
                rel_hin.setBackground(getResources().getDrawable(R.drawable.langlay_bg));
                rel_guj.setBackground(getResources().getDrawable(R.drawable.langlay_bg));
                rel_mar.setBackground(getResources().getDrawable(R.drawable.langlay_bg));
                lang_id = 1;
                populatefilteredlist(favbhajno, favquotno,lang_id);
                langa.setTextColor(getResources().getColor(R.color.logo_color));
                langh.setTextColor(getResources().getColor(R.color.logo_color));
                langg.setTextColor(getResources().getColor(R.color.logo_color));
                langm.setTextColor(getResources().getColor(R.color.logo_color));
            }
        });
        rel_hin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_hin.setBackground(getResources().getDrawable(R.drawable.langlay_bgcolor));
                langh.setTextColor(getResources().getColor(R.color.white));
                rel_eng.setBackground(getResources().getDrawable(R.drawable.langlay_bg));
                rel_all.setBackground(getResources().getDrawable(R.drawable.langlay_bg));
                rel_guj.setBackground(getResources().getDrawable(R.drawable.langlay_bg));
                rel_mar.setBackground(getResources().getDrawable(R.drawable.langlay_bg));
                lang_id = 3;
                populatefilteredlist(favbhajno, favquotno,lang_id);
                lange.setTextColor(getResources().getColor(R.color.logo_color));
                langa.setTextColor(getResources().getColor(R.color.logo_color));
                langg.setTextColor(getResources().getColor(R.color.logo_color));
                langm.setTextColor(getResources().getColor(R.color.logo_color));
            }
        });
        rel_guj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_guj.setBackground(getResources().getDrawable(R.drawable.langlay_bgcolor));
                langg.setTextColor(getResources().getColor(R.color.white));
                rel_eng.setBackground(getResources().getDrawable(R.drawable.langlay_bg));
                rel_hin.setBackground(getResources().getDrawable(R.drawable.langlay_bg));
                rel_all.setBackground(getResources().getDrawable(R.drawable.langlay_bg));
                rel_mar.setBackground(getResources().getDrawable(R.drawable.langlay_bg));
                lang_id = 2;
                populatefilteredlist(favbhajno, favquotno,lang_id);
                lange.setTextColor(getResources().getColor(R.color.logo_color));
                langh.setTextColor(getResources().getColor(R.color.logo_color));
                langa.setTextColor(getResources().getColor(R.color.logo_color));
                langm.setTextColor(getResources().getColor(R.color.logo_color));
            }
        });
        rel_mar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_mar.setBackground(getResources().getDrawable(R.drawable.langlay_bgcolor));
                langm.setTextColor(getResources().getColor(R.color.white));
                rel_eng.setBackground(getResources().getDrawable(R.drawable.langlay_bg));
                rel_hin.setBackground(getResources().getDrawable(R.drawable.langlay_bg));
                rel_guj.setBackground(getResources().getDrawable(R.drawable.langlay_bg));
                rel_all.setBackground(getResources().getDrawable(R.drawable.langlay_bg));
                lang_id = 4;
                populatefilteredlist(favbhajno, favquotno,lang_id);
                lange.setTextColor(getResources().getColor(R.color.logo_color));
                langh.setTextColor(getResources().getColor(R.color.logo_color));
                langg.setTextColor(getResources().getColor(R.color.logo_color));
                langa.setTextColor(getResources().getColor(R.color.logo_color));
            }
        });


        // The selection is set before the listener is attached, so the first shown list is the
        // combined view at position 0.
        spin.setSelection(0);
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,long id) {
                // This reruns with whatever the fields hold now. Before the server replies,
                // favbhajno is "0" and the progress bar is visible, so an empty hymn list shows
                // the "please wait" text.
                populatefilteredlist(favbhajno, favquotno,lang_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        getSupportActionBar().setTitle(getResources().getString(R.string.my_fav_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // toolbar is the inherited field from MainActivity. Its back arrow is routed to
        // onBackPressed, the same path as the system back key.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Rebuilds the list from the favourite strings b and q and the language code. The spinner
     * position picks the branch: 1 shows hymns, 2 shows quotes, and anything else shows both. The
     * result replaces the ListView adapter, and nohymn is hidden when there are rows or shows a
     * message chosen from the progress bar state and whether b or q is still "0".
     */
    public void populatefilteredlist(String b,String q,int lang) {
        // Hymns only. A non-zero language is passed to the DB adapter as a filter, while 0 fetches
        // every favourite hymn.
        if (spin.getSelectedItemPosition()==1) {
            if (lang!=0){
                bhajans = innerkarmaBhajDBAdapter.fetchallfavbhajnobylang(b,lang);
                BhajanListAdapter a = new BhajanListAdapter(bhajans, FavHymns.this);
                Log.d("COUNT", String.valueOf(bhajans.size()));
                bhajanlist.setAdapter(a);

                if (bhajans.size() > 0) {
                    nohymn.setVisibility(View.GONE);
                } else {
                    // The message depends on state. If the progress bar is visible and b is "0",
                    // the text is "please wait". If the bar is gone and b is, say, "12,40" but no
                    // hymn matches the language, the text is "no favourite hymn". Any other mix,
                    // such as a reply whose list is "0", falls to "no hymn found".
                    if (progressBar.getVisibility() == View.VISIBLE && b.equals("0")) {
                        nohymn.setText(getResources().getString(R.string.please_wait));
                    } else if (progressBar.getVisibility() == View.GONE && !b.equals("0")) {
                        nohymn.setText(getResources().getString(R.string.no_fav_hymn_found));
                    } else {
                        nohymn.setText(getResources().getString(R.string.no_hymn_found));
                    }
                    nohymn.setVisibility(View.VISIBLE);
                }
            } else{
                bhajans = innerkarmaBhajDBAdapter.fetchallbhajansfav(b);
                BhajanListAdapter a = new BhajanListAdapter(bhajans, FavHymns.this);
                Log.d("COUNT", String.valueOf(bhajans.size()));
                bhajanlist.setAdapter(a);

                if (bhajans.size() > 0) {
                    nohymn.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.VISIBLE && b.equals("0")) {
                        nohymn.setText(getResources().getString(R.string.please_wait));
                    } else if (progressBar.getVisibility() == View.GONE && !b.equals("0")) {
                        nohymn.setText(getResources().getString(R.string.no_fav_hymn_found));
                    } else {
                        nohymn.setText(getResources().getString(R.string.no_hymn_found));
                    }
                    nohymn.setVisibility(View.VISIBLE);
                }
            }

        }else if (spin.getSelectedItemPosition()==2) {
            // Quotes only. This mirrors the hymn branch with the quote adapter and the quote
            // messages, testing q instead of b.
            if (lang!=0){
                quotes = innerkarmaQuoteDBAdapter.fetchallquotesfavbylang(q,lang);
                QuoteListAdapter qa = new QuoteListAdapter(quotes, FavHymns.this);
                Log.d("COUNT", String.valueOf(quotes.size()));
                bhajanlist.setAdapter(qa);

                if (quotes.size() > 0) {
                    nohymn.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.VISIBLE && q.equals("0")) {
                        nohymn.setText(getResources().getString(R.string.please_wait));
                    } else if (progressBar.getVisibility() == View.GONE && !q.equals("0")) {
                        nohymn.setText(getResources().getString(R.string.no_fav_quote_found));
                    } else {
                        nohymn.setText(getResources().getString(R.string.no_quote_found));
                    }
                    nohymn.setVisibility(View.VISIBLE);
                }
            }else{
                quotes = innerkarmaQuoteDBAdapter.fetchallquotesfav(q);
                QuoteListAdapter qa = new QuoteListAdapter(quotes, FavHymns.this);
                Log.d("COUNT", String.valueOf(quotes.size()));
                bhajanlist.setAdapter(qa);

                if (quotes.size() > 0) {
                    nohymn.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.VISIBLE && q.equals("0")) {
                        nohymn.setText(getResources().getString(R.string.please_wait));
                    } else if (progressBar.getVisibility() == View.GONE && !q.equals("0")) {
                        nohymn.setText(getResources().getString(R.string.no_fav_quote_found));
                    } else {
                        nohymn.setText(getResources().getString(R.string.no_quote_found));
                    }
                    nohymn.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            // The combined view always fetches both lists unfiltered and applies the language
            // filter in memory below. Hymns are added before quotes, so hymns always come first in
            // the list.
            bhajans = innerkarmaBhajDBAdapter.fetchallbhajansfav(b);
            quotes = innerkarmaQuoteDBAdapter.fetchallquotesfav(q);
            // Each row is tagged "B" or "Q" so FavListAdapter can tell the two kinds apart. Hymns
            // are keyed by their hymn number and quotes by their DB id.
            ArrayList<Favourites> bhajanqno=new ArrayList<>();
            // With lang = 2, only hymns whose getLang_id() is 2 and quotes whose getquote_lang()
            // is 2 are kept. With lang = 0, every row passes.
            if (lang>0){
                for (int i = 0; i < bhajans.size(); i++) {
                    Bhajan bhajan = bhajans.get(i);
                    if (bhajan.getLang_id()==lang){
                        bhajanqno.add(new Favourites(bhajan.getBhaj_no(), bhajan.getLang_id(),"B",bhajan.getTitle()));
                    }
                }
                for (int i = 0; i < quotes.size(); i++) {
                    Quote quote = quotes.get(i);
                    if (quote.getquote_lang()==lang){
                        bhajanqno.add(new Favourites(quote.getDBID(), quote.getquote_lang(),"Q",quote.getquote_title()));
                    }
                }
            }else{
                for (int i = 0; i < bhajans.size(); i++) {
                    Bhajan bhajan = bhajans.get(i);
                    bhajanqno.add(new Favourites(bhajan.getBhaj_no(), bhajan.getLang_id(),"B",bhajan.getTitle()));
                }
                for (int i = 0; i < quotes.size(); i++) {
                    Quote quote = quotes.get(i);
                    bhajanqno.add(new Favourites(quote.getDBID(), quote.getquote_lang(),"Q",quote.getquote_title()));
                }
            }
            FavListAdapter a = new FavListAdapter(bhajanqno, FavHymns.this);
            Log.d("COUNT", String.valueOf(bhajanqno.size()));
            bhajanlist.setAdapter(a);

            if (bhajanqno.size() > 0) {
                nohymn.setVisibility(View.GONE);
            } else {
                // The rules here need both strings together. "Please wait" appears only while
                // loading with b and q both "0", and both "no favourite" texts appear only when
                // loading is done and neither string is "0". Every other case joins the two
                // generic "not found" texts.
                if (progressBar.getVisibility() == View.VISIBLE && (q.equals("0")) && (b.equals("0"))) {
                    nohymn.setText(getResources().getString(R.string.please_wait));
                } else if (progressBar.getVisibility() == View.GONE && (!q.equals("0")) && (!b.equals("0"))) {
                    nohymn.setText(getResources().getString(R.string.no_fav_hymn_found)+getResources().getString(R.string.no_fav_quote_found));
                } else {
                    nohymn.setText(getResources().getString(R.string.no_quote_found)+getResources().getString(R.string.no_hymn_found));
                }
                nohymn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches the favourite lists once per run. doInBackground does the network and XML work off
     * the main thread, and every view change is posted back with runOnUiThread. A success fills
     * the two fields and shows the list, a server refusal shows a dialog that closes the activity,
     * and any exception falls back to the retry panel.
     */
    private class CheckSMSAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // If there is no login row, the request is still sent, with an empty email
                // parameter.
                String email = "";
                BhajProfileDBAdapter bhdba = new BhajProfileDBAdapter(FavHymns.this);
                // The cursor is closed whenever it is non-null, whether or not it had rows.
                Cursor pr = bhdba.fetchlogin();
                if (pr != null) {
                    if (pr.getCount() != 0) {
                        email = pr.getString(pr.getColumnIndex("uemail"));

                    }
                    pr.close();
                }
                // getlang() comes from MainActivity and supplies the language part of the query.
                // The single-argument URLEncoder.encode uses the platform default charset.
                URL url = new URL(GlobalData.URLDomain+"/app-services/get_fav_list.aspx?" + getlang() + "&email=" + URLEncoder.encode(String.valueOf(email)));

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // With entity expansion off, entity references in the reply are kept as reference
                // nodes instead of being replaced by their text.
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc;
                // try-with-resources closes the network stream once parsing finishes or fails.
                try (InputStream stream = url.openStream()) {
                    doc = db.parse(new InputSource(stream));
                }
                // normalize merges adjacent text nodes, so getTextContent returns each value
                // whole.
                doc.getDocumentElement().normalize();
                NodeList ListNode = doc.getElementsByTagName("HymnFavList");
                // A response without a HymnFavList element fails like a broken one, below.
                if (ListNode.getLength() > 0) {
                    Element element = (Element) ListNode.item(0);
                    // Only the first HymnFavList is read. If one of these child tags is absent,
                    // item(0) returns null and the call throws, which lands in the catch block
                    // below.
                    String succ = element.getElementsByTagName("Sucess").item(0).getTextContent();
                    String failc = element.getElementsByTagName("FailCode").item(0).getTextContent();
                    final String message = element.getElementsByTagName("Message").item(0).getTextContent();
                    // The check is case-sensitive after trimming. "true" or "TRUE" takes the
                    // failure path and shows the server's Message.
                    if (succ.trim().equals("True")) {
                        final String favbhaj = element.getElementsByTagName("favlist").item(0).getTextContent();
                        final String favquot = element.getElementsByTagName("favlist_quote").item(0).getTextContent();

                        // The fields and views are updated on the UI thread. The fields are only
                        // written there, so the list handlers that read them on the same thread
                        // see a consistent pair.
                        FavHymns.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                favbhajno = favbhaj;
                                favquotno = favquot;
                                // The loading views are hidden before the list is rebuilt, so an
                                // empty result shows the "no favourites" message of its type.
                                qofdayspinner.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                populatefilteredlist(favbhajno, favquotno,lang_id);
                                nointernet.setVisibility(View.GONE);
                                relfull.setVisibility(View.VISIBLE);

                            }
                        });
                    } else {
                        // The server refused the request. Its Message is shown in a dialog that
                        // touches outside cannot dismiss, and OK closes this screen.
                        FavHymns.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(FavHymns.this).create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.setMessage(message);
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok_txt),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                FavHymns.this.finish();
                                            }
                                        });
                                alertDialog.show();
                            }
                        });
                    }
                } else {
                    throw new Exception("no HymnFavList in the answer");
                }

            } catch (Exception e) {
                // Any network, parse or missing-tag failure ends here. The user sees a toast, and
                // the loading views give way to the retry panel.
                e.printStackTrace();
                FavHymns.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FavHymns.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        qofdayspinner.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        nointernet.setVisibility(View.VISIBLE);
                    }
                });
            }
            // The task has no result to pass on, because all UI work has already been posted from
            // doInBackground. onPreExecute and onPostExecute only call their super methods.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
