/*
 * Puts a plain ListView of four localized language names into the shared screen frame. It maps the
 * tapped row's 0-based index to a 1-based language id for HymnsLanguage.
 */
package solvalin.hymnapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the hymn languages; a tap opens HymnsLanguage with the language id (1 English, 2 Gujarati,
 * 3 Hindi, 4 Marathi) in the extra "E".
 */
public class SelectLanguage extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is found inside the view that showScreen returns, not the activity root.
        View contentView = showScreen(R.layout.activity_hymns_category, getString(R.string.menu_hymnslang));

        // The array order fixes the ids, because row i sends i + 1. The Gujarati row (index 1)
        // sends 2, and Marathi (index 3) sends 4. Reordering these entries changes which language
        // each row opens.
        String[] langs = {getString(R.string.menu_hymnslang_eng), getString(R.string.menu_hymnslang_guj),
                getString(R.string.menu_hymnslang_hin), getString(R.string.menu_hymnslang_mar)};
        ListView list = contentView.findViewById(R.id.bhajanlist);
        // simple_list_item_1 shows each String as a single text row.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, langs));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(SelectLanguage.this, HymnsLanguage.class);
                intent.putExtra("E", i + 1);
                startActivity(intent);
            }
        });
    }
}
