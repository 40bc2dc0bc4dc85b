/*
 * Shows an animated splash screen, then after two seconds hands off to the next screen and closes
 * itself. onCreate first applies any saved app language, so the layout inflates with it, then
 * starts the background and logo animations and posts a delayed task on the main thread. That task
 * starts a registration service, runs a database repair and loads or builds the search index kept
 * on the application object. It then picks the target screen. A notification or deep link with a
 * "page" extra routes to a specific screen, a saved language goes to Home, and otherwise the user
 * is sent to app-language selection.
 */
package solvalin.hymnapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Splash extends AppCompatActivity {

    /**
     * Assigned only on the notification path, where a "page" extra is present; the delayed task
     * starts it in place of Home.
     */
    Intent noti_intent;
    // Holds the hand-over until it runs, so that leaving the splash early can drop it.
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty "langname" means no app language has been chosen yet; the same value later
        // decides between Home and SelAppLang.
        SharedPreferences prefLang = getSharedPreferences("applang", MODE_PRIVATE);
        String turnedLang = prefLang.getString("langname", "");
        // With no saved language the device locale is left as it is.
        if(!turnedLang.equals("")) {
            changeLocale(this,turnedLang);
        }
        // Inflated after changeLocale so that strings in the layout resolve against the chosen
        // locale.
        setContentView(R.layout.activity_splash);

        // Status-bar colouring needs API 21; the translucent flag is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added because setStatusBarColor has no effect without
        // them.
        if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        // Get the background, which has been compiled to an AnimationDrawable object.
        AnimationDrawable progressAnimation = (AnimationDrawable) ((RelativeLayout) findViewById(R.id.back_layout)).getBackground();
        // Frames switch in almost at once (10 ms) but fade out over 5000 ms, so consecutive
        // background frames blend slowly.
        progressAnimation.setEnterFadeDuration(10);
        progressAnimation.setExitFadeDuration(5000);
        progressAnimation.start();
        // The logo whose alpha the two animators below drive.
        final ImageView imgProfile = findViewById(R.id.img_profile);

// Initialize the AnimatorSet and ObjectAnimators
        ObjectAnimator fadeout = ObjectAnimator.ofFloat(imgProfile, "alpha", 0.1f, 0.1f);
        // Starts and ends at 0.1, so for its 100 ms it simply holds the logo faint before the
        // fade-in.
        fadeout.setDuration(100);
        ObjectAnimator fadein = ObjectAnimator.ofFloat(imgProfile, "alpha", 0.1f, 1.f);
        // Raises alpha from 0.1 to full over 900 ms; with the 100 ms hold the logo is fully shown
        // after 1 s, well inside the 2 s hand-over delay.
        fadein.setDuration(900);
        final AnimatorSet aniFade = new AnimatorSet();
// Chain fadeout with fadein
        aniFade.play(fadein).after(fadeout);
        aniFade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        // The frame animation and this set run on their own while the delayed task below waits.
        aniFade.start();
        // Handler was created on the main thread in onCreate, so this body, including the database
        // repair and index building, runs on the main thread 2000 ms after onCreate.
        handler.postDelayed(new Runnable(){
            public void run() {
                // A failure to start the registration service is swallowed so the hand-over still
                // happens.
                try
                {
                    Intent intent;
                    intent = new Intent(Splash.this, RegistrationIntentService.class);
                    startService(intent);
                }
                catch(Exception ex){

                }
                // The repair runs before GetListSearch and fillSearch, so fillSearch reads the
                // database only after RepairNow returns.
                RepairDB Rdb = new RepairDB(Splash.this);
                Rdb.RepairNow();
                // The cached index from preferences is used when present; it is rebuilt from the
                // database only when the cache is missing, unreadable or empty.
                ArrayList<SearchAppObject> mylist =  GetListSearch();
                // If both tables are empty the stored list is "[]", reads back empty, and the
                // rebuild repeats on every launch.
                if(mylist.isEmpty()){
                    mylist = fillSearch();
                }
                ((AppAnaylitics) getApplication()).searchIndex = mylist;
                // Read again at run time because the value from onCreate is out of scope here.
                SharedPreferences prefLang = getSharedPreferences("applang", MODE_PRIVATE);
                String turnedLang = prefLang.getString("langname", "");
                Bundle extras = getIntent().getExtras();
                // Launched from a notification carrying a target page
                boolean gotThemData = false;
                // Any non-null "page" value counts as a notification launch, whatever its text.
                if(extras != null){
                    String savedPage = (String) extras.get("page");
                    if(savedPage != null) {
                        gotThemData = true;
                    }
                }
                // Only the local copy is forced to "en"; the saved preference is unchanged. This
                // sends notification launches down the routing branch even before a language is
                // chosen, and "en" is what ProcessDeepLink receives.
                if(gotThemData){
                    turnedLang = "en";
                }
                // Reached with a saved language or a notification; the else sends first-time users
                // to SelAppLang.
                if(!turnedLang.equals("")){
                    if(extras != null ) {
                        String pageName = (String) extras.get("page");
                        String hymnno = (String) extras.get("hymnno");
                        String deep_url = (String) extras.get("url");
                        String Opentab = (String) extras.get("urlopen");

                        // Every branch below assigns noti_intent, with unknown names falling to
                        // Home, so once pageName is non-null noti_intent is never left unset.
                        if(pageName !=  null){
                            // Codes are compared after upper-casing and trimming, e.g. " hymno"
                            // becomes "HYMNO".
                            if(pageName.toUpperCase().trim().equals("HOME")){
                                noti_intent = new Intent(Splash.this, Home.class);
                            }
                            else if(pageName.toUpperCase().trim().equals("ALLHM")){
                                noti_intent = new Intent(Splash.this, AllHymns.class);
                            }
                            else if(pageName.toUpperCase().trim().equals("AUDHM")){
                                noti_intent = new Intent(Splash.this, HymnsAudio.class);
                            }
                            else if(pageName.toUpperCase().trim().equals("CATHM")){
                                noti_intent = new Intent(Splash.this, HymnsCategory.class);
                            }
                            else if(pageName.toUpperCase().trim().equals("LANHM")){
                                noti_intent = new Intent(Splash.this, SelectLanguage.class);
                            }
                            else if(pageName.toUpperCase().trim().equals("ABTKA")){
                                noti_intent = new Intent(Splash.this, AboutKaka.class);
                            }
                            else if(pageName.toUpperCase().trim().equals("TEACH")){
                                noti_intent = new Intent(Splash.this, Teachings.class);
                            }
                            else if(pageName.toUpperCase().trim().equals("PUBLI")){
                                noti_intent = new Intent(Splash.this, Publications.class);
                            }
                            else if(pageName.toUpperCase().trim().equals("IMGAL")){
                                noti_intent = new Intent(Splash.this, ImageGallery.class);
                            }
                            else if(pageName.toUpperCase().trim().equals("CONCT")){
                                noti_intent = new Intent(Splash.this, ContactUs.class);
                            }
                            else if(pageName.toUpperCase().trim().equals("DVEXP")){
                                noti_intent = new Intent(Splash.this, ListExp.class);
                            }
                            else if(pageName.toUpperCase().trim().equals("POEXP")){
                                noti_intent = new Intent(Splash.this, PostExp.class);
                            }
                            else if(pageName.toUpperCase().trim().equals("HYMNO")){
                                // hymnno must be a decimal integer string, since Integer.parseInt
                                // throws on anything else; without it the full hymn list opens
                                // instead.
                                if(hymnno != null){
                                    noti_intent = new Intent(Splash.this, BhajanDetails.class);
                                    noti_intent.putExtra("bhajno", Integer.parseInt(hymnno));
                                }
                                else{
                                    noti_intent = new Intent(Splash.this, AllHymns.class);
                                }
                            }
                            else if(pageName.toUpperCase().trim().equals("URL")){
                                // ProcessDeepLink fills SectionPrefix and the id fields read below
                                // from the "url" extra, using the forced or saved language.
                                GetDeepLink dp_in = new GetDeepLink();
                                dp_in.ProcessDeepLink(deep_url, Splash.this, turnedLang);
                                // With an empty SectionPrefix the raw URL is handed to OpenNotLink
                                // under the app name as title.
                                if(dp_in.SectionPrefix.equals("")){
                                    noti_intent = new Intent(Splash.this, OpenNotLink.class);
                                    noti_intent.putExtra("title", getResources().getString(R.string.app_name));
                                    noti_intent.putExtra("weburl", deep_url);
                                    // Only "out", compared trimmed and case-insensitively (e.g. "
                                    // OUT "), gives "out"; any other value or a missing extra
                                    // gives "in".
                                    if(Opentab != null){
                                        if(Opentab.trim().toLowerCase().equals("out")){
                                            noti_intent.putExtra("opentab", "out");
                                        }
                                        else{
                                            noti_intent.putExtra("opentab", "in");
                                        }
                                    }
                                    else{
                                        noti_intent.putExtra("opentab", "in");
                                    }
                                }
                                else{
                                    // Same upper-case, trimmed matching as the page codes; this
                                    // list adds article, quote, account and category sections.
                                    if(dp_in.SectionPrefix.toUpperCase().trim().equals("HOME")){
                                        noti_intent = new Intent(Splash.this, Home.class);
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("ALLHM")){
                                        noti_intent = new Intent(Splash.this, AllHymns.class);
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("AUDHM")){
                                        noti_intent = new Intent(Splash.this, HymnsAudio.class);
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("CATHM")){
                                        noti_intent = new Intent(Splash.this, HymnsCategory.class);
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("LANHM")){
                                        noti_intent = new Intent(Splash.this, SelectLanguage.class);
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("ABTKA")){
                                        noti_intent = new Intent(Splash.this, AboutKaka.class);
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("TEACH")){
                                        noti_intent = new Intent(Splash.this, Teachings.class);
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("PUBLI")){
                                        noti_intent = new Intent(Splash.this, Publications.class);
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("IMGAL")){
                                        noti_intent = new Intent(Splash.this, ImageGallery.class);
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("CONCT")){
                                        noti_intent = new Intent(Splash.this, ContactUs.class);
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("CONVPARA")){
                                        // Opens Articles with section 1 rather than a single
                                        // article.
                                        noti_intent = new Intent(Splash.this, Articles.class);
                                        noti_intent.putExtra("section",1);
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("QUOTES")){
                                        noti_intent = new Intent(Splash.this, AllQuotes.class);
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("VWAARTI") || dp_in.SectionPrefix.toUpperCase().trim().equals("VWGARBA") || dp_in.SectionPrefix.toUpperCase().trim().equals("VWNAMA") || dp_in.SectionPrefix.toUpperCase().trim().equals("VWSHATAK") || dp_in.SectionPrefix.toUpperCase().trim().equals("VWSTOTRA") || dp_in.SectionPrefix.toUpperCase().trim().equals("VWSTUTI") || dp_in.SectionPrefix.toUpperCase().trim().equals("VWTATVA") || dp_in.SectionPrefix.toUpperCase().trim().equals("VWARTICLE") || dp_in.SectionPrefix.toUpperCase().trim().equals("VWCONVPARA") || dp_in.SectionPrefix.toUpperCase().trim().equals("VWMANTRA") || dp_in.SectionPrefix.toUpperCase().trim().equals("VWMSGPARA") || dp_in.SectionPrefix.toUpperCase().trim().equals("VWPARAMEDI") || dp_in.SectionPrefix.toUpperCase().trim().equals("VWSPIPARA") || dp_in.SectionPrefix.toUpperCase().trim().equals("VWSAINT") || dp_in.SectionPrefix.toUpperCase().trim().equals("VWSUTRA")){
                                        if(!dp_in.ExpId.equals("")){
                                            noti_intent = new Intent(Splash.this, ArticleDetails.class);
                                            noti_intent.putExtra("artid", Integer.parseInt(dp_in.ExpId));
                                        }
                                        else{
                                            noti_intent = new Intent(Splash.this, SelectLanguage.class);
                                        }
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("VWQUOTE")){
                                        if(!dp_in.ExpId.equals("")){
                                            noti_intent = new Intent(Splash.this, QuoteDetails.class);
                                            noti_intent.putExtra("bhajno", Integer.parseInt(dp_in.ExpId));
                                        }
                                        else{
                                            noti_intent = new Intent(Splash.this, SelectLanguage.class);
                                        }
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("LOGIN")){
                                        noti_intent = new Intent(Splash.this, EnterScreen.class);
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("MYACC")){
                                        noti_intent = new Intent(Splash.this, MyAccount.class);
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("MYFAV")){
                                        noti_intent = new Intent(Splash.this, FavHymns.class);
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("DVEXP")){
                                        noti_intent = new Intent(Splash.this, ListExp.class);
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("POEXP")){
                                        noti_intent = new Intent(Splash.this, PostExp.class);
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("VWEXP")){
                                        if(!dp_in.ExpId.equals("")){
                                            noti_intent = new Intent(Splash.this, ListExp.class);
                                        }
                                        else{
                                            noti_intent = new Intent(Splash.this, ListExp.class);
                                        }
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("HYMNO")){
                                        // BhajNo must parse as an integer when non-empty; an empty
                                        // one opens the full list.
                                        if(!dp_in.BhajNo.equals("")){
                                            noti_intent = new Intent(Splash.this, BhajanDetails.class);
                                            noti_intent.putExtra("bhajno", Integer.parseInt(dp_in.BhajNo));
                                        }
                                        else{
                                            noti_intent = new Intent(Splash.this, AllHymns.class);
                                        }
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("VIWCAT")){
                                        // Category id and name are passed together; without an id
                                        // the category overview opens.
                                        if(!dp_in.CatID.equals("")){
                                            noti_intent = new Intent(Splash.this, HymnsCatlist.class);
                                            noti_intent.putExtra("catid", Integer.parseInt(dp_in.CatID));
                                            noti_intent.putExtra("catname", dp_in.CatName);
                                        }
                                        else{
                                            noti_intent = new Intent(Splash.this, HymnsCategory.class);
                                        }
                                    }
                                    else if(dp_in.SectionPrefix.toUpperCase().trim().equals("VIWLAN")){
                                        // The language id is passed under the key "E".
                                        if(!dp_in.LangId.equals("")){
                                            noti_intent = new Intent(Splash.this, HymnsLanguage.class);
                                            noti_intent.putExtra("E", Integer.parseInt(dp_in.LangId));
                                        }
                                        else{
                                            noti_intent = new Intent(Splash.this, SelectLanguage.class);
                                        }
                                    }
                                    else{
                                        // Any prefix not listed above gets the same OpenNotLink
                                        // treatment as an empty one.
                                        noti_intent = new Intent(Splash.this, OpenNotLink.class);
                                        noti_intent.putExtra("title", getResources().getString(R.string.app_name));
                                        noti_intent.putExtra("weburl", deep_url);
                                        if(Opentab != null){
                                            if(Opentab.trim().toLowerCase().equals("out")){
                                                noti_intent.putExtra("opentab", "out");
                                            }
                                            else{
                                                noti_intent.putExtra("opentab", "in");
                                            }
                                        }
                                        else{
                                            noti_intent.putExtra("opentab", "in");
                                        }
                                    }
                                }
                            }
                            else{
                                // An unrecognised page code opens Home.
                                noti_intent = new Intent(Splash.this, Home.class);
                            }
                            // NEW_TASK with CLEAR_TASK drops any existing task, so the routed
                            // screen becomes the root and Back leaves the app.
                            noti_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                    }
                    // gotThemData guarantees noti_intent was assigned above; the ordinary launch
                    // opens Home without clearing the task.
                    if(!gotThemData) {
                        Intent mainIntent = new Intent(Splash.this, Home.class);
                        Splash.this.startActivity(mainIntent);
                    }
                    else{
                        startActivity(noti_intent);
                    }
                }
                else{
                    // No saved language and no notification page: the user picks an app language
                    // first.
                    Intent mainIntent = new Intent(Splash.this, SelAppLang.class);
                    Splash.this.startActivity(mainIntent);
                }
                // Every branch has forwarded to the next screen, so Back never returns here.
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // A splash left within the two seconds forwards nowhere.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Builds the search index from every bhajan and every quote, bhajans first, and caches it as
     * JSON under "search_array" in the default preferences. It returns the freshly built list so
     * the caller does not read the cache back.
     */
    private ArrayList<SearchAppObject> fillSearch() {
        ArrayList<SearchAppObject> MySearchList = new ArrayList<>();

        InnerkarmaBhajDBAdapter BHELPER = new InnerkarmaBhajDBAdapter(this);
        ArrayList<Bhajan> BhajanList = BHELPER.fetchallbhajans();
        for (int i = 0; i < BhajanList.size(); i++) {
            String mytitle = BhajanList.get(i).getTitle();
            // Bhajan entries are tagged "BT" and carry the hymn number as text plus the English
            // title.
            SearchAppObject sao = new SearchAppObject("BT", mytitle, String.valueOf(BhajanList.get(i).getBhaj_no()), BhajanList.get(i).getengTitle());
            MySearchList.add(sao);
        }

        InnerkarmaQuoteDBAdapter QHELPER = new InnerkarmaQuoteDBAdapter(this);
        ArrayList<Quote> QuoteList = QHELPER.fetchallquotes();
        for (int i = 0; i < QuoteList.size(); i++) {
            String mytitle = QuoteList.get(i).getquote_title();
            // Quote entries are tagged "QT" and carry the database id; the quote title fills both
            // text fields.
            SearchAppObject sao = new SearchAppObject("QT", mytitle, String.valueOf(QuoteList.get(i).getDBID()), QuoteList.get(i).getquote_title());
            MySearchList.add(sao);
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(MySearchList);
        editor.putString("search_array", json);
        // commit writes synchronously, so the cache is on disk before this returns to the delayed
        // task.
        editor.commit();

        return MySearchList;
    }

    /**
     * Reads the cached index written by fillSearch and returns an empty list when there is none or
     * it cannot be read; the caller treats empty as "rebuild".
     */
    private ArrayList<SearchAppObject> GetListSearch(){
        ArrayList<SearchAppObject> LoadSearchList = new ArrayList<SearchAppObject>();
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            Gson gson = new Gson();
            String json = pref.getString("search_array", "");
            // A missing key gives the default "", which means nothing has been cached yet.
            if (json.equals("")) {
                return LoadSearchList;
            }
            Type type = new TypeToken<List<SearchAppObject>>(){}.getType();
            // The TypeToken keeps the element type so Gson builds SearchAppObject items rather
            // than generic maps.
            LoadSearchList =  gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON is logged and treated like a missing cache.
            LoadSearchList = new ArrayList<SearchAppObject>();
        }
        return LoadSearchList;
    }

    /**
     * Changes the locale of the context's resources in place, so later string and layout lookups
     * through them use it.
     */
    public void changeLocale(Context context, String lang) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // The code is lower-cased before the Locale is built, e.g. "EN" becomes "en".
        conf.setLocale(new Locale(lang.toLowerCase()));
        res.updateConfiguration(conf, dm);
    }
}
