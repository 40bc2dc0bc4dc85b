/*
 * Runs the settings screen: it inflates its layout into the parent activity's nav_host_fragment
 * container, fills in the app version, the stored data version, the login e-mail and the chosen
 * language, and wires a tap handler to each row. The data-version row fetches the remote
 * "dbversion" value through Firebase Remote Config, compares it with the "vno" string kept in the
 * "data_vno" preferences, and offers to open UpdateData with the remote value. The language row
 * writes a code to the "applang" preferences, switches the resource locale and opens Home. The
 * progressDialog field is shared by the update check and CheckAsyncTask, which performs the same
 * comparison against an XML web service. onResume refreshes the version and login labels each time
 * the screen returns.
 */
package solvalin.hymnapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.net.URL;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Settings extends MainActivity {

    /**
     * View references bound once in onCreate from the inflated settings layout; the click handlers
     * and onResume read them afterwards.
     */
    RelativeLayout AppLoginLayout, LayoutAppLang, Layoutfb, Layoututube, LayoutContactUs, LayoutAppRate;
    RelativeLayout LayoutAppShare, LayoutAppDataVersion;
    /**
     * Shared by the Remote Config check and CheckAsyncTask; whichever ran last created the
     * instance that is later dismissed.
     */
    ProgressDialog progressDialog;
    TextView txtAppVersionNo, txtAppDataVersionNo, txtAppLoginName, txtAppLang;
    /**
     * Index order matches the stored codes: 0 is "en", 1 is "gu", 2 is "hi"; chkitem and the
     * dialog's which argument both index this array.
     */
    final CharSequence[] langs_radio = {"English", "ગુજરાતી (Gujarati)", "हिन्दी (Hindi)"};
    /**
     * Stays -1 when the stored code is none of en, gu or hi, which leaves no radio item
     * pre-checked in the language dialog.
     */
    int chkitem = -1;


    /**
     * Assigned in the update click handler and read again inside its async callbacks, so it must
     * be set before fetch is called.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Web address used directly in a browser and wrapped inside the Facebook app link by
     * getFacebookPageURL.
     */
    public static String FACEBOOK_URL = "https://www.facebook.com/hymnportal";

    /**
     * The page's link for the Facebook app when it is installed, else its web address.
     */
    public String getFacebookPageURL(Context context) {
        try {
            // Only used to test whether the package is installed; the returned info is ignored and
            // a missing package throws.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added at index 0, so it sits below any views the
        // container already holds.
        View v = li.inflate(R.layout.settings, null, false);
        FrameLayout layout = findViewById(R.id.nav_host_fragment);
        layout.addView(v, 0);

        AppLoginLayout = v.findViewById(R.id.AppLoginLayout);
        LayoutAppLang = v.findViewById(R.id.LayoutAppLang);
        LayoutAppShare = v.findViewById(R.id.LayoutAppShare);
        Layoutfb = v.findViewById(R.id.Layoutfb);
        Layoututube = v.findViewById(R.id.Layoututube);
        LayoutContactUs = v.findViewById(R.id.LayoutContactUs);
        LayoutAppRate = v.findViewById(R.id.LayoutAppRate);
        LayoutAppDataVersion = v.findViewById(R.id.LayoutAppDataVersion);
        txtAppVersionNo = v.findViewById(R.id.txtAppVersionNo);
        txtAppDataVersionNo = v.findViewById(R.id.txtAppDataVersionNo);
        txtAppLoginName = v.findViewById(R.id.txtAppLoginName);
        txtAppLang = v.findViewById(R.id.txtAppLang);


        //set text for update checker
        txtAppDataVersionNo.setText(getDataVersionNo() + " (" + getResources().getString(R.string.tap_update) + ")");

        try {
            // versionName comes from the installed package of this app, so the lookup is not
            // expected to fail.
            String versionName = getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            txtAppVersionNo.setText(versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //run update checker
        LayoutAppDataVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a connection only the net_not_avail toast is shown and no fetch starts.
                if (isNetworkAvailable()) {
                    try {


                        // Shown before the async work begins; both the success and failure
                        // branches of the callback dismiss it.
                        progressDialog = new ProgressDialog(Settings.this);
                        progressDialog.setMessage(getResources().getString(R.string.please_wait));
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();

                        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
                        // The settings and defaults calls are started without waiting for their
                        // tasks; fetch follows immediately.
                        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);


                        // The argument is the minimum fetch interval in seconds, so repeated taps
                        // within 60 seconds may reuse cached values.
                        mFirebaseRemoteConfig.fetch(60).onSuccessTask(new SuccessContinuation<Void, Boolean>() {
                            @Override
                            public Task<Boolean> then(Void fetched) {
                                // Fetched values count only once activated, which also
                                // completes later.
                                return mFirebaseRemoteConfig.fetchAndActivate();
                            }
                        }).addOnCompleteListener(new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(Task<Boolean> task) {
                                // "dbversion" is read once the fetched values are active.
                                if (task.isSuccessful()) {

                                    final String version_value = mFirebaseRemoteConfig.getString("dbversion");

                                    // The wait dialog is closed before the result dialog is built
                                    // so the two are never shown together.
                                    progressDialog.dismiss();
                                    final AlertDialog alertDialog = new AlertDialog.Builder(Settings.this).create();
                                    alertDialog.setCanceledOnTouchOutside(false);

                                    // Equal strings, e.g. stored "5" and remote "5", show the
                                    // "again" message; any other pair shows the update-available
                                    // message. Both paths offer the same Continue action.
                                    if (getDataVersionNo().equals(version_value)) {
                                        alertDialog.setMessage(getResources().getString(R.string.bhajan_data_update_avail_again));
                                    } else {
                                        alertDialog.setMessage(getResources().getString(R.string.bhajan_data_update_avail));
                                    }
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.continute_txt), new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int which) {

                                            //go to update data
                                            dialog.dismiss();
                                            Intent i = new Intent(Settings.this, UpdateData.class);
                                            // The remote version is passed on as a string extra;
                                            // no_cancel is also passed as the string "false", not
                                            // a boolean.
                                            i.putExtra("getvno", version_value);
                                            i.putExtra("no_cancel", "false");
                                            startActivity(i);
                                        }
                                    });
                                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel_txt), new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    });
                                    alertDialog.show();

                                } else {
                                    // A failed fetch or activation ends the wait and says so.
                                    Log.d("remoteconfig", "problem at fetching");
                                    progressDialog.dismiss();
                                    Toast.makeText(Settings.this, getResources().getString(R.string.update_chk_fail), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Settings.this, getResources().getString(R.string.net_not_avail), Toast.LENGTH_SHORT).show();
                }

            }
        });

        AppLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null cursor with at least one row counts as logged in and opens MyAccount;
                // a null or empty cursor opens EnterScreen.
                Cursor c1 = new BhajProfileDBAdapter(Settings.this).fetchlogin();
                if (c1 != null) {
                    if (c1.getCount() != 0) {
                        Intent in = new Intent(Settings.this, MyAccount.class);
                        startActivity(in);
                    } else {
                        Intent in = new Intent(Settings.this, EnterScreen.class);
                        startActivity(in);
                    }
                    // Closed only on the non-null path, after the activity has been started.
                    c1.close();
                } else {
                    Intent in = new Intent(Settings.this, EnterScreen.class);
                    startActivity(in);

                }
            }
        });

        Layoutfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // When the Facebook app is absent getFacebookPageURL already returns the plain
                    // web address, so this start normally opens a browser.
                    intent.setData(Uri.parse(getFacebookPageURL(Settings.this)));
                    startActivity(intent);
                } catch (Exception e) {
                    //catches and opens a url to the desired page
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_URL));
                    startActivity(intent);
                }
            }
        });

        LayoutAppRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the update check, a missing connection just shows the net_not_avail
                // toast.
                if (isNetworkAvailable()) {
                    // The market: scheme needs a store app installed to resolve. Without one the
                    // store's web address is opened instead.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=solvalin.hymnapp"));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=solvalin.hymnapp")));
                    }
                } else {
                    Toast.makeText(Settings.this, getResources().getString(R.string.net_not_avail), Toast.LENGTH_SHORT).show();
                }
            }
        });

        Layoututube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/examplehymns"));
                // NEW_TASK lets the YouTube or browser activity run in its own task rather than on
                // this screen's stack.
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent is pinned to the YouTube package. If that app is missing, the
                // address is opened by whatever app handles it.
                browserIntent.setPackage("com.google.android.youtube");
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    browserIntent.setPackage(null);
                    startActivity(browserIntent);
                }
            }
        });

        LayoutContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Settings.this, ContactUs.class);
                startActivity(in);
            }
        });

        LayoutAppShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds a plain-text share holding a subject and a message ending in the
                    // store link, then lets the user pick the target app.
                    Intent shareintent = new Intent(Intent.ACTION_SEND);
                    shareintent.setType("text/plain");
                    shareintent.putExtra(Intent.EXTRA_SUBJECT, "My Divine Love");
                    String sAux = "\nLet me recommend you this application\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + "solvalin.hymnapp" + "\n\n";
                    shareintent.putExtra(Intent.EXTRA_TEXT, sAux);
                    // Any exception here, such as no app accepting text/plain, is caught and
                    // nothing is shown to the user.
                    startActivity(Intent.createChooser(shareintent, "choose one"));
                } catch (Exception e) {

                }

            }
        });

        //set language
        SharedPreferences prefs = getSharedPreferences("applang", Context.MODE_PRIVATE);
        // A missing key reads as "en", so the first launch shows English with item 0 checked.
        final String langname = prefs.getString("langname", "en");


        if (langname.equals("en")) {
            txtAppLang.setText("English");
            chkitem = 0;
        } else if (langname.equals("gu")) {
            txtAppLang.setText("ગુજરાતી (Gujarati)");
            chkitem = 1;
        } else if (langname.equals("hi")) {
            txtAppLang.setText("हिन्दी (Hindi)");
            chkitem = 2;
        }

        // The dialog is rebuilt on every tap so it always opens with the current chkitem checked.
        LayoutAppLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder langbuilder = new AlertDialog.Builder(Settings.this)
                        .setTitle(getResources().getString(R.string.select_app_language))
                        .setSingleChoiceItems(langs_radio, chkitem, new DialogInterface.OnClickListener() {
                            // The tapped label is matched back to its code; each branch saves the
                            // code with apply, which writes asynchronously, then switches the
                            // current resources' locale.
                            public void onClick(DialogInterface dialog, int which) {

                                //set app language data
                                if (langs_radio[which].equals("English")) {
                                    SharedPreferences.Editor prefs = getSharedPreferences("applang", Context.MODE_PRIVATE).edit();
                                    prefs.putString("langname", "en");
                                    prefs.apply();
                                    changeLocale(Settings.this, "en");
                                } else if (langs_radio[which].equals("ગુજરાતી (Gujarati)")) {
                                    SharedPreferences.Editor prefs = getSharedPreferences("applang", Context.MODE_PRIVATE).edit();
                                    prefs.putString("langname", "gu");
                                    prefs.apply();
                                    changeLocale(Settings.this, "gu");
                                } else if (langs_radio[which].equals("हिन्दी (Hindi)")) {
                                    SharedPreferences.Editor prefs = getSharedPreferences("applang", Context.MODE_PRIVATE).edit();
                                    prefs.putString("langname", "hi");
                                    prefs.apply();
                                    changeLocale(Settings.this, "hi");
                                }

                                // chkitem is not updated here; the label is set directly and Home
                                // is started so screens are rebuilt in the new locale.
                                txtAppLang.setText(langs_radio[which].toString());
                                dialog.dismiss();

                                Intent intentlang = new Intent(Settings.this, Home.class);
                                startActivity(intentlang);

                            }

                        });


                AlertDialog dialog = langbuilder.create();
                dialog.show();
            }
        });


        //toolbar
        getSupportActionBar().setTitle(getResources().getString(R.string.action_settings));
        // The up arrow's tap is routed to onBackPressed below, so it behaves like the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // toolbar is inherited from MainActivity and must already be set up by its onCreate.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume so a version stored while this screen was hidden is shown when
        // the user returns.
        txtAppDataVersionNo.setText(getDataVersionNo() + " (" + getResources().getString(R.string.tap_update) + ")");
        // The login label uses the uemail column of the cursor's current row; when the cursor is
        // null the label keeps its layout text.
        Cursor c1 = new BhajProfileDBAdapter(this).fetchlogin();
        if (c1 != null) {
            if (c1.getCount() != 0) {
                String email = c1.getString(c1.getColumnIndex("uemail"));
                txtAppLoginName.setText(email);
            } else {
                txtAppLoginName.setText(getResources().getString(R.string.not_logined));
            }
        }
    }


    /**
     * Returns the stored data version as a string, "1" when none has been saved; every comparison
     * with remote values is a plain string equality.
     */
    public String getDataVersionNo() {
        SharedPreferences prefs = getSharedPreferences("data_vno", Context.MODE_PRIVATE);
        return prefs.getString("vno", "1");
    }


    /**
     * Changes only the locale of the given context's resources; the choice survives restarts only
     * through the "applang" preference written by the caller.
     */
    public void changeLocale(Context context, String language) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // The code is lower-cased before use, so "GU" and "gu" give the same locale.
        configuration.setLocale(new Locale(language.toLowerCase()));
        resources.updateConfiguration(configuration, metrics);
    }


    /**
     * Performs the data-version check against the app's own web service: onPreExecute shows the
     * shared wait dialog on the UI thread, doInBackground downloads and parses the XML off it and
     * posts either the update dialog or a failure toast back to the UI thread, and onPostExecute
     * closes the wait dialog.
     */
    private class CheckAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Settings.this);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                try {

                    // The service address is GlobalData.URLDomain followed by a fixed path; the
                    // stream is read on the background thread.
                    URL url = new URL(GlobalData.URLDomain + "/app-services/get_data_version.aspx");
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // do not expand entity references from the downloaded document
                    dbf.setExpandEntityReferences(false);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    // Parsing blocks until the whole response is read; network or parse errors
                    // fall to the catch below.
                    Document page = db.parse(new InputSource(url.openStream()));
                    // Merges adjacent text nodes so getTextContent returns the version as one
                    // string.
                    page.getDocumentElement().normalize();

                    NodeList nlist = page.getElementsByTagName("DataVersion");
                    // The document is expected to hold DataVersion elements with a versionno
                    // child; only the first of each is read, and with no DataVersion nothing is
                    // shown besides the wait dialog closing.
                    if (nlist.getLength() > 0) {
                        Element element = (Element) nlist.item(0);
                        NodeList versionnolist = element.getElementsByTagName("versionno");
                        final String version_value = (versionnolist.item(0)).getTextContent();

                        // Dialogs must be built on the UI thread, so the result is handed to
                        // runOnUiThread instead of being shown here.
                        Settings.this.runOnUiThread(new Runnable() {
                            public void run() {

                                final AlertDialog alertDialog = new AlertDialog.Builder(Settings.this).create();
                                alertDialog.setCanceledOnTouchOutside(false);

                                // Same comparison as the Remote Config path: equal strings show
                                // the "again" message, others the update-available message.
                                if (getDataVersionNo().equals(version_value)) {
                                    alertDialog.setMessage(getResources().getString(R.string.bhajan_data_update_avail_again));
                                } else {
                                    alertDialog.setMessage(getResources().getString(R.string.bhajan_data_update_avail));
                                }
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.continute_txt), new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int which) {

                                        //go to update data
                                        dialog.dismiss();
                                        Intent i = new Intent(Settings.this, UpdateData.class);
                                        i.putExtra("getvno", version_value);
                                        i.putExtra("no_cancel", "false");
                                        startActivity(i);
                                    }
                                });
                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel_txt), new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Settings.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(Settings.this, getResources().getString(R.string.update_chk_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } finally {

            }
            // The task yields no result; onPostExecute only needs to know that the work has
            // finished.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Checked first because the dialog is cancelable and may already be gone by the time
            // the task ends.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            super.onPostExecute(aVoid);
        }
    }

}
