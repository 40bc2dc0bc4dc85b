/*
 * Builds the sign-in form inside MainActivity's frame. The button first checks the fields and the
 * network, then starts LoginAsyncTask. The task sends the request and parses the XML reply off the
 * main thread. It reads the reply's HymnLogin element through text() and posts each outcome back
 * with runOnUiThread.
 */
package solvalin.hymnapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Sign in with email and password through the site's app_login.aspx. On success the profile is
 * stored and the screen closes, back where the user was; an account made with Google or Facebook
 * that has no password goes on to SocialScreen.
 */
public class EnterScreen extends MainActivity {

    EditText txtemail, txtpassword;
    TextView lblmessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = showScreen(R.layout.enter_screen, getString(R.string.app_name_login));

        txtemail = contentView.findViewById(R.id.txtemail);
        txtpassword = contentView.findViewById(R.id.txtpassword);
        lblmessage = contentView.findViewById(R.id.lblmessage);

        contentView.findViewById(R.id.btnlogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed, but the password is sent as typed, so leading or trailing
                // spaces stay part of it.
                String email = txtemail.getText().toString().trim();
                String password = txtpassword.getText().toString();
                // Both fields must be non-empty before any request is made; this message goes to
                // lblmessage, not a toast.
                if (email.equals("") || password.equals("")) {
                    showMessage(getString(R.string.enter_email_password));
                } else if (isNetworkAvailable()) {
                    new LoginAsyncTask(email, password).execute();
                } else {
                    Toast.makeText(EnterScreen.this, getString(R.string.net_not_avail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showMessage(String message) {
        lblmessage.setText(message);
        lblmessage.setVisibility(View.VISIBLE);
    }

    private class LoginAsyncTask extends AsyncTask<Void, Void, Void> {
        private final String email, password;

        LoginAsyncTask(String email, String password) {
            this.email = email;
            this.password = password;
        }

        /**
         * Everything here runs off the main thread, which is why each branch posts its view work
         * through runOnUiThread.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                URL url = new URL(GlobalData.URLDomain + "/app-services/app_login.aspx?" + getlang()
                        + "&email=" + URLEncoder.encode(email) + "&password=" + URLEncoder.encode(password));
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(url.openStream()));
                // Only the first HymnLogin element is read; if the reply has none, el is null and
                // the first text() call throws, ending in the catch's toast.
                final Element el = (Element) doc.getElementsByTagName("HymnLogin").item(0);
                // Success requires the Sucess tag's text, trimmed, to equal "True" exactly; any
                // other value falls through to the failure checks.
                if (text(el, "Sucess").trim().equals("True")) {
                    // The profile is stored before the screen closes.
                    new BhajProfileDBAdapter(EnterScreen.this).insertlogin(text(el, "user_title"), text(el, "profilepic"),
                            text(el, "first_name"), text(el, "last_name"), text(el, "uaddress"), text(el, "country"),
                            text(el, "mob_coun_code"), text(el, "mobileno"), text(el, "everify"), text(el, "mverify"),
                            text(el, "uemail"));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Finishing returns the user to the screen that opened this one.
                            finish();
                        }
                    });
                } else if (text(el, "FailCode").equals("SOCIAL")) {
                    // The account was made with Google or Facebook and has no password yet.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent in = new Intent(EnterScreen.this, SocialScreen.class);
                            in.putExtra("uemail", email);
                            // text() here only reads the already parsed element on the main
                            // thread; no network work happens.
                            in.putExtra("gluser", text(el, "gluser"));
                            in.putExtra("fbuser", text(el, "fbuser"));
                            startActivity(in);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage(text(el, "Message"));
                        }
                    });
                }
            } catch (Exception e) {
                // A bad URL, a network error, unparsable XML and a missing tag all end here with
                // the same generic toast.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(EnterScreen.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }
    }

    /**
     * Returns the text of the first element named tag under el; if there is none, item(0) is null
     * and the call throws.
     */
    static String text(Element el, String tag) {
        return el.getElementsByTagName(tag).item(0).getTextContent();
    }
}
