/*
 * onCreate reads the "getvno" and "no_cancel" extras and starts an AsyncTask at once. Its
 * background step fetches XML for the saved app language and that version, and checks the reply's
 * success flag. It then rewrites every catalogue table through replaceData, saves the version, and
 * finishes on the UI thread. Both a false flag and any exception go through failed, which shows a
 * dialog and then finishes. The task field is shared: Back cancels it, and failed checks it, so a
 * cancelled download closes quietly.
 */
package solvalin.hymnapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import static solvalin.hymnapp.EnterScreen.text;

/**
 * Downloads the catalogue of data version "getvno" from the site's get_update_data.aspx and puts
 * it in place of the bundled rows, then keeps "getvno" as the data version and drops Splash's
 * stored search list, so the next launch builds it from the new rows. A failed download
 * changes nothing. With "no_cancel" "true", Back does not leave the screen.
 */
public class UpdateData extends AppCompatActivity {

    String getvno, no_cancel;
    TextView update_status;
    UpdateAsyncTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_data);
        update_status = findViewById(R.id.update_status);
        getvno = getIntent().getStringExtra("getvno");
        no_cancel = getIntent().getStringExtra("no_cancel");
        task = new UpdateAsyncTask();
        task.execute();
    }

    @Override
    public void onBackPressed() {
        // The literal is compared first, so a missing "no_cancel" extra (null) still lets Back
        // cancel.
        if (!"true".equals(no_cancel)) {
            // Cancelling leaves the data and its version as they were.
            task.cancel(false);
            super.onBackPressed();
        }
    }

    private class UpdateAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // The download language is the code SelAppLang saved, or "en" before any choice.
            String lang = getSharedPreferences("applang", MODE_PRIVATE).getString("langname", "en");
            try {
                // For example, with language "gu" and getvno "12" the request goes to URLDomain +
                // "/app-services/get_update_data.aspx?language=gu&vno=12".
                URL url = new URL(GlobalData.URLDomain + "/app-services/get_update_data.aspx?language=" + lang
                        + "&vno=" + URLEncoder.encode(getvno));
                // openStream blocks on the network, which is why this runs in doInBackground. The
                // whole reply is parsed into memory before anything is checked.
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(url.openStream()));
                Element root = (Element) doc.getElementsByTagName("HymnDataUpdate").item(0);
                // The flag is trimmed and compared case-sensitively, so only "True" counts; "true"
                // takes the failure path with the server's Message.
                if (!text(root, "Sucess").trim().equals("True")) {
                    failed(text(root, "Message"));
                    return null;
                }
                // This is the last cancel check before writing. Once replaceData starts, Back no
                // longer stops the rewrite.
                if (isCancelled()) {
                    return null;
                }
                replaceData(root);
                // commit writes synchronously, and it runs only after replaceData returned without
                // throwing. A rollback therefore never leaves the new version number over old
                // rows.
                getSharedPreferences("data_vno", MODE_PRIVATE).edit().putString("vno", getvno).commit();
                PreferenceManager.getDefaultSharedPreferences(UpdateData.this).edit().remove("search_array").commit();
                // Views may only be touched on the UI thread, so the status text and finish are
                // posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        update_status.setText(getString(R.string.data_updated));
                        finish();
                    }
                });
            } catch (Exception e) {
                // Network errors, XML errors, and NumberFormatException from the Integer.parseInt
                // calls in replaceData all end here with the same generic message.
                e.printStackTrace();
                failed(getString(R.string.update_chk_fail));
            }
            return null;
        }
    }

    /**
     * Replaces the rows of the three databases in one transaction each, committed only once every
     * row is in, so a bad answer leaves the old data.
     */
    private void replaceData(Element root) {
        // All three writable handles are opened before any transaction begins, so the rewrite
        // cannot stop halfway for a database that fails to open.
        InnerkarmaBhajDBAdapter bhajdb = new InnerkarmaBhajDBAdapter(this);
        InnerkarmaQuoteDBAdapter quotedb = new InnerkarmaQuoteDBAdapter(this);
        InnerKarmaContentDBAdapter contentdb = new InnerKarmaContentDBAdapter(this);
        SQLiteDatabase[] dbs = {bhajdb.getWritableDatabase(), quotedb.getWritableDatabase(), contentdb.getWritableDatabase()};
        for (SQLiteDatabase db : dbs) {
            db.beginTransaction();
        }
        try {
            // The clear runs inside the transaction, so a rollback also brings back the deleted
            // rows.
            bhajdb.ClearAllBhajanCat();
            NodeList list = root.getElementsByTagName("BhajanCat");
            // Each matching element becomes one row. An answer with no BhajanCat elements leaves
            // the table empty, not unchanged.
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                bhajdb.InsertBhajanCatRecord(text(e, "cat_id"), text(e, "cat_name"), text(e, "priority"), text(e, "ename"),
                        text(e, "gname"), text(e, "hname"), text(e, "catimage"));
            }
            bhajdb.ClearAllBhajan();
            list = root.getElementsByTagName("Bhajan");
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                bhajdb.InsertBhajanRecord(text(e, "dbid"), text(e, "cat_id"), text(e, "uni_title"), text(e, "lang_id"),
                        text(e, "bhajan_date"), text(e, "BhajNo"), text(e, "audio_file"), text(e, "utube_url"),
                        text(e, "eng_title"), text(e, "url_name"));
            }
            quotedb.ClearAllQuotes();
            list = root.getElementsByTagName("Quote");
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                quotedb.InsertQuoteRecord(text(e, "dbid"), text(e, "cat_id"), text(e, "quote_text"), text(e, "quote_by"),
                        text(e, "quote_img"), text(e, "quote_audio"), text(e, "quote_lang"), text(e, "quote_date"),
                        text(e, "quote_title"), text(e, "status"), text(e, "utube_url"), text(e, "quoteno"), text(e, "eseq"),
                        text(e, "hseq"), text(e, "gseq"), text(e, "eng_trans"), text(e, "url_name"));
            }
            contentdb.ClearAllArticles();
            list = root.getElementsByTagName("Content");
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                // Integer.parseInt throws on empty or non-numeric text such as "". That skips
                // setTransactionSuccessful and rolls back all three databases.
                contentdb.InsertArticle(0, Integer.parseInt(text(e, "content_id")), Integer.parseInt(text(e, "sectionid")),
                        Integer.parseInt(text(e, "catid")), text(e, "content_title"), text(e, "content_title_guj"),
                        text(e, "content_title_hin"), text(e, "content_text"), text(e, "content_date"),
                        Integer.parseInt(text(e, "content_lang")), text(e, "content_by"), text(e, "content_img"),
                        text(e, "content_audio"), text(e, "status"), Integer.parseInt(text(e, "content_srno")),
                        text(e, "content_common_title"), text(e, "content_utube_url"), text(e, "url_name"));
            }
            contentdb.ClearAllImages();
            list = root.getElementsByTagName("Image");
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                contentdb.InsertImage(Integer.parseInt(text(e, "imagid")), Integer.parseInt(text(e, "content_id")),
                        text(e, "img_tag"), text(e, "imgtext"), text(e, "imgfile"));
            }
            // Reached only after the last Image insert, so every database is marked successful or
            // none is.
            for (SQLiteDatabase db : dbs) {
                db.setTransactionSuccessful();
            }
        } finally {
            // endTransaction always runs, committing when marked and rolling back otherwise.
            // Without it the databases would stay inside an open transaction.
            for (SQLiteDatabase db : dbs) {
                db.endTransaction();
            }
        }
    }

    /**
     * Called from the background thread. After a cancel the screen is already closing through
     * Back, so no dialog is posted.
     */
    private void failed(final String message) {
        if (task.isCancelled()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                update_status.setText(message);
                AlertDialog alertDialog = new AlertDialog.Builder(UpdateData.this).create();
                // The dialog cannot be dismissed by an outside touch, so the screen closes only
                // through OK.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setMessage(message);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok_txt), new DialogInterface.OnClickListener() {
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
