/*
 * Lets the user request a password-reset e-mail for an address passed in the starting intent,
 * alongside two flags, gluser and fbuser, that decide which of two image tags and their separator
 * appear. Continue first checks for a network, then runs SentEmailAsyncTask. The task calls the
 * server's send_forgot service with the current language and the address, and reads the XML reply.
 * It then shows either a sent-confirmation dialog that leads on to EnterScreen or the message the
 * server returned. Skip opens EnterScreen without sending anything.
 */
package solvalin.hymnapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SocialScreen extends AppCompatActivity {
    TextView lblemail,or_tag, fb_image_tag, google_image_tag,lblskip ;
    TextView   txtemail;
    ImageView email_icon;
    private EditText[] editTexts;
    Button btncontinue;
    /**
     * uemail, gluser and fbuser are read from intent extras. Each flag counts as set only when it
     * equals the exact string "True".
     */
    String uemail,fbuser,gluser;
    AlertDialog alertDialog;
    /**
     * Created and shown in onPreExecute, then dismissed in onPostExecute.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_screen);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lblskip =findViewById(R.id.lblskip);
        txtemail=findViewById(R.id.txtemail);
        lblemail= findViewById(R.id.lblemail);
        email_icon=findViewById(R.id.email_icon);
        fb_image_tag=findViewById(R.id.fb_image_tag);
        or_tag=findViewById(R.id.or_tag);
        google_image_tag=findViewById(R.id.google_image_tag);

        // Tint the status bar on Lollipop and above
        if (Integer.valueOf(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added for
            // setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));

        }

        Bundle bundle = getIntent().getExtras() ;
        if (bundle!= null) {
            uemail =bundle.getString("uemail");
            txtemail.setText(uemail);
            gluser =bundle.getString("gluser");
            fbuser =bundle.getString("fbuser");
        }
        btncontinue =findViewById(R.id.btncontinue);
        if(gluser.equals("True")){
            google_image_tag.setVisibility(View.VISIBLE);
        }else{
            google_image_tag.setVisibility(View.GONE);
        }
        if(fbuser.equals("True")){
            fb_image_tag.setVisibility(View.VISIBLE);
        }else{
            fb_image_tag.setVisibility(View.GONE);
        }
        // The separator appears only when both tags are shown; for example, gluser "True" with
        // fbuser "False" hides it.
        if(fbuser.equals("True") && gluser.equals("True")){
            or_tag.setVisibility(View.VISIBLE);
        }else{
            or_tag.setVisibility(View.GONE);
        }
        btncontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, a tap only shows a toast and no request is started.
                if(isNetworkAvailable()) {
                    new SentEmailAsyncTask().execute();
                }else {
                    Toast.makeText(SocialScreen.this, getResources().getString(R.string.net_not_avail), Toast.LENGTH_SHORT).show();
                }
            }
        });

        lblskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens EnterScreen with no extras, leaving this screen on the back stack.
                Intent in = new Intent(SocialScreen.this,EnterScreen.class);
                startActivity(in);
            }
        });
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name_login));
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True whenever the system reports an active network. Failures of the request itself are
        // handled by the task's catch block.
        return activeNetworkInfo != null;
    }
    public String getlang() {
        SharedPreferences prefs = getSharedPreferences("applang", MODE_PRIVATE);
        String nlang = prefs.getString("langname", "en");
        // Returns a ready-made query fragment: a stored "fr" gives "language=fr", and
        // "language=en" is the result when nothing is stored.
        return "language="+nlang;
    }
    /**
     * Keeps the network call off the UI thread. doInBackground fetches and parses, and posts its
     * dialogs through runOnUiThread because it cannot touch views itself.
     */
    private class SentEmailAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(SocialScreen.this);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            // The back key can close the progress dialog while the request keeps running, but
            // touches outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                URL wsURL = new URL(GlobalData.URLDomain + "/app-services/send_forgot.aspx?" + getlang() + "&sendreq=email&email=" + URLEncoder.encode(uemail.trim()));
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc;
                // try-with-resources closes the connection stream once parsing finishes, even when
                // parsing throws.
                try (InputStream stream = wsURL.openStream()) {
                    doc = db.parse(new InputSource(stream));
                }
                // Merges adjacent text nodes so getTextContent returns each value whole.
                doc.getDocumentElement().normalize();
                NodeList locNodes = doc.getElementsByTagName("HymnSendForgot");
                // Only the first HymnSendForgot element is read. When the reply has none, no
                // dialog appears and only the progress dialog closes.
                if (locNodes.getLength() > 0) {
                    Element locElement = (Element) locNodes.item(0);
                    // If a child tag is absent, item(0) is null and the call throws, which lands
                    // in the catch block's generic toast.
                    String success = locElement.getElementsByTagName("Sucess").item(0).getTextContent();
                    locElement.getElementsByTagName("FailCode").item(0).getTextContent();
                    String message = locElement.getElementsByTagName("Message").item(0).getTextContent();

                    // Trimming tolerates whitespace around "True"; any other value, including
                    // "true", takes the failure branch.
                    if (success.trim().equals("True")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(SocialScreen.this).create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                // On success a local string is shown rather than the server's
                                // message.
                                alertDialog.setMessage(getResources().getString(R.string.reset_email_Sent));
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok_txt),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // Only the OK button of the success dialog moves on
                                                // to EnterScreen; the failure dialog just closes.
                                                Intent intent = new Intent(SocialScreen.this, EnterScreen.class);
                                                startActivity(intent);
                                            }
                                        });
                                alertDialog.show();

                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(SocialScreen.this).create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                // The server's message text is shown unchanged, so the reply
                                // decides what the user reads on failure.
                                alertDialog.setMessage(message);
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
                // Any failure here, whether URL, network, parsing or a missing tag, is reported
                // with a short generic toast rather than a dialog.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SocialScreen.this,getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void results) {
            // Runs on the UI thread after doInBackground, including after a caught exception. The
            // check covers the case where the back key already closed the dialog.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            super.onPostExecute(results);
        }
    }
}
