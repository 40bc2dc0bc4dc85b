/*
 * Shows the hymns in one language, whose id comes as the integer extra "E" (default 1), and lets
 * the user narrow them by category. onCreate loads the categories tied to that language and labels
 * them in the app language from the "applang" preferences, with an "all categories" entry in
 * front. It then fills the list for the language with category 0 and picks a title from the
 * language id. Category changes call populatefilteredlist, which maps the spinner position back to
 * a category id and requeries with the same language.
 */
package solvalin.hymnapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;

public class HymnsLanguage extends MainActivity {
    InnerkarmaBhajDBAdapter bhajdb = new InnerkarmaBhajDBAdapter(this);
    ListView bhajanlist;
    ArrayList<Bhajan> bhajans;

    /**
     * Same order as the spinner labels after the leading entry, so position p maps to index p - 1.
     */
    ArrayList<BhajanCat> bhajancat;
    Spinner spinner1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_hymns_language, null, false);

        final FrameLayout view = findViewById(R.id.nav_host_fragment);
        view.addView(contentView, 0);

        spinner1=contentView.findViewById(R.id.spinner1);


        Intent intent = getIntent();
        // Defaults to 1 when the extra is missing, which selects the first title branch below.
        final int langid = intent.getIntExtra("E", 1);

        SharedPreferences mPrefsLang = getSharedPreferences("applang", MODE_PRIVATE);
        String langName = mPrefsLang.getString("langname", "en");

        // Category rows limited by langid; their order fixes the order of the spinner labels.
        bhajancat = bhajdb.getAllCATDataWithLang(langid);

        ArrayList<String> cats = new ArrayList<>();
        // The label is chosen from the stored app language; unknown codes use the English name, as
        // in the audio screen.
        for(int i=0;i<bhajancat.size();i++) {
            BhajanCat bhajancat1 = bhajancat.get(i);
            if (langName.equals("en")) {
                cats.add(bhajancat1.getEname());
            } else if (langName.equals("gu")) {
                cats.add(bhajancat1.getGname());
            } else if (langName.equals("hi")) {
                cats.add(bhajancat1.getHname());
            }  else{
                cats.add(bhajancat1.getEname());
            }
        }
        // This extra first entry shifts every category down by one spinner position.
        cats.add(0, getResources().getString(R.string.all_cats));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, cats);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(dataAdapter);
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                populatefilteredlist(langid);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        bhajanlist=contentView.findViewById(R.id.bhajanlist);

        // Category id 0 means no category filter, matching spinner position 0.
        bhajans= bhajdb.getAllLangData(0,langid);
        BhajanListAdapter adapter = new BhajanListAdapter(bhajans,this);
        Log.d("COUNT", String.valueOf(bhajans.size()));
        bhajanlist.setAdapter(adapter);


        // 1-> E, 2-> G, 3-> H, 4-> M
        if(langid==1)
            getSupportActionBar().setTitle(getResources().getString(R.string.menu_hymnslang_eng));
        else if(langid==2)
            getSupportActionBar().setTitle(getResources().getString(R.string.menu_hymnslang_guj));
        else if(langid==3)
            getSupportActionBar().setTitle(getResources().getString(R.string.menu_hymnslang_hin));
        else if(langid==4)
            getSupportActionBar().setTitle(getResources().getString(R.string.menu_hymnslang_mar));
        else
            getSupportActionBar().setTitle(getResources().getString(R.string.menu_hymnslang));



        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }
    /**
     * Example: spinner position 2 gives the id of bhajancat.get(1); position 0 leaves getcatid at
     * 0, so every category in the language is listed.
     */
    public void populatefilteredlist(int langid) {
        int getcatid=0;
        if(spinner1.getSelectedItemPosition()>0) {
                getcatid = bhajancat.get(spinner1.getSelectedItemPosition() - 1).getcatid();
        }

        bhajans= bhajdb.getAllLangData(getcatid, langid);
        BhajanListAdapter adapter = new BhajanListAdapter(bhajans,this);
        Log.d("COUNT", String.valueOf(bhajans.size()));
        bhajanlist.setAdapter(adapter);
    }
}
