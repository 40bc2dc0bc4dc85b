/*
 * Drives sign-in under the TestSupport.OnlineApp rule. signIn fills in the email and password
 * fields and taps login, and profiles counts the rows fetchlogin returns. The tests cover four
 * flows: the hymn heart asking for sign-in, then marking the favourite after return; empty fields
 * and a wrong password reported on screen with nothing stored; an account made with Google routed
 * to SocialScreen, whose two buttons both lead back to EnterScreen; and Settings signing in, then
 * showing the account in MyAccount, whose sign-out returns to Home. Background results are awaited
 * with waitUntil before anything is asserted.
 */
package solvalin.hymnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solvalin.hymnapp.TestSupport.nextStarted;
import static solvalin.hymnapp.TestSupport.open;
import static solvalin.hymnapp.TestSupport.text;
import static solvalin.hymnapp.TestSupport.waitUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign in (EnterScreen) against the site stand-in, SocialScreen for an account made with Google,
 * and MyAccount with sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final TestSupport.OnlineApp app = new TestSupport.OnlineApp();

    private static void signIn(EnterScreen screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.txtemail)).setText(email);
        ((EditText) screen.findViewById(R.id.txtpassword)).setText(password);
        screen.findViewById(R.id.btnlogin).performClick();
    }

    private int profiles() {
        // This count is 1 after a successful sign-in and 0 after the failed or redirected attempts
        // here.
        return new BhajProfileDBAdapter(context).fetchlogin().getCount();
    }

    @Test
    public void signingInFromTheHymnsHeartReturnsToTheHymnWhoseHeartThenMarksIt() throws Exception {
        Intent intent = new Intent(context, BhajanDetails.class).putExtra("bhajno", 13);
        BhajanDetails hymn = Robolectric.buildActivity(BhajanDetails.class, intent).setup().get();
        // The hymn's details arrive asynchronously, so the test waits until the content view is
        // visible.
        waitUntil(() -> hymn.findViewById(R.id.relfull).getVisibility() == View.VISIBLE);
        ImageView heart = hymn.findViewById(R.id.favimg);

        // While signed out, the heart opens a dialog. Confirming it and idling the looper lets the
        // hymn screen start EnterScreen.
        heart.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EnterScreen enter = open(hymn, EnterScreen.class);
        signIn(enter, "asha@example.org", "lotus-42");
        // EnterScreen finishing marks the end of sign-in and the return to the hymn. Exactly one
        // profile row must then be stored.
        waitUntil(enter::isFinishing);
        assertEquals(1, profiles());

        // With a profile stored, the same heart now marks the hymn. The toast confirms it, and the
        // icon switches to the favourite drawable.
        heart.performClick();
        waitUntil(() -> context.getString(R.string.marked_as_fav).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordIsSaidOnTheScreenAndNothingIsStored() throws Exception {
        EnterScreen enter = Robolectric.buildActivity(EnterScreen.class).setup().get();

        // Each empty field is reported as soon as the click returns, with no wait.
        signIn(enter, "asha@example.org", "");
        assertEquals(context.getString(R.string.enter_email_password), text(enter, R.id.lblmessage));
        signIn(enter, "", "lotus-42");
        assertEquals(context.getString(R.string.enter_email_password), text(enter, R.id.lblmessage));

        signIn(enter, "asha@example.org", "lotus-4");
        // The wrong-password text arrives after background work, so the test waits for it. It is
        // compared word for word.
        waitUntil(() -> text(enter, R.id.lblmessage).equals("The password is not right."));
        assertEquals(0, profiles());
        assertFalse(enter.isFinishing());
    }

    @Test
    public void aGoogleAccountGoesToSocialScreenWhichMailsAPasswordLinkOrSkipsBack() throws Exception {
        EnterScreen enter = Robolectric.buildActivity(EnterScreen.class).setup().get();
        signIn(enter, "ravi@example.org", "anything");
        // SocialScreen is started asynchronously, so the test waits until some activity has been
        // started.
        waitUntil(() -> shadowOf(enter).peekNextStartedActivity() != null);
        SocialScreen social = open(enter, SocialScreen.class);
        assertEquals("ravi@example.org", text(social, R.id.txtemail));
        // For a Google account, only the Google tag is shown; the Facebook tag and the "or"
        // separator are hidden.
        assertEquals(View.VISIBLE, social.findViewById(R.id.google_image_tag).getVisibility());
        assertEquals(View.GONE, social.findViewById(R.id.fb_image_tag).getVisibility());
        assertEquals(View.GONE, social.findViewById(R.id.or_tag).getVisibility());
        assertEquals(0, profiles());

        social.findViewById(R.id.btncontinue).performClick();
        // A ProgressDialog is also an AlertDialog, so the wait skips it until the result dialog
        // replaces it as the latest one.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog sent = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.reset_email_Sent), shadowOf(sent).getMessage().toString());
        // Confirming the result dialog and idling the looper must return the user to EnterScreen.
        sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        nextStarted(social, EnterScreen.class);

        // Skip also returns to EnterScreen, without sending anything.
        social.findViewById(R.id.lblskip).performClick();
        nextStarted(social, EnterScreen.class);
    }

    @Test
    public void settingsSignsInFromItsAccountRowThenShowsTheAccountWhichSignsOutToHome() throws Exception {
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        Settings settings = controller.get();
        settings.AppLoginLayout.performClick();
        EnterScreen enter = open(settings, EnterScreen.class);
        signIn(enter, "asha@example.org", "lotus-42");
        waitUntil(enter::isFinishing);
        // The signed-in email is expected only after Settings is paused and resumed, as happens
        // when EnterScreen finishes.
        controller.pause().resume();
        assertEquals("asha@example.org", settings.txtAppLoginName.getText().toString());

        settings.AppLoginLayout.performClick();
        MyAccount account = open(settings, MyAccount.class);
        // MyAccount shows the name, email and mobile of the profile stored at sign-in.
        assertEquals("Asha Patel", text(account, R.id.acc_name));
        assertEquals("asha@example.org", text(account, R.id.acc_email));
        assertEquals("+91 9800011111", text(account, R.id.acc_mobile));

        // Sign-out starts Home and finishes the account screen.
        account.findViewById(R.id.btnsignout).performClick();
        nextStarted(account, Home.class);
        assertTrue(account.isFinishing());
        // A new Settings showing not_logined shows that sign-out removed the stored profile.
        Settings signedOut = Robolectric.buildActivity(Settings.class).setup().get();
        assertEquals(context.getString(R.string.not_logined), signedOut.txtAppLoginName.getText().toString());
    }
}
