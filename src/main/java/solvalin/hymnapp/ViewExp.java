/*
 * Fills the shared screen frame under the experience list's title, then copies four string extras
 * into the four text views.
 */
package solvalin.hymnapp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows one devotee experience from the extras that opendeeplinkbhajan puts (title, name, subdate,
 * comments).
 */
public class ViewExp extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = showScreen(R.layout.view_exp, getString(R.string.menu_listexp));

        // A key missing from the extras gives null, which the TextView shows as empty text.
        Bundle extras = getIntent().getExtras();
        ((TextView) contentView.findViewById(R.id.exp_title)).setText(extras.getString("title"));
        ((TextView) contentView.findViewById(R.id.exp_name)).setText(extras.getString("name"));
        ((TextView) contentView.findViewById(R.id.exp_date)).setText(extras.getString("subdate"));
        ((TextView) contentView.findViewById(R.id.exp_comments)).setText(extras.getString("comments"));
    }
}
