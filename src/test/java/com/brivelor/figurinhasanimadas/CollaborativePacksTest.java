/*
 * Checks the collaborative pack flows end to end under Robolectric, starting at the splash screen
 * and using the backend rule's store as the server. The flows are: turning a My packs row
 * collaborative, inviting friends by email and using the manage popup, accepting an invitation
 * offered at start, and adding, deleting and copying stickers in shared packs. Each test seeds
 * accounts and server packs through backend.store and builds local packs through Manager. It then
 * clicks through the screens with AppDriver and asserts both on the store and on the local pack
 * JSON. The app keeps session, premium and UI state in static fields, so setUp and resetStatics
 * put that state back around every test.
 */
package com.brivelor.figurinhasanimadas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapty.Adapty;
import com.brivelor.figurinhasanimadas.ui.MainActivity;
import com.brivelor.figurinhasanimadas.editing.FakeMediaStore;
import com.brivelor.figurinhasanimadas.editing.FfprobeMediaMetadataRetriever;
import com.brivelor.figurinhasanimadas.ui.SplashScreen;
import com.brivelor.figurinhasanimadas.ui.collaborator.CreatePackActivity2;
import com.brivelor.figurinhasanimadas.ui.create.CreateFragment;
import com.brivelor.figurinhasanimadas.ui.editing.GalleryEditorActivity;
import com.brivelor.figurinhasanimadas.ui.login.CollaborativePacksPremiumUsersAlert;
import com.brivelor.figurinhasanimadas.ui.login.EmailInviteSendAlertFragment;
import com.brivelor.figurinhasanimadas.ui.login.EmailListingActivity;
import com.brivelor.figurinhasanimadas.ui.login.JoinCollaborativePackAlert;
import com.brivelor.figurinhasanimadas.ui.login.LoginAlertFragment;
import com.brivelor.figurinhasanimadas.ui.login.ManageCollaborativePacksAlert;
import com.brivelor.figurinhasanimadas.ui.login.StickerShareLoginActivity;
import com.brivelor.figurinhasanimadas.ui.paywall.PaywallUi;
import com.brivelor.figurinhasanimadas.utils.ChooseType;
import com.brivelor.figurinhasanimadas.utils.ChooserView;
import com.brivelor.figurinhasanimadas.utils.Links;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.manager.Manager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Account;
import backend.BackendRule;
import backend.Pack;
import backend.Store;

/**
 * Collaborative packs: making a pack collaborative from My packs, inviting friends by email,
 * joining an invitation, and the collaborative pack editor, each from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FfprobeMediaMetadataRetriever.class)
public class CollaborativePacksTest {
    /**
     * Each test seeds accounts, packs and invitations into this rule's store before starting the
     * app, then reads the same store back to see what the app uploaded.
     */
    @Rule
    public final BackendRule backend = new BackendRule();
    /**
     * Drives the screens for the tests and helpers. It starts activities, clicks views, goes back,
     * recreates the current screen and lets pending work run, and top returns the activity of the
     * given type in front.
     */
    private final AppDriver app = new AppDriver();
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The chooser's selected type is static and is read when a sticker is made. Starting every
        // test on the static type keeps the sticker flows on one path, whatever an earlier test
        // left behind.
        ChooserView.Companion.setSelectedType(ChooseType.Static);
        // Empties the fake gallery, then registers it under the "media" authority so that the URI
        // FakeMediaStore.add returns can be resolved when the app reads the picked picture.
        FakeMediaStore.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    @After
    public void resetStatics() {
        // Premium is cleared in both places it is set: Adapty, which premium() sets before start,
        // and the preferences flag, which a test sets while running. Leaving either set would turn
        // the next test's switch into a login or editor flow instead of the premium alert.
        Adapty.INSTANCE.setPremiumAccessForTests(false);
        SharedPreferences.INSTANCE.setPremium(false, context);
        // The session and invite identifier are static strings, so one test's login would still be
        // active in the next test without this reset.
        Links.session = "";
        Links.inviteIdentifier = "";
        // Drops the fragment's static context and the home reload flag so that no screen from this
        // test is touched by the next one.
        CreateFragment.cont = null;
        MainActivity.reload = false;
        ChooserView.Companion.setSelectedType(ChooseType.Static);
    }

    // ---- A pack of My packs becomes collaborative

    @Test
    public void anUnpaidUserGetsThePremiumAlertInsteadOfACollaborativePack() throws Exception {
        openHome();
        localPack("cats1", "Cats", "s1.webp");
        MainActivity home = app.top(MainActivity.class);
        // The pack just made is the only one in My packs, so row 0 is its row.
        tapCollaborativeSwitch(0);

        // Without premium in Adapty or in the preferences, the switch opens this alert instead of
        // the sign-in screen.
        CollaborativePacksPremiumUsersAlert alert = shown(home, CollaborativePacksPremiumUsersAlert.class);
        assertTrue(texts(alert).contains("Collaborative packs are for premium users."));
        app.click(alert.requireView().findViewById(R.id.btn_go_premium_collaborative_pack));
        // The paywall closes unpaid: the alert comes back, and nothing went to the server.
        app.top(PaywallUi.class);
        // Closing the paywall without buying must return to the same alert, not to a switched-on
        // row.
        app.back();
        assertNotNull(shown(home, CollaborativePacksPremiumUsersAlert.class));
        // Both checks together show the refusal had no side effect: the store holds no pack under
        // that id, and the local pack JSON still reads non-collaborative.
        assertNull(backend.store.pack("1"));
        assertFalse(Manager.getPack(context, "cats1").getBoolean("isCollaborative"));
    }

    @Test
    public void aPremiumUserSignsInAndTheirPackIsSharedWithItsStickers() throws Exception {
        // A registered account whose email and password the login dialog receives further down;
        // the store must already hold it or the login would fail.
        Account ana = backend.store.addAccount("ana@example.com", "secret1", true);
        // Set before openHome because the app's start reads the premium access from Adapty.
        premium();
        openHome();
        localPack("cats1", "Cats", "s1.webp", "s2.webp");
        tapCollaborativeSwitch(0);

        // With premium but no stored session, the switch leads to the sign-in screen rather than
        // straight to the invite list.
        StickerShareLoginActivity signIn = app.top(StickerShareLoginActivity.class);
        app.click(signIn.findViewById(R.id.login_btn));
        // Turned while the login dialog shows, the screen closes it; its button opens it again.
        app.recreate();
        signIn = app.top(StickerShareLoginActivity.class);
        assertNull(shown(signIn, LoginAlertFragment.class));
        app.click(signIn.findViewById(R.id.login_btn));
        submitLogin(shown(signIn, LoginAlertFragment.class), "ana@example.com", "secret1");

        app.top(EmailListingActivity.class);
        // The uploaded pack is looked up by the session the login wrote into Links.session and by
        // the local identifier. The next line shows that the session string begins with the
        // account uid and a colon.
        Pack shared = backend.store.userPack(Links.session, "cats1");
        assertTrue(Links.session.startsWith(ana.uid + ":"));
        assertTrue(shared.collaborative);
        assertEquals("Cats", shared.name);
        for (String file : new String[]{"s1.webp", "s2.webp"}) {
            // Each uploaded sticker must equal, byte for byte, the file kept under static/cats1 in
            // the app's folder.
            assertArrayEquals(Files.readAllBytes(new File(Utils.getPath(context) + "static/cats1/" + file).toPath()), shared.file(file));
        }
        assertTrue(Manager.getPack(context, "cats1").getBoolean("isCollaborative"));
        // Back in My packs, the same row now shows the collaborative icon.
        app.back();
        assertEquals(View.VISIBLE, myPacksRow(0).findViewById(R.id.iv_collaborative).getVisibility());
    }

    // ---- Invitations by email, and the manage popup of a collaborative pack

    @Test
    public void theOwnerInvitesARegisteredEmailAndHearsOfAnUnregisteredOne() throws Exception {
        // The invitee must exist in the store, or the dialog reports the address as not
        // registered, as the nobody address shows below.
        Account bea = backend.store.addAccount("bea@example.com", "secret2", true);
        // The owner is already signed in, so the switch skips the login and opens the invite list
        // directly.
        String ana = signedIn("ana@example.com");
        premium();
        openHome();
        localPack("cats1", "Cats", "s1.webp");
        tapCollaborativeSwitch(0);

        EmailListingActivity listing = app.top(EmailListingActivity.class);
        app.click(listing.findViewById(R.id.send_invite_btn));
        EmailInviteSendAlertFragment invite = shown(listing, EmailInviteSendAlertFragment.class);
        // Validation runs in this order: an empty field gives one toast, a malformed address gives
        // another, and a well-formed address unknown to the server keeps the dialog open with the
        // not-registered text.
        sendInvite(invite, "");
        assertEquals("Please enter your friend's email", ShadowToast.getTextOfLatestToast());
        sendInvite(invite, "bea@");
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        sendInvite(invite, "nobody@example.com");
        assertTrue(texts(invite).contains("Email not registered"));
        // The dialog's "got it" button closes it, so a new one has to be opened from the list's
        // button.
        app.click(invite.requireView().findViewById(R.id.btn_got_it));
        assertNull(shown(listing, EmailInviteSendAlertFragment.class));

        app.click(listing.findViewById(R.id.send_invite_btn));
        invite = shown(listing, EmailInviteSendAlertFragment.class);
        sendInvite(invite, "bea@example.com");
        assertTrue(texts(invite).contains("Send another invite"));
        // Only the registered address produced an invitation. It links the local pack identifier,
        // the owner's account found from the session, and the invitee account.
        List<Store.Invitation> invitations = backend.store.invitations();
        assertEquals(1, invitations.size());
        assertEquals("cats1", invitations.get(0).pack.identifier);
        assertEquals(backend.store.owner(ana), invitations.get(0).inviter);
        assertEquals(bea, invitations.get(0).invitee);
        // The invitee account's mails include an invite, showing the server sent mail for the
        // invitation.
        assertTrue(bea.mails.contains("invite"));

        // Back in My packs, the collaborative pack's switch opens the manage popup: invite more
        // friends (1), or make it non-collaborative (0).
        app.back();
        MainActivity home = app.top(MainActivity.class);
        tapCollaborativeSwitch(0);
        ManageCollaborativePacksAlert manage = shown(home, ManageCollaborativePacksAlert.class);
        app.click(manage.requireView().findViewById(R.id.btn_add_more_friends));
        // Closing this invite dialog and settling before tapping the switch again lets the manage
        // popup show fresh, so shown() finds the new one.
        shown(home, EmailInviteSendAlertFragment.class).dismiss();
        app.settle();
        tapCollaborativeSwitch(0);
        app.click(shown(home, ManageCollaborativePacksAlert.class).requireView().findViewById(R.id.btn_convert_to_non_collaborative));
        // Converting goes both ways: the server pack and the local JSON stop being collaborative,
        // and the row swaps to the non-collaborative icon.
        assertFalse(backend.store.userPack(ana, "cats1").collaborative);
        assertFalse(Manager.getPack(context, "cats1").getBoolean("isCollaborative"));
        assertEquals(View.VISIBLE, myPacksRow(0).findViewById(R.id.iv_non_collab).getVisibility());
    }

    // ---- An invitation waiting for the user is offered at start

    @Test
    public void anInvitedUserJoinsAtStartOncePremiumAndSeesThePack() {
        // A community pack is added so the later switch back to the community list has something
        // different to show from the collaborative list.
        backend.store.addCommunityPack("Dogs", "Bo", false, Map.of("d1.webp", image(0xFF112233)));
        String ana = backend.store.login(backend.store.addAccount("ana@example.com", "secret1", true));
        // The owner's shared pack, holding two stickers, is invited to the second account, which
        // is the one signed in on the device.
        Pack cats = sharedPack(ana, "cats1", "Cats", "s1.webp", "s2.webp");
        String bea = signedIn("bea@example.com");
        backend.store.invite(cats, backend.store.owner(ana), backend.store.owner(bea));
        openHome();
        // Turned while the invitation shows, the home screen offers it once more.
        app.recreate();
        MainActivity home = app.top(MainActivity.class);

        JoinCollaborativePackAlert join = shown(home, JoinCollaborativePackAlert.class);
        // After the recreate, exactly one join alert is attached, so restoring the old one and
        // offering the invitation again did not stack a second alert.
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof JoinCollaborativePackAlert).count());
        assertTrue(texts(join).contains("ana@example.com invited you to join a collaborative sticker pack."));
        // Unpaid, joining gives the premium alert; closing it leaves the invitation waiting.
        app.click(join.requireView().findViewById(R.id.btn_join_pack));
        app.click(shown(home, CollaborativePacksPremiumUsersAlert.class).requireView().findViewById(R.id.btn_do_not_join_collaborative_pack));
        // Declining at the premium alert adds nobody to the pack, so the invitation is still there
        // to accept.
        assertTrue(cats.members.isEmpty());

        // This time premium is set only in the preferences, not in Adapty, and that is enough for
        // the join button to proceed.
        SharedPreferences.INSTANCE.setPremium(true, context);
        app.click(join.requireView().findViewById(R.id.btn_join_pack));
        // The members are now exactly the invitee's uid, with no duplicate from the earlier
        // refused attempt.
        assertEquals(List.of(backend.store.owner(bea).uid), new ArrayList<>(cats.members));
        assertNull(shown(home, JoinCollaborativePackAlert.class));
        // Joining switches the home list to the collaborative packs, which hold only the joined
        // pack and not the community one.
        assertEquals("Collaborative", MainActivity.binding.title.getText().toString());
        assertEquals(List.of("Cats"), names(communityList()));
        // The header's button goes back to the community's packs.
        app.click(home.findViewById(R.id.txt_collaborative_packs));
        assertEquals("Community", MainActivity.binding.title.getText().toString());
        assertEquals(List.of("Dogs"), names(communityList()));
    }

    // ---- The collaborative pack editor

    @Test
    public void aMemberAddsAndDeletesStickersOfTheSharedPackAndTheOwnerSeesThem() throws Exception {
        // The owner's session exists only on the server at first; the device is signed in as the
        // member, added to the pack's members directly without an invitation.
        String ana = backend.store.login(backend.store.addAccount("ana@example.com", "secret1", true));
        Pack cats = sharedPack(ana, "cats1", "Cats", "s1.webp", "s2.webp");
        String bea = signedIn("bea@example.com");
        cats.members.add(backend.store.owner(bea).uid);
        premium();
        openHome();
        // The editor opened from the collaborative list shows the two stickers fetched from the
        // server.
        CreatePackActivity2 editor = openShared("Cats");
        assertEquals(2, grid(editor).getAdapter().getItemCount());

        // A picture of the gallery, through the sticker editor, uploads to the shared pack, which
        // is fetched again.
        app.click(editor.findViewById(R.id.create_sticker));
        // The create button shows a chooser dialog. Choosing the gallery and continuing fires an
        // external pick, which is answered with a 300 by 200 PNG registered in the fake media
        // store.
        Dialog chooser = ShadowDialog.getLatestDialog();
        app.click(chooser.findViewById(R.id.gallery_import));
        app.click(chooser.findViewById(R.id.continue_import_btn));
        app.answerExternal(Activity.RESULT_OK, new Intent().setData(FakeMediaStore.add(picture(), "image/png")));
        GalleryEditorActivity stickerEditor = app.top(GalleryEditorActivity.class);
        // Saving in the sticker editor opens a dialog whose save-to-pack button stores the sticker
        // and returns to the pack editor.
        app.click(stickerEditor.findViewById(R.id.buttonSave));
        app.click(ShadowDialog.getLatestDialog().findViewById(R.id.save_to_pack_btn));
        app.top(CreatePackActivity2.class);
        // The new sticker's name is chosen by the app, so it is read from the server as the third
        // file, after the two seeded ones.
        List<String> files = cats.files();
        assertEquals(3, files.size());
        String added = files.get(2);
        // The uploaded bytes equal the local file under the pack's folder, and the grid grows to
        // three after the refetch.
        assertArrayEquals(Files.readAllBytes(new File(Utils.getPath(context) + "cats1/" + added).toPath()), cats.file(added));
        assertEquals(3, grid(editor).getAdapter().getItemCount());

        // Deleting a sticker uploads the removal.
        grid(editor).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        app.settle();
        app.click(ShadowDialog.getLatestDialog().findViewById(R.id.apagar));
        app.click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        // Only s1.webp is gone, and the remaining files keep their order on the server.
        assertEquals(List.of("s2.webp", added), cats.files());
        assertEquals(2, grid(editor).getAdapter().getItemCount());

        // With the owner's session, the shared pack opens with the member's changes.
        app.back();
        // Switching Links.session to the owner's session makes the next list load come from the
        // owner's account.
        Links.session = ana;
        // openShared clicks the header button again only when the title is not Collaborative, so
        // the list ends on the collaborative packs either way.
        app.click(app.top(MainActivity.class).findViewById(R.id.txt_collaborative_packs));
        editor = openShared("Cats");
        // The editor's static pack JSON lists the member's changes, in server order.
        assertEquals(List.of("s2.webp", added), stickerNames(CreatePackActivity2.pack));
    }

    @Test
    public void aStickerCopiedIntoAnotherCollaborativePackIsUploadedAndGetsThatPacksTray() throws Exception {
        // Signed in as the owner, with two server packs: Cats with one sticker and Dogs empty.
        String ana = signedIn("ana@example.com");
        sharedPack(ana, "cats1", "Cats", "s1.webp");
        Pack dogs = sharedPack(ana, "dogs1", "Dogs");
        premium();
        openHome();
        // Local copies use the same identifiers as the server packs, so copying into the local
        // dogs1 also uploads to the server Dogs pack.
        localPack("cats1", "Cats", "s1.webp");
        File catsTray = new File(Utils.getPath(context) + "cats1/tray.png");
        // Cats gets a green tray, and its bytes are saved to check below that copying leaves this
        // file alone.
        Files.write(catsTray.toPath(), image(0xFF00AA00));
        byte[] catsTrayBytes = Files.readAllBytes(catsTray.toPath());
        localPack("dogs1", "Dogs");
        // dogs1 is made collaborative through Manager directly, using the activity in front,
        // without going through the switch and login flow.
        Manager.makePackCollaborative("dogs1", app.top());
        // localPack left the My packs tab open, so the community tab is selected before opening
        // the shared list.
        app.click(MainActivity.binding.communityBtn);

        CreatePackActivity2 editor = openShared("Cats");
        grid(editor).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        app.settle();
        // The long-press menu's copy button opens a dialog whose list of packs is reached through
        // the editor's static dxa view. The target is picked by its pack_n text.
        app.click(ShadowDialog.getLatestDialog().findViewById(R.id.copiar));
        RecyclerView targets = CreatePackActivity2.dxa.findViewById(R.id.lista);
        app.click(row(targets, R.id.pack_n, "Dogs"));

        // The copy is the sticker as the app wrote it into the other pack.
        assertArrayEquals(Files.readAllBytes(new File(Utils.getPath(context) + "static/dogs1/s1.webp").toPath()), dogs.file("s1.webp"));
        // The local dogs1 JSON lists the copied sticker under the same file name.
        assertTrue(stickerNames(Manager.getPack(context, "dogs1")).contains("s1.webp"));
        // Dogs now has its own tray, 96 pixels wide, while the Cats tray file is unchanged.
        Bitmap tray = BitmapFactory.decodeFile(Utils.getPath(context) + "dogs1/tray.png");
        assertEquals(96, tray.getWidth());
        assertArrayEquals(catsTrayBytes, Files.readAllBytes(catsTray.toPath()));
    }

    // ---- Helpers

    /** A premium subscription, which the app's start reads from Adapty. */
    private void premium() {
        Adapty.INSTANCE.setPremiumAccessForTests(true);
    }

    private void openHome() {
        // The onboarding flag marks onboarding as done, and the media, notification, storage and
        // overlay grants avoid permission prompts, so that the splash screen goes straight on to
        // the home screen.
        SharedPreferences.INSTANCE.putBoolean("isonboarding", true, context);
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        // Starts at the splash screen like a real launch and returns only once the home screen is
        // in front, so the app's start has already read the session and premium state.
        app.start(SplashScreen.class);
        app.top(MainActivity.class);
    }

    /**
     * A session of a new verified account with that email, stored as a login stores it and read
     * back as the app's start reads it (AndroidApp, which ran before the test).
     */
    private String signedIn(String email) {
        String session = backend.store.login(backend.store.addAccount(email, "secret1", true));
        // Both are set: the preferences as a login writes them, and Links.session because the
        // app's start that would copy it across has not happened for this session.
        SharedPreferences.INSTANCE.storeSessionId(session, context);
        Links.session = session;
        return session;
    }

    /** A pack of static stickers made as the app's editor makes one, and the My packs tab showing it. */
    private void localPack(String identifier, String name, String... stickers) {
        // Any checked failure from Manager or the file writes becomes an AssertionError, so a
        // broken setup fails the test at once.
        try {
            Manager.createPack(identifier, name, "Ana", context);
            for (String sticker : stickers) {
                // Each sticker is written as a 512 pixel WebP into the pack's folder under
                // Utils.getPath, added to the pack JSON, and passed through generateAnimForShare.
                File file = new File(Utils.getPath(context) + identifier, sticker);
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), image(0xFF2266AA));
                Manager.addSickerFromPack(identifier, sticker, context, false);
                Utils.generateAnimForShare(context, identifier, sticker);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Opens the My packs tab, then attP refreshes its list, and settling lets the new row bind
        // before a test looks for it.
        app.click(MainActivity.binding.profileBtn);
        CreateFragment.attP();
        app.settle();
    }

    private View myPacksRow(int position) {
        // Laying the list out first is needed because findViewHolderForAdapterPosition returns
        // null for rows that have no bound holder.
        laidOut(CreateFragment.recyclerView);
        return CreateFragment.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap on the switch of a My packs row: it toggles and tells its listener (it has no click listener). */
    private void tapCollaborativeSwitch(int position) {
        View collaborativeSwitch = myPacksRow(position).findViewById(R.id.switch_btn);
        // Fails with a clear assertion when the row has no visible switch, instead of clicking a
        // hidden view.
        assertTrue(collaborativeSwitch.isShown());
        collaborativeSwitch.performClick();
        app.settle();
    }

    /** A pack of an account on the server, shared, with these stickers. */
    private Pack sharedPack(String owner, String identifier, String name, String... stickers) {
        // The store creates the pack under the owner's session. Fields are then set directly, and
        // every sticker gets the same colour image, so the files differ only by name.
        Pack pack = backend.store.addUserPack(owner, identifier);
        pack.name = name;
        pack.publisher = "Ana";
        pack.collaborative = true;
        for (String sticker : stickers) {
            pack.put(sticker, image(0xFFAA2266));
        }
        return pack;
    }

    private static RecyclerView communityList() {
        // The community page is the pager's first fragment, and its recyclerView shows either the
        // community packs or the collaborative ones.
        return MainActivity.pagerFragments.get(0).requireView().findViewById(R.id.recyclerView);
    }

    /** The community page's list switched to the collaborative packs, and the editor of the one named. */
    private CreatePackActivity2 openShared(String name) {
        MainActivity home = app.top(MainActivity.class);
        // contentEquals compares the title's CharSequence without converting it, and the header
        // button is clicked only when the collaborative list is not already showing.
        if (!"Collaborative".contentEquals(MainActivity.binding.title.getText())) {
            app.click(home.findViewById(R.id.txt_collaborative_packs));
        }
        // Tapping a row, found by its textView text, opens that pack's editor.
        app.click(row(communityList(), R.id.textView, name));
        return app.top(CreatePackActivity2.class);
    }

    private static RecyclerView grid(CreatePackActivity2 editor) {
        RecyclerView grid = editor.findViewById(R.id.sticker_list);
        laidOut(grid);
        return grid;
    }

    private static void laidOut(RecyclerView list) {
        // Measures 480 pixels wide exactly and at most 2000 high, then lays out at the measured
        // height. The RecyclerView only binds rows that fit in that space, so rows past 2000
        // pixels are not children and row() and names() do not see them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
    }

    private static View row(RecyclerView list, int title, String name) {
        laidOut(list);
        // Only rows that are laid out and attached are checked. The failure message lists the
        // names seen, to show what the list held instead.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(title);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + names(list));
    }

    private static List<String> names(RecyclerView list) {
        laidOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a textView are skipped rather than counted as empty names.
            TextView text = list.getChildAt(i).findViewById(R.id.textView);
            if (text != null) {
                names.add(text.getText().toString());
            }
        }
        return names;
    }

    private static List<String> stickerNames(JSONObject pack) throws JSONException {
        // Reads image_file from each entry of the pack JSON's stickers array, keeping the JSON
        // order.
        JSONArray stickers = pack.getJSONArray("stickers");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < stickers.length(); i++) {
            names.add(stickers.getJSONObject(i).getString("image_file"));
        }
        return names;
    }

    /** A picture of the phone's gallery. */
    private File picture() throws Exception {
        // Writes a 300 by 200 PNG in one colour into the app's external Pictures folder. The
        // caller registers the file with the fake media store as the gallery item to pick.
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        File file = new File(folder, "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFDD3322);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void submitLogin(DialogFragment dialog, String email, String password) {
        ((EditText) dialog.requireView().findViewById(R.id.email_edit_text)).setText(email);
        ((EditText) dialog.requireView().findViewById(R.id.password_edi_text)).setText(password);
        app.click(dialog.requireView().findViewById(R.id.login_btn));
    }

    private void sendInvite(DialogFragment invite, String email) {
        ((EditText) invite.requireView().findViewById(R.id.enter_friend_email)).setText(email);
        app.click(invite.requireView().findViewById(R.id.send_invite_btn));
    }

    /** The dialog of that type showing over the activity (or one of its fragments), or null. */
    private static <T extends DialogFragment> T shown(FragmentActivity activity, Class<T> type) {
        return shown(activity.getSupportFragmentManager(), type);
    }

    private static <T extends DialogFragment> T shown(FragmentManager manager, Class<T> type) {
        // Depth-first over the manager's fragments. A fragment matches only while its dialog is
        // showing, so a dismissed one still held by the manager gives null, which the tests rely
        // on.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return type.cast(fragment);
            }
            // Only added fragments are searched, because getChildFragmentManager throws for a
            // fragment not attached to a host.
            if (fragment.isAdded()) {
                T child = shown(fragment.getChildFragmentManager(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    private static List<String> texts(DialogFragment dialog) {
        List<String> texts = new ArrayList<>();
        collect(dialog.requireView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Collects text from every shown TextView, depth first, which includes buttons and edit
        // fields. Hidden views are left out, so a dialog's other states do not count.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static byte[] image(int color) {
        // A 512 by 512 bitmap in one colour, compressed as WebP at quality 90. Different colours
        // give different bytes for the comparisons.
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.WEBP, 90, bytes);
        return bytes.toByteArray();
    }
}
