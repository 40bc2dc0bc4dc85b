/*
 * Binds three buttons to the language codes en, gu and hi. A press saves the code under "langname"
 * in the "applang" preferences, switches the app locale through the application class, and
 * replaces this screen with Home. UpdateData later reads the same preference as its download
 * language.
 */
package solvalin.hymnapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * First-run choice of the app language; the choice is saved as Settings saves it, then Home opens.
 */
public class SelAppLang extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sel_app_lang);
        choice(R.id.lang_en, "en");
        choice(R.id.lang_gu, "gu");
        choice(R.id.lang_hi, "hi");
    }

    /**
     * langname is final so the anonymous listener can capture it. Each button keeps its own code.
     */
    private void choice(int buttonId, final String langname) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor prefs = getSharedPreferences("applang", MODE_PRIVATE).edit();
                prefs.putString("langname", langname);
                // apply writes to disk later, but the in-memory preferences change at once, so
                // Home sees the new value.
                prefs.apply();
                ((AppAnaylitics) getApplication()).changeLocale(SelAppLang.this, langname);
                startActivity(new Intent(SelAppLang.this, Home.class));
                // Finishing removes the language picker, so Back from Home does not return to it.
                finish();
            }
        });
    }
}
