/*
 * Shows the stored profile inside MainActivity's frame and signs out on request. The cursor from
 * fetchlogin is read only when it has rows. Sign-out deletes the stored login, starts Home and
 * finishes this screen.
 */
package solvalin.hymnapp;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The signed-in account: the stored profile's name, email and mobile, and sign-out.
 */
public class MyAccount extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = showScreen(R.layout.my_account, getString(R.string.my_account));

        final BhajProfileDBAdapter profile = new BhajProfileDBAdapter(this);
        Cursor c = profile.fetchlogin();
        // With no stored login the three text views keep their layout text; the cursor is closed
        // in either case.
        if (c.getCount() != 0) {
            ((TextView) contentView.findViewById(R.id.acc_name)).setText(
                    c.getString(c.getColumnIndex("first_name")) + " " + c.getString(c.getColumnIndex("last_name")));
            ((TextView) contentView.findViewById(R.id.acc_email)).setText(c.getString(c.getColumnIndex("uemail")));
            ((TextView) contentView.findViewById(R.id.acc_mobile)).setText(
                    c.getString(c.getColumnIndex("mob_coun_code")) + " " + c.getString(c.getColumnIndex("mobileno")));
        }
        c.close();

        contentView.findViewById(R.id.btnsignout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored login is deleted first; finish then removes this screen, so Back from
                // Home does not return to it.
                profile.deletelogin();
                startActivity(new Intent(MyAccount.this, Home.class));
                finish();
            }
        });
    }
}
