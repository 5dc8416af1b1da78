/*
 * Drives the app's login and backup flows under Robolectric. Each test seeds accounts or packs in
 * backend.store or on the device, acts through the real activities and dialogs, then checks the
 * store, the local files, the preferences and the static session fields. Helpers open the home
 * screen past onboarding, build packs of real WebP stickers, log in by tapping where the fields
 * are drawn, and read every text of the latest dialog. Static state the app keeps is reset after
 * every test.
 */
package com.brivelor.figurinhasanimadas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.brivelor.figurinhasanimadas.ui.MainActivity;
import com.brivelor.figurinhasanimadas.ui.SplashScreen;
import com.brivelor.figurinhasanimadas.ui.backup.BackupTypeFragment;
import com.brivelor.figurinhasanimadas.ui.create.CreateFragment;
import com.brivelor.figurinhasanimadas.ui.create.CreatePackActivity;
import com.brivelor.figurinhasanimadas.ui.login.Backup;
import com.brivelor.figurinhasanimadas.ui.login.LoginActivity;
import com.brivelor.figurinhasanimadas.ui.login.LoginAlertFragment;
import com.brivelor.figurinhasanimadas.utils.ChooseType;
import com.brivelor.figurinhasanimadas.utils.ChooserView;
import com.brivelor.figurinhasanimadas.utils.Links;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.manager.Manager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Account;
import backend.BackendRule;
import backend.Pack;
import backend.endpoints.LoginV2;
import kotlin.Unit;

/** Accounts and backup: Google and email logins, the backup screen and log out, backup v2. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Its store holds the accounts, sessions and packs that the tests seed and then check.
     */
    @Rule
    public final BackendRule backend = new BackendRule();
    private final AppDriver app = new AppDriver();
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The chooser's type lives on a companion object, so each test sets it to Static itself.
        ChooserView.Companion.setSelectedType(ChooseType.Static);
    }

    @After
    public void resetStatics() {
        // These are static fields that login, backup and pack editing set. Left as they are, a
        // session or flag from one test would carry into the next.
        Links.session = "";
        Links.logado = false;
        Links.tokenId = "";
        Backup.lasbckp = null;
        CreateFragment.cont = null;
        MainActivity.reload = false;
    }

    // ---- Google sign-in and restore

    @Test
    public void googleSignInRestoresTheAccountsPacks() throws Exception {
        // Before the app runs, ana already has a stored pack of two stickers.
        Account ana = backend.store.addAccount("ana@example.com", null, true);
        String session = backend.store.login(ana);
        Pack cats = backend.store.addUserPack(session, "cats1");
        cats.name = "Cats";
        cats.publisher = "Ana";
        cats.put("s1.webp", image());
        cats.put("s2.webp", image());
        openHome();

        LoginActivity login = (LoginActivity) app.launch(new Intent(context, LoginActivity.class));
        signInWithGoogle(login, "ana@example.com");

        // Restoring ends in a dialog, whose texts are read from its view tree.
        assertTrue(dialogTexts().contains("Your stickers were restored!"));
        // The session starts with ana's uid and a colon. The same value is kept in memory, in the
        // preferences and in the JSON that Utils.ler reads.
        assertTrue(Links.session.startsWith(ana.uid + ":"));
        assertEquals(Links.session, SharedPreferences.INSTANCE.getSessionId(context));
        assertEquals(Links.session, Utils.ler(context).getString("session"));
        JSONObject restored = Manager.getPack(context, "cats1");
        assertEquals("Cats", restored.getString("name"));
        assertEquals(2, restored.getJSONArray("stickers").length());
        // Each sticker must exist, and not be empty, both in the pack's folder and under static/.
        for (String file : new String[]{"cats1/s1.webp", "cats1/s2.webp", "static/cats1/s1.webp", "static/cats1/s2.webp"}) {
            assertTrue(file, new File(Utils.getPath(context) + file).length() > 0);
        }
        // button1 is the dialog's positive button; tapping it leads on to the home screen.
        app.click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        app.top(MainActivity.class);
    }

    // ---- The backup screen uploads, log out clears

    @Test
    public void googleSignInWithoutBackupOpensBackupWhichUploadsAndLogsOut() throws Exception {
        // Nothing is seeded for bea, so sign-in has nothing to restore and goes to the Backup
        // screen.
        openHome();
        localPack("cats1", "Cats", "s1.webp", "s2.webp");
        localPack("dogs", "Old dogs", "o1.webp");

        LoginActivity login = (LoginActivity) app.launch(new Intent(context, LoginActivity.class));
        signInWithGoogle(login, "bea@example.com");
        Backup backup = app.top(Backup.class);
        app.click(backup.findViewById(R.id.start_backup));

        Pack stored = backend.store.userPack(Links.session, "cats1");
        assertEquals("Cats", stored.name);
        for (String file : new String[]{"s1.webp", "s2.webp"}) {
            // The uploaded files match the static copies byte for byte.
            assertArrayEquals(Files.readAllBytes(new File(Utils.getPath(context) + "static/cats1/" + file).toPath()), stored.file(file));
        }
        assertTrue(dialogTexts().contains("Your stickers were backed up successfully."));
        assertTrue(((TextView) backup.findViewById(R.id.lasbckp)).getText().toString().startsWith("Last backup: "));

        // A pack made after the backup stays on the device at log out, and so does a backed-up
        // pack given a sticker since; the other backed-up one goes, "dogs", though "dogs1" starts
        // with it.
        localPack("dogs1", "Dogs", "d1.webp");
        sticker("cats1", "s3.webp");
        app.click(backup.findViewById(R.id.logout));
        app.top(MainActivity.class);
        JSONArray left = Manager.listPacks(context);
        assertEquals(2, left.length());
        // Listing order is cats1 then dogs1, and cats1 keeps all three stickers, s3 included.
        assertEquals("cats1", left.getJSONObject(0).getString("identifier"));
        assertEquals(3, left.getJSONObject(0).getJSONArray("stickers").length());
        assertEquals("dogs1", left.getJSONObject(1).getString("identifier"));
        assertEquals("", Links.session);
        assertEquals("", SharedPreferences.INSTANCE.getSessionId(context));
        assertFalse(new File(context.getFilesDir(), "dados.json").exists());
        // Log out uploads nothing: the stored pack still holds only the two files from the backup.
        assertEquals(List.of("s1.webp", "s2.webp"), stored.files());
    }

    // ---- Email login, verification and forgotten password

    @Test
    public void emailLoginTellsWrongPasswordsAndUnverifiedEmailsAndStoresTheSession() {
        backend.store.addAccount("ana@example.com", "secret1", true);
        MainActivity home = openHome();
        List<String> loggedIn = new ArrayList<>();
        LoginAlertFragment dialog = new LoginAlertFragment(email -> {
            loggedIn.add(email);
            return Unit.INSTANCE;
        });
        show(home, dialog);

        // An empty email is turned away with a toast. A wrong password gets its own toast and
        // stores no session.
        submitLogin(dialog, "", "secret1");
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        submitLogin(dialog, "ana@example.com", "wrong12");
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        assertEquals("", Links.session);

        // An address with no account gets one verification mail and the VerifyEmailAlert dialog;
        // got it then closes that dialog.
        submitLogin(dialog, "new@example.com", "secret2");
        DialogFragment verify = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("VerifyEmailAlert");
        assertEquals(List.of("verify"), backend.store.account("new@example.com").mails);
        app.click(verify.requireView().findViewById(R.id.btn_got_it));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("VerifyEmailAlert"));

        // A fresh login dialog is shown for the attempt that succeeds.
        dialog = new LoginAlertFragment(email -> {
            loggedIn.add(email);
            return Unit.INSTANCE;
        });
        show(home, dialog);
        submitLogin(dialog, "ana@example.com", "secret1");
        assertEquals("Logged in successfully", ShadowToast.getTextOfLatestToast());
        // The callback ran exactly once, for the success only, with the email that was typed.
        assertEquals(List.of("ana@example.com"), loggedIn);
        // The new session belongs to ana's account in the store.
        assertEquals(backend.store.account("ana@example.com"), backend.store.owner(Links.session));
        assertEquals(Links.session, SharedPreferences.INSTANCE.getSessionId(context));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void forgotPasswordSendsTheEmailToTheServerAndShowsItsAnswer() {
        Account ana = backend.store.addAccount("ana@example.com", "secret1", true);
        MainActivity home = openHome();
        LoginAlertFragment login = new LoginAlertFragment(email -> Unit.INSTANCE);
        show(home, login);
        app.click(login.requireView().findViewById(R.id.txt_forgot_pwd));
        DialogFragment forgot = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("forgotPasswordAlert");

        ((EditText) forgot.requireView().findViewById(R.id.restore_pwd_email_edit_text)).setText("nobody@example.com");
        app.click(forgot.requireView().findViewById(R.id.login_btn));
        assertEquals("Email not registered", ShadowToast.getTextOfLatestToast());
        ((EditText) forgot.requireView().findViewById(R.id.restore_pwd_email_edit_text)).setText("ana@example.com");
        app.click(forgot.requireView().findViewById(R.id.login_btn));
        assertEquals("We've sent you an email to restore your password", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("reset password"), ana.mails);
        assertFalse(forgot.isAdded());
    }

    // ---- Backup v2

    @Test
    public void backupCopyUploadsNewPacksAndDeletionsAndADownloadOnACleanInstallRestoresThem() throws Exception {
        backend.store.addAccount("ana@example.com", "secret1", true);
        MainActivity home = openHome();
        localPack("cats1", "Cats", "s1.webp", "s2.webp");
        localPack("dogs1", "Dogs", "d1.webp");
        emailLogin(home, "ana@example.com", "secret1");

        // No copy yet: the download offers to make one, which uploads both packs.
        DialogFragment type = show(home, new BackupTypeFragment());
        app.click(type.requireView().findViewById(R.id.btn_download_backup_copy));
        DialogFragment none = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("NoBackupCopyAlertFragment");
        app.click(none.requireView().findViewById(R.id.btn_create_backup_copy));
        // Both packs reach the store with all their files, and the local pack is flagged as backed
        // up.
        assertEquals(2, backend.store.userPack(Links.session, "cats1").files().size());
        assertEquals(1, backend.store.userPack(Links.session, "dogs1").files().size());
        assertTrue(Manager.getPack(context, "cats1").getBoolean("backup"));

        // Dogs deleted in the pack editor: the next copy removes it from the server.
        app.click(MainActivity.binding.profileBtn);
        // Position 1 of the profile's pack list is dogs1, the second pack made.
        app.click(CreateFragment.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        CreatePackActivity editor = app.top(CreatePackActivity.class);
        shadowOf(editor).clickMenuItem(R.id.exc_pack);
        // positive confirms the deletion asked for by exc_pack.
        app.click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        type = show(home, new BackupTypeFragment());
        app.click(type.requireView().findViewById(R.id.btn_create_backup_copy));
        // The new copy drops dogs1 from the store, keeps cats1 on the device and leaves the list
        // of deleted packs empty.
        assertNull(backend.store.userPack(Links.session, "dogs1"));
        assertEquals("Cats", Manager.getPack(context, "cats1").getString("name"));
        assertEquals(0, Manager.listDeletedPacks(context).length());

        // A clean install: no packs, no session; log in and download the copy.
        deleteAll(new File(Utils.getPath(context)));
        // The preferences named here are cleared along with the pack folder and the in-memory
        // session.
        context.getSharedPreferences("mediation_stored_info", 0).edit().clear().commit();
        Links.session = "";
        emailLogin(home, "ana@example.com", "secret1");
        type = show(home, new BackupTypeFragment());
        app.click(type.requireView().findViewById(R.id.btn_download_backup_copy));
        assertTrue(dialogTexts().contains("Your stickers were restored successfully."));
        JSONArray restored = Manager.listPacks(context);
        // Only cats1 comes back, since dogs1 was removed from the copy.
        assertEquals(1, restored.length());
        assertEquals("Cats", restored.getJSONObject(0).getString("name"));
        for (String file : new String[]{"cats1/s1.webp", "cats1/s2.webp", "static/cats1/s1.webp", "static/cats1/s2.webp"}) {
            assertTrue(file, new File(Utils.getPath(context) + file).length() > 0);
        }

        type = show(home, new BackupTypeFragment());
        app.click(type.requireView().findViewById(R.id.btn_log_out));
        assertEquals("You are logged out", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(context.getFilesDir(), "dados.json").exists());
        assertEquals("", SharedPreferences.INSTANCE.getSessionId(context));
        // Application.onCreate runs again; after the log out it finds no session to bring back.
        context.onCreate();
        assertEquals("", Links.session);
    }

    /** The session a login stored is the one the requests send after the app starts again. */
    @Test
    public void theStoredSessionComesBackWhenTheAppStartsAgain() {
        backend.store.addAccount("ana@example.com", "secret1", true);
        MainActivity home = openHome();
        emailLogin(home, "ana@example.com", "secret1");
        String session = Links.session;

        // Clearing the field and running Application.onCreate again shows that the session is read
        // back from storage, not left over in memory.
        Links.session = "";
        context.onCreate();
        assertEquals(session, Links.session);
    }

    // ---- Helpers

    private MainActivity openHome() {
        // Marks onboarding as done and grants the media, notification and overlay permissions. The
        // start-up flow then ends on MainActivity, which app.top returns.
        SharedPreferences.INSTANCE.putBoolean("isonboarding", true, context);
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.POST_NOTIFICATIONS);
        ShadowSettings.setCanDrawOverlays(true);
        app.start(SplashScreen.class);
        return app.top(MainActivity.class);
    }

    /**
     * Taps "sign in"; with no Google Play services here the sign-in activity answers a failure, so
     * the test then gives LoginActivity the result Google's sign-in gives for that account.
     */
    private void signInWithGoogle(LoginActivity login, String email) throws Exception {
        app.click(login.findViewById(R.id.entrar));
        assertEquals("something went wrong", ShadowToast.getTextOfLatestToast());
        // The fields of a signed-in account in the JSON that GoogleSignInAccount.zab is given; the
        // token comes from LoginV2.idToken for the same email.
        JSONObject signedIn = new JSONObject().put("id", "1").put("tokenId", LoginV2.idToken(email)).put("email", email)
                .put("expirationTime", "0").put("obfuscatedIdentifier", "1").put("grantedScopes", new JSONArray());
        Intent result = new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zab(signedIn.toString()));
        shadowOf(login).callOnActivityResult(300, Activity.RESULT_OK, result);
        // Lets the work the result started run before the caller checks anything.
        app.settle();
    }

    private void emailLogin(MainActivity home, String email, String password) {
        // The callback does nothing here; the success toast is the check.
        LoginAlertFragment dialog = new LoginAlertFragment(it -> Unit.INSTANCE);
        show(home, dialog);
        submitLogin(dialog, email, password);
        assertEquals("Logged in successfully", ShadowToast.getTextOfLatestToast());
    }

    /** Taps each field, types into it and taps the button, each where the dialog draws it. */
    private void submitLogin(DialogFragment dialog, String email, String password) {
        for (int id : new int[]{R.id.email_edit_text, R.id.password_edi_text, R.id.login_btn}) {
            View view = dialog.requireView().findViewById(id);
            // A width of 0 would mean the field has not been laid out, and the tap would miss it.
            assertTrue(view.getWidth() > 0);
            // Taps the centre: a 300 by 48 field is tapped at 150, 24.
            app.tap(view, view.getWidth() / 2, view.getHeight() / 2);
            if (view instanceof EditText) {
                // The tap itself must have focused the field before the text goes in.
                assertTrue(view.hasFocus());
                ((EditText) view).setText(id == R.id.email_edit_text ? email : password);
            }
        }
    }

    private <T extends DialogFragment> T show(FragmentActivity activity, T dialog) {
        // The tag is the class's simple name, for example BackupTypeFragment.
        dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
        // Callers read the dialog's view straight after, so the app is settled first.
        app.settle();
        return dialog;
    }

    /** A pack of static stickers made as the app's editor makes one. */
    private void localPack(String identifier, String name, String... stickers) throws Exception {
        Manager.createPack(identifier, name, "Ana", context);
        for (String sticker : stickers) {
            sticker(identifier, sticker);
        }
        CreateFragment.attP();
        app.settle();
    }

    private void sticker(String identifier, String sticker) throws Exception {
        // The sticker is written into the folder at Utils.getPath plus the pack id, the path the
        // restore checks also use.
        File file = new File(Utils.getPath(context) + identifier, sticker);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), image());
        Manager.addSickerFromPack(identifier, sticker, context, false);
        Utils.generateAnimForShare(context, identifier, sticker);
    }

    private static byte[] image() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A blank 512 by 512 bitmap compressed to WebP at quality 90 gives real image bytes of
        // non-zero length, so the file length checks have something to find.
        Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.WEBP, 90, bytes);
        return bytes.toByteArray();
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        // Starting at the decor view reaches the title, the message and the buttons alike.
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Buttons extend TextView, so their labels are collected too.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth first: a group's own text, if any, comes before its children's.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void deleteAll(File file) {
        // listFiles returns null for a plain file or a missing path, and those go straight to
        // delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        // Children go first, because File.delete fails on a directory that is not empty.
        file.delete();
    }
}
