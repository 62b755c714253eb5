package com.evvalio.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evvalio.app.MathApp;
import com.evvalio.guilib.RoundedImageView;
import com.evvalio.mathchat.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.database.BkgDatabase;
import app.database.Databases;
import app.database.ChatDatabase;
import app.database.ShapesDatabase;
import app.editor.PageLayout;
import app.editor.Position;
import app.editor.RenderSettings;
import app.io.StorageUtils;
import server.ServerApi;
import stubs.AgeSignalsStandIn;
import stubs.ServerRule;
import sync.SyncInitializer;

/** Account screens, settings and backup, run from the app as it starts, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Runs before every test, so saved messages, backgrounds and shapes from one test cannot
     * change counts in another; the backup test expects exactly two saved messages after its
     * restore.
     */
    @Before
    public void freshDatabases() throws Exception {
        Databases.reset();
    }

    @After
    public void reset() {
        // JUnit does not fix test order, so clearing verification here keeps the default-refusal
        // test seeing the gate closed whatever ran before it.
        AgeSignalsStandIn.setVerified(false);
    }

    // Runs the main looper until the app's background work has answered.
    public static void settle(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 rounds of 25 ms, about five seconds, and stops as soon as done reports
        // true; between rounds, idle() runs whatever the background work has posted to the main
        // looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last idle runs even when done was already true or the rounds ran out, so callbacks
        // posted by the step that made it true are handled; a timeout is not an error here, and
        // the caller's assertion fails instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        // Gives the most recently shown dialog, so callers rely on the step just performed having
        // shown a new one.
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        // android.R.id.message is the message view in both dialog kinds that confirm handles.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    // Presses OK on the latest dialog (the code uses both AlertDialog kinds).
    static void confirm() {
        Dialog dialog = dialog();
        // The androidx AlertDialog is not a subclass of android.app.AlertDialog, so each kind
        // needs its own cast; a dialog of any other class would throw ClassCastException in the
        // else branch.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Runs the button's click handling on the main looper before the test's next step reads
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, with no key events; the activities read the fields only when their
     * button is clicked.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void verifyAge() {
        Application app = RuntimeEnvironment.getApplication();
        AgeSignalsStandIn.install(app);
        AgeSignalsStandIn.setVerified(true);
        SyncInitializer.init(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String signIn(String name) throws Exception {
        // Registers straight through ServerApi, with no screens and no age check; the reply's
        // message is taken as the token and applied as the login.
        String token = ServerApi.register(name, "a@b.c", "pw_" + name).message;
        MathApp.applyLogin(name, token);
        return token;
    }

    // The manifest's providers (Firebase start-up), which Android creates before the app runs.
    public static void providers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each provider is built and created with its own ProviderInfo, as Android does at process
        // start.
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    static TextView header(MainActivity main) {
        // The name view inside the drawer's first header view, read to check who is signed in.
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.nav_header_textView);
    }

    @Test
    public void loginAndSignupAreRefusedByTheAgeGateByDefault() {
        // verifyAge is not called and the After method has cleared verification, so the gate is
        // closed here.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.loginUserName, "nobody");
        type(login, R.id.loginPassword, "pw");
        login.findViewById(R.id.logButton).performClick();
        assertEquals("Login is only permitting for age 16 and above", message(dialog()));
        login.findViewById(R.id.emailsignup).performClick();
        assertEquals("Signup is only permitting for age 16 and above", message(dialog()));
        // Neither refused button started an activity, so the signup screen never opened.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("guest", MathApp.userName);
    }

    @Test
    public void registeredUserLogsInAndTheDrawerShowsTheName() throws Exception {
        verifyAge();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.emailsignup).performClick();
        // Builds SignupActivity from the intent that LoginActivity started, as the system would.
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(signup, R.id.signupUserName, "amy_1");
        type(signup, R.id.signupPassword, "secret1");
        type(signup, R.id.signupReenterPassword, "secret1");
        signup.findViewById(R.id.logButton).performClick();
        // The terms from asset tos, in a box 80% of the screen high.
        Dialog terms = dialog();
        assertTrue(((TextView) terms.findViewById(R.id.webView)).getText().toString().startsWith("Terms of use"));
        // A positive height is an explicit pixel size; MATCH_PARENT and WRAP_CONTENT are both
        // negative, so this rules them out.
        assertTrue(terms.findViewById(R.id.tosLinear).getLayoutParams().height > 0);
        confirm();
        // The signup activity finishes once registration is answered, so isFinishing marks the end
        // of the background work.
        settle(signup::isFinishing);
        assertEquals("amy_1", MathApp.userName);

        // Signs out so that the second half proves the new account can log in again through the
        // login screen.
        MathApp.signOut();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.loginUserName, "amy_1");
        type(login, R.id.loginPassword, "secret1");
        login.findViewById(R.id.logButton).performClick();
        settle(login::isFinishing);
        assertEquals("amy_1", MathApp.userName);
        assertEquals(0, MathApp.session.end);
        assertEquals(32, StorageUtils.readUiState().text.length());

        providers();
        // Built after providers(), with the login already stored, so the drawer header can show
        // the name.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("amy_1", header(main).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheCodesMessage() throws Exception {
        verifyAge();
        ServerApi.register("amy_2", "a@b.c", "secret2");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.loginUserName, "amy_2");
        type(login, R.id.loginPassword, "wrong");
        login.findViewById(R.id.logButton).performClick();
        // Waits until the latest dialog is an androidx AlertDialog, the kind that the failed
        // login's answer shows.
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The expected text comes from MathApp.encodedStrings, not a literal, so it follows the
        // app's own strings.
        assertEquals(MathApp.encodedStrings[37], message(dialog()));
        assertEquals("guest", MathApp.userName);
    }

    @Test
    public void emptyFieldIsCaughtBeforeRegistering() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // Only the user name is left empty; no verifyAge call and no server sign-in follow, and
        // the user stays guest.
        type(signup, R.id.signupPassword, "secret3");
        type(signup, R.id.signupReenterPassword, "secret3");
        signup.findViewById(R.id.logButton).performClick();
        assertEquals(MathApp.encodedStrings[182], message(dialog()));
        assertEquals("guest", MathApp.userName);
    }

    /**
     * Depth-first search in child order that returns the first view of the given type whose PREFID
     * tag equals prefId; Integer.equals is false for a null tag or a tag of another type, and the
     * method returns null when nothing matches.
     */
    static <T extends View> T tagged(View view, int prefId, Class<T> type) {
        if (type.isInstance(view) && Integer.valueOf(prefId).equals(view.getTag(R.id.PREFID))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = tagged(((ViewGroup) view).getChildAt(i), prefId, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same depth-first search, but by exact button text; it returns null when no button matches,
     * and the caller's performClick then throws.
     */
    static Button find(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // In French, as the server's SUCCESS reply must be recognised whatever the language.
    @Test
    @Config(qualifiers = "fr")
    public void profilePictureUploadsAndShowsInTheDrawer() throws Exception {
        signIn("amy_3");
        // signIn has already stored the user, so the settings screen offers the upload for that
        // name.
        PreferenceActivity preferences = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // The square the cropper hands back from the gallery pick.
        preferences.selectedBitmap = picture;
        find(preferences.findViewById(R.id.settings), MathApp.encodedStrings[127]).performClick();
        // Waits until the upload's answer has set MathApp.profileImage.
        settle(() -> MathApp.profileImage != null);
        assertEquals(MathApp.encodedStrings[114], ShadowToast.getTextOfLatestToast());
        // The picture must now exist both in local storage under the user's name and on the
        // server.
        assertNotNull(StorageUtils.readFileBytes("amy_3", true));
        assertNotNull(ServerApi.getProfileImage("amy_3"));

        providers();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RoundedImageView image = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.nav_header_imageView);
        // assertSame checks that the drawer shows the very Bitmap instance held in
        // MathApp.profileImage.
        assertSame(MathApp.profileImage, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void settingsPersistAcrossARestart() {
        PreferenceActivity preferences = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        View settings = preferences.findViewById(R.id.settings);
        // The field tagged 100 takes the font size, and the three clicked rows, with the text
        // buttons found after two of them, are expected to set the three flags checked below to 1.
        tagged(settings, 100, EditText.class).setText("30");
        tagged(settings, 101, TextView.class).performClick();
        tagged(settings, 104, TextView.class).performClick();
        find(settings, MathApp.encodedStrings[149]).performClick();
        tagged(settings, 103, TextView.class).performClick();
        find(settings, MathApp.encodedStrings[161]).performClick();

        // A new RenderSettings loaded from storage, rather than the live instance, proves the
        // values were persisted.
        RenderSettings restarted = new RenderSettings();
        restarted.load();
        assertEquals(30, restarted.fontSize);
        assertEquals(1, restarted.fontStyle);
        assertEquals(1, restarted.persianNumerals);
        assertEquals(1, restarted.startInForum);
        // Start in forum: a new dashboard opens on the forum.
        MathApp.resources.load();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MathApp.encodedStrings[41], ((TextView) main.findViewById(R.id.titleBartitle)).getText().toString());
    }

    static Intent request(Activity activity) {
        // Takes the next start-for-result intent that Robolectric recorded, so each call reads the
        // picker request the latest step made.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void backupRestoresIntoAnEmptyAppWithoutDuplicates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatDatabase chats = ChatDatabase.getInstance(app);
        // Two saved equations whose data is the text's bytes, each at level 1 and topic 3.
        for (String text : new String[]{"x^2+1", "a+b=c"}) {
            PageLayout equation = new PageLayout();
            equation.data = text.getBytes();
            equation.level = 1;
            equation.topicId = 3;
            chats.insertSavedMessage(equation);
        }
        Position background = new Position();
        // The background record is keyed by the id of the first saved message and holds the colour
        // in its column field.
        background.row = ((PageLayout) chats.getSavedMessages(0, null).get(0)).messageId;
        background.column = Color.YELLOW;
        BkgDatabase.getInstance(app).saveItem(background);
        ShapesDatabase.getInstance(app).saveShape("SH:0.3:shape");
        // The two documents the system picker creates and opens.
        Uri equations = Uri.parse("content://documents/savedEquation.bkp");
        Uri shapes = Uri.parse("content://documents/savedShapes.bkp");
        ByteArrayOutputStream equationFile = new ByteArrayOutputStream();
        ByteArrayOutputStream shapeFile = new ByteArrayOutputStream();
        // Whatever the backup writes to these document URIs lands in the byte arrays kept for the
        // import.
        shadowOf(app.getContentResolver()).registerOutputStream(equations, equationFile);
        shadowOf(app.getContentResolver()).registerOutputStream(shapes, shapeFile);

        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        backup.findViewById(R.id.backupButton).performClick();
        // Confirming the first dialog makes the activity ask for a document to create, which
        // request reads back.
        confirm();
        Intent create = request(backup);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("savedEquation.bkp", create.getStringExtra(Intent.EXTRA_TITLE));
        // Hands the picker's answer back as if the user chose the equation document.
        shadowOf(backup).receiveResult(create, Activity.RESULT_OK, new Intent().setData(equations));
        assertEquals(MathApp.encodedStrings[4], message(dialog()));
        confirm();
        confirm();
        // The two confirms lead to the second picker request, which gets the shapes document.
        shadowOf(backup).receiveResult(request(backup), Activity.RESULT_OK, new Intent().setData(shapes));

        // An empty app.
        for (Object saved : chats.getSavedMessages(0, null)) {
            // Deletes every saved message, and then the one shape, so the import starts from an
            // empty app.
            chats.deleteSavedMessage((PageLayout) saved);
        }
        ShapesDatabase.getInstance(app).deleteShape("SH:0.3:shape");

        // The saved bytes are served back when the activity opens the same URIs for reading.
        shadowOf(app.getContentResolver()).registerInputStream(equations, new ByteArrayInputStream(equationFile.toByteArray()));
        shadowOf(app.getContentResolver()).registerInputStream(shapes, new ByteArrayInputStream(shapeFile.toByteArray()));
        backup.findViewById(R.id.importButton).performClick();
        confirm();
        shadowOf(backup).receiveResult(request(backup), Activity.RESULT_OK, new Intent().setData(equations));
        // The message is built from three string fragments, each followed by a count; the first
        // count is 2, for two records added, and the others are 0.
        assertEquals(MathApp.encodedStrings[26] + 2 + MathApp.encodedStrings[27] + 0 + MathApp.encodedStrings[28] + 0, message(dialog()));
        confirm();
        confirm();
        shadowOf(backup).receiveResult(request(backup), Activity.RESULT_OK, new Intent().setData(shapes));
        List restored = chats.getSavedMessages(0, null);
        assertEquals(2, restored.size());
        assertArrayEquals("x^2+1".getBytes(), ((PageLayout) restored.get(0)).data);
        assertEquals(3, ((PageLayout) restored.get(1)).topicId);
        // The restored background is found under the restored message's own id, so the link
        // between message and background survives the import.
        assertEquals(Color.YELLOW, BkgDatabase.getInstance(app).getItem(((PageLayout) restored.get(0)).messageId).column);
        assertEquals(1, ShapesDatabase.getInstance(app).getShapeStrings().size());

        // Importing again adds nothing: both records are counted as already there.
        shadowOf(app.getContentResolver()).registerInputStream(equations, new ByteArrayInputStream(equationFile.toByteArray()));
        backup.findViewById(R.id.importButton).performClick();
        confirm();
        shadowOf(backup).receiveResult(request(backup), Activity.RESULT_OK, new Intent().setData(equations));
        assertEquals(MathApp.encodedStrings[26] + 2 + MathApp.encodedStrings[27] + 0 + MathApp.encodedStrings[28] + 2, message(dialog()));
        // The count is unchanged, so the repeated import inserted no duplicate.
        assertEquals(2, chats.getSavedMessages(0, null).size());
    }

    @Test
    public void passwordChangeFromSettingsKeepsTheUserSignedIn() throws Exception {
        signIn("amy_5");
        PreferenceActivity preferences = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        // The button found by its text starts SignupActivity, which here serves for the password
        // change.
        find(preferences.findViewById(R.id.settings), MathApp.encodedStrings[165]).performClick();
        SignupActivity change = Robolectric.buildActivity(SignupActivity.class, shadowOf(preferences).getNextStartedActivity()).setup().get();
        // The user name arrives filled in with the signed-in user.
        assertEquals("amy_5", ((EditText) change.findViewById(R.id.signupUserName)).getText().toString());
        type(change, R.id.signupPassword, "newpw5");
        type(change, R.id.signupReenterPassword, "newpw5");
        change.findViewById(R.id.logButton).performClick();
        settle(change::isFinishing);
        assertEquals("amy_5", MathApp.userName);
        // A fresh server login with the new password succeeds and gives back a 32-character
        // message.
        assertEquals(32, ServerApi.login("amy_5", "newpw5").message.length());
    }

    @Test
    public void deleteIdFromTheDrawerSubmitsTheRequest() throws Exception {
        signIn("amy_6");
        providers();
        // Providers are created first, and the user is signed in, so the drawer offers the delete
        // entry.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.drawer_delete, 0);
        confirm();
        // The confirmation's request is answered in the background, so the test waits until a
        // toast appears.
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ID Delete Request has been submitted"));
    }

    @Test
    public void logoutFromTheDrawerReturnsToGuest() throws Exception {
        signIn("amy_4");
        providers();
        // Signed in before the activity is built, so the header shows the user's name first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("amy_4", header(main).getText().toString());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.drawer_logout, 0);
        assertEquals(MathApp.encodedStrings[107], message(dialog()));
        confirm();
        // The user name is back to guest both in memory and in storage.
        assertEquals("guest", MathApp.userName);
        assertEquals("guest", StorageUtils.readUserName());
        assertEquals(MathApp.encodedStrings[100], header(main).getText().toString());
        // Once the user is a guest, a click on the header opens LoginActivity.
        header(main).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
