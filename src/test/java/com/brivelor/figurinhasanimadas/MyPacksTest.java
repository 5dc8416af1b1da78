/*
 * Drives the app from its home screen with Robolectric and checks the My packs list, pack
 * creation, the pack editor, sticker move, copy and delete, and sending a pack to WhatsApp. An
 * AppDriver helper starts screens, taps views and returns the top activity, and its `external`
 * list holds the intents the tests read back as sent out of the app. Packs come either from the
 * real screens through createPack, or straight from Manager through seedPack, which writes
 * contents.json entries and real WebP files. Tests share the app's static fields and the stored
 * premium flag, so setUp and resetStatics put them back around each test. A nested content
 * provider plays WhatsApp's whitelist check, so a test can choose which installed WhatsApp app
 * already holds a pack.
 */
package com.brivelor.figurinhasanimadas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivelor.figurinhasanimadas.ui.MainActivity;
import com.brivelor.figurinhasanimadas.ui.create.CreateFragment;
import com.brivelor.figurinhasanimadas.ui.create.CreatePackActivity;
import com.brivelor.figurinhasanimadas.ui.generateSticker.GenerateStickerFragment;
import com.brivelor.figurinhasanimadas.ui.createSticker.StickerPackageActivity;
import com.brivelor.figurinhasanimadas.ui.createSticker.StickersTypeActivity;
import com.brivelor.figurinhasanimadas.ui.paywall.PaywallUi;
import com.brivelor.figurinhasanimadas.ui.stickerView.StickerViewActivity;
import com.brivelor.figurinhasanimadas.utils.ChooseType;
import com.brivelor.figurinhasanimadas.utils.ChooserView;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.manager.Manager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * My packs: the list, a new pack, the pack editor, its stickers, and adding a pack to WhatsApp,
 * each from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPacksTest {
    /**
     * The authority the app's sticker provider is expected to answer on. The whitelist stub
     * answers 1 only when asked with this value, and the WhatsApp tests check that the enable
     * intent carries it and then query the provider through it.
     */
    private static final String AUTHORITY = "com.animatedstickers.maker.stickercontentprovider";

    private Application app;
    /**
     * Made fresh by home() and by the recreate test, so helpers that tap through the driver need
     * one of those to have run first.
     */
    private AppDriver driver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the media pickers and notification code find their permissions
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.POST_NOTIFICATIONS);
        // The chosen pack type lives in a companion field and so outlives a test; each test starts
        // from Static.
        ChooserView.Companion.setSelectedType(ChooseType.Static);
        // The whitelist set is static and shared by every provider instance, so entries added by
        // one test must not reach the next.
        WhitelistProvider.whitelisted.clear();
    }

    @After
    public void resetStatics() {
        // The premium flag is stored through the application, so it is cleared here. Otherwise a
        // test that expects the paywall would see a premium user left over from an earlier test.
        SharedPreferences.INSTANCE.setPremium(false, app);
        ChooserView.Companion.setSelectedType(ChooseType.Static);
        // These static fields carry the My packs fragment's context, its first-creation flag and
        // the home screen's reload request. Resetting them makes the next test start as a first
        // run.
        CreateFragment.cont = null;
        CreateFragment.firstTimeCreated = false;
        MainActivity.reload = false;
    }

    // ---- Helpers: the home screen, packs and sticker files made as the app's own screens make them

    private MainActivity home() {
        // Starts MainActivity, then taps the profile tab. The other tests show this tab as the My
        // packs page, and it is what sets CreateFragment.view and CreateFragment.recyclerView.
        driver = new AppDriver();
        MainActivity main = (MainActivity) driver.start(MainActivity.class);
        driver.click(MainActivity.binding.profileBtn);
        return main;
    }

    /**
     * Walks the real flow: floating button, type screen, then the name screen. Callers must call
     * home() first. For Animated, the premium flag must already be set, because a non-premium tap
     * on the animated option opens the paywall instead.
     */
    private CreatePackActivity createPack(ChooseType type, String name, String author) {
        driver.click(MainActivity.binding.floatingActionButton);
        StickersTypeActivity typeScreen = driver.top(StickersTypeActivity.class);
        // Any type other than Static taps the animated option.
        driver.click(type == ChooseType.Static ? typeScreen.binding.btnOptionStatic : typeScreen.binding.btnOptionAnimated);
        driver.click(typeScreen.binding.tcriar);
        StickerPackageActivity packageScreen = driver.top(StickerPackageActivity.class);
        // Empty strings are allowed here. The first test expects them to be saved as the defaults
        // "Stickers" and "Animated Stickers".
        packageScreen.binding.userInputDialog.setText(name);
        packageScreen.binding.autorInputDialog.setText(author);
        driver.click(packageScreen.binding.tcriar);
        // The new pack's id is then found in the static CreatePackActivity.identifier, not in the
        // returned activity.
        return driver.top(CreatePackActivity.class);
    }

    /** A pack written to contents.json as the app's editors write one, with these sticker files. */
    private String seedPack(Activity activity, String name, String... stickers) throws Exception {
        // The random prefix keeps two packs with the same name in separate folders and entries.
        // The folder is created before Manager registers the pack, because placeSticker writes
        // into it.
        String id = Utils.generateRandomIdentifier() + name;
        Utils.createFolder(Utils.getPath(activity) + id);
        Manager.createPack(id, name, "Ana", activity);
        // With no sticker names, as for Dogs in the move test, the pack is registered with no
        // stickers.
        for (String sticker : stickers) {
            placeSticker(activity, id, sticker);
        }
        return id;
    }

    private void placeSticker(Activity activity, String id, String file) throws Exception {
        // Each sticker is a real 512 by 512 image in one solid colour, compressed to WebP at
        // quality 90. This keeps the files non-empty, so byte-for-byte and length checks against
        // them mean something.
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2266AA);
        try (FileOutputStream out = new FileOutputStream(Utils.getPath(activity) + id + "/" + file)) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, out);
        }
        // The file is written before Manager lists it, so the pack never names a sticker whose
        // file is not yet on disk.
        Manager.addSickerFromPack(id, file, activity, false);
    }

    /**
     * The list must have been refreshed with CreateFragment.attP() and settled first.
     * findViewHolderForAdapterPosition returns null for a row that is not yet bound, and the click
     * would then throw.
     */
    private CreatePackActivity openPackRow(int row) {
        RecyclerView list = CreateFragment.recyclerView;
        driver.click(list.findViewHolderForAdapterPosition(row).itemView);
        return driver.top(CreatePackActivity.class);
    }

    /**
     * Reads the pack back from Manager and returns the image_file of each sticker in stored order.
     * Placeholder entries such as "vazio.webp" are included, which the move and copy checks rely
     * on.
     */
    private static List<String> stickerFiles(Activity activity, String id) throws Exception {
        JSONArray stickers = Manager.getPack(activity, id).getJSONArray("stickers");
        List<String> files = new ArrayList<>();
        for (int i = 0; i < stickers.length(); i++) {
            files.add(stickers.getJSONObject(i).getString("image_file"));
        }
        return files;
    }

    private static RecyclerView grid(CreatePackActivity editor) {
        return editor.findViewById(R.id.sticker_list);
    }

    private void longPressSticker(CreatePackActivity editor, int position, int action) {
        // The long press opens the sticker's action dialog. Settling lets it appear before the
        // latest dialog is read, and action is the id of the option to tap, for example
        // R.id.mover, R.id.copiar or R.id.apagar.
        grid(editor).findViewHolderForAdapterPosition(position).itemView.performLongClick();
        driver.settle();
        driver.click(ShadowDialog.getLatestDialog().findViewById(action));
    }

    /**
     * Registers an enabled package with Robolectric's package manager, so the app finds that
     * WhatsApp app installed.
     */
    private void installWhatsApp(String packageName, boolean withWhitelistProvider) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = true;
        // Only when asked does the package also declare a whitelist provider. Its authority is the
        // package name plus ".provider.sticker_whitelist_check", for example
        // "com.whatsapp.provider.sticker_whitelist_check".
        if (withWhitelistProvider) {
            ProviderInfo provider = new ProviderInfo();
            provider.authority = packageName + ".provider.sticker_whitelist_check";
            provider.packageName = packageName;
            provider.name = WhitelistProvider.class.getName();
            provider.applicationInfo = info.applicationInfo;
            info.providers = new ProviderInfo[]{provider};
            // Creating the provider against this ProviderInfo registers it under that authority,
            // so the app's ContentResolver queries for the authority reach a WhitelistProvider.
            Robolectric.buildContentProvider(WhitelistProvider.class).create(provider);
        }
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** WhatsApp's whitelist check: answers 1 for the packs listed, asked with this app's authority. */
    public static class WhitelistProvider extends ContentProvider {
        /**
         * Keys are "<provider authority>/<pack identifier>". One provider class serves both
         * WhatsApp apps, so the authority part tells the consumer app and the Business app apart.
         */
        static final Set<String> whitelisted = new HashSet<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Always returns exactly one row in a single "result" column, so the caller reads 0
            // rather than an empty cursor when a pack is not listed.
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            // All three must hold for a 1: the path ends in is_whitelisted, the authority
            // parameter equals AUTHORITY, and the key is in the set. For example, a query on
            // com.whatsapp.w4b's provider answers 1 only after
            // "com.whatsapp.w4b.provider.sticker_whitelist_check/<id>" was added.
            boolean listed = "is_whitelisted".equals(uri.getLastPathSegment())
                    && AUTHORITY.equals(uri.getQueryParameter("authority"))
                    && whitelisted.contains(uri.getAuthority() + "/" + uri.getQueryParameter("identifier"));
            cursor.addRow(new Object[]{listed ? 1 : 0});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is used by the whitelist check, so the remaining operations return
            // nothing and change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- The list

    @Test
    public void myPacksListsThePacksOfContentsJsonOrShowsItsEmptyState() throws Exception {
        // The first launch has no packs, so the empty-state icon shows and the adapter holds no
        // rows.
        MainActivity main = home();
        View empty = CreateFragment.view.findViewById(R.id.no_stickerspacks_icon);
        assertTrue(empty.isShown());
        assertEquals(0, CreateFragment.recyclerView.getAdapter().getItemCount());

        // A pack of the user's and a community pack added to WhatsApp (a "referencia" without a
        // "backup"): only the first belongs in My packs.
        seedPack(main, "Cats", "a.webp");
        // This entry has a "referencia" and no "backup", which marks it as added from the
        // community. It is written through Manager.addPack, next to the seeded pack, so both sit
        // in contents.json.
        JSONObject community = new JSONObject().put("identifier", "community1").put("name", "Dogs")
                .put("publisher", "Bob").put("referencia", "https://example.org/p/").put("stickers", new JSONArray());
        Manager.addPack(main, new JSONArray().put(community));
        // attP reloads the list from contents.json, and settling lets the rows bind before their
        // texts are read.
        CreateFragment.attP();
        driver.settle();

        assertFalse(empty.isShown());
        // One row, not two: only the seeded pack counts as the user's, and the empty state is
        // hidden again.
        assertEquals(1, CreateFragment.recyclerView.getAdapter().getItemCount());
        List<String> texts = AppDriver.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("Cats") && texts.contains("Ana"));
        assertFalse(texts.contains("Dogs"));
    }

    // ---- A new pack

    @Test
    public void theCreateButtonMakesANamedStaticPackThatShowsInMyPacks() throws Exception {
        MainActivity main = home();
        CreatePackActivity editor = createPack(ChooseType.Static, "Cats", "Ana");

        // The editor publishes the id of the pack it opened in a static field, which the test uses
        // to look the pack up.
        String id = CreatePackActivity.identifier;
        JSONObject pack = Manager.getPack(editor, id);
        assertEquals("Cats", pack.getString("name"));
        assertEquals("Ana", pack.getString("publisher"));
        assertFalse(pack.getBoolean("isAnimated"));
        // Creating a pack also makes its folder under the app's sticker path.
        assertTrue(new File(Utils.getPath(editor) + id).isDirectory());
        assertEquals("Cats", ((TextView) editor.findViewById(R.id.pack_name)).getText().toString());
        // A new pack opens the import chooser once.
        assertTrue(editor.findViewById(R.id.choose_method_layout).isShown());
        // Once the chooser has been shown, the test expects the first-creation flag to be cleared,
        // so the chooser does not open by itself again.
        assertFalse(CreateFragment.firstTimeCreated);

        // Two back presses are expected to land on the home screen, where the new pack is listed
        // and the empty state is hidden.
        driver.back();
        driver.back();
        assertEquals(main, driver.top());
        assertTrue(AppDriver.visibleTexts(main).contains("Cats"));
        assertFalse(CreateFragment.view.findViewById(R.id.no_stickerspacks_icon).isShown());

        // Empty fields take the defaults.
        createPack(ChooseType.Static, "", "");
        // Uses main as the context, because the second editor is not kept.
        pack = Manager.getPack(main, CreatePackActivity.identifier);
        assertEquals("Stickers", pack.getString("name"));
        assertEquals("Animated Stickers", pack.getString("publisher"));
    }

    /** The page's own "New pack" and "Add pack", on a first run and after the AI card was used. */
    @Test
    public void myPacksOwnButtonsOpenTheTypeScreen() {
        MainActivity main = home();
        // On a first run, the page's own new-pack button opens the type screen.
        driver.click(CreateFragment.view.findViewById(R.id.NovoPack));
        driver.top(StickersTypeActivity.class);
        driver.back();

        // The premium flag is set before the generator card is tapped. The test then expects the
        // generator fragment in the home screen's container.
        SharedPreferences.INSTANCE.setPremium(true, app);
        driver.click(MainActivity.binding.communityBtn);
        driver.click(main.findViewById(R.id.clMainStickerView));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GenerateStickerFragment);
        // The bottom bar's tabs close the generator and show their page.
        driver.click(MainActivity.binding.profileBtn);
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertTrue(CreateFragment.view.findViewById(R.id.create_pack).isShown());
        assertEquals(main.getString(R.string.my_stickers), MainActivity.binding.title.getText().toString());
        driver.click(CreateFragment.view.findViewById(R.id.create_pack));
        driver.top(StickersTypeActivity.class);
        driver.back();

        // The generator is opened again and then left through the community tab. The community
        // page must show its card, its settings button and its own title.
        driver.click(MainActivity.binding.communityBtn);
        driver.click(main.findViewById(R.id.clMainStickerView));
        driver.click(MainActivity.binding.communityBtn);
        assertTrue(main.findViewById(R.id.clMainStickerView).isShown());
        assertTrue(MainActivity.binding.settings.isShown());
        assertEquals(main.getString(R.string.community), MainActivity.binding.title.getText().toString());
    }

    @Test
    public void theCreateButtonOpensTheTypeScreenAfterTheHomeScreenIsRecreated() {
        driver = new AppDriver();
        // Builds the activity directly instead of through the driver, so it can be recreated.
        // After recreate, MainActivity.binding must refer to the new instance's views, or the tap
        // below would reach a destroyed screen.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.binding.profileBtn.performClick();
        // Idling the main looper runs the work posted by the tab tap and by recreate, before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the intents started so far, so the next one read is the one the floating button
        // sends.
        shadowOf(app).clearNextStartedActivities();

        MainActivity.binding.floatingActionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(StickersTypeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void animatedPacksAreForPremiumUsersOnly() throws Exception {
        home();
        driver.click(MainActivity.binding.floatingActionButton);
        StickersTypeActivity typeScreen = driver.top(StickersTypeActivity.class);
        // Without premium, the animated option opens the paywall and leaves the chosen type at
        // Static.
        driver.click(typeScreen.binding.btnOptionAnimated);
        driver.top(PaywallUi.class);
        assertEquals(ChooseType.Static, ChooserView.Companion.getSelectedType());
        // The first back closes the paywall and the second closes the type screen, back to home.
        driver.back();
        driver.back();

        SharedPreferences.INSTANCE.setPremium(true, app);
        CreatePackActivity editor = createPack(ChooseType.Animated, "Moves", "Ana");
        assertTrue(Manager.getPack(editor, CreatePackActivity.identifier).getBoolean("isAnimated"));
        // The editor keeps the pack type in a static string, and "animated" is expected for an
        // animated pack.
        assertEquals("animated", CreatePackActivity.packType);
        // An animated pack imports videos and GIFs, and no text-only sticker.
        assertTrue(editor.findViewById(R.id.vgallery_import).isShown());
        assertTrue(editor.findViewById(R.id.gifs_online).isShown());
        assertFalse(editor.findViewById(R.id.sotexto).isShown());
    }

    // ---- The pack editor

    @Test
    public void theEditorShowsThePacksStickersImportsRenamesAndDeletes() throws Exception {
        MainActivity main = home();
        // Cats holds one real sticker, a.webp.
        String id = seedPack(main, "Cats", "a.webp");
        CreateFragment.attP();
        driver.settle();

        CreatePackActivity editor = openPackRow(0);
        assertEquals(id, CreatePackActivity.identifier);
        assertEquals(1, grid(editor).getAdapter().getItemCount());
        // Opening the pack is expected to write a non-empty tray.png into its folder.
        assertTrue(new File(Utils.getPath(editor) + id + "/tray.png").length() > 0);

        // The import chooser of a static pack: gallery, several images, text only.
        driver.click(editor.findViewById(R.id.create_sticker));
        assertTrue(editor.findViewById(R.id.gallery_import).isShown());
        assertFalse(editor.findViewById(R.id.vgallery_import).isShown());
        assertTrue(editor.findViewById(R.id.sotexto).isShown());
        // Continuing with no method chosen is refused with a toast and sends no intent.
        driver.click(editor.findViewById(R.id.continue_import_btn));
        assertEquals("Please Select a Method To Import", ShadowToast.getTextOfLatestToast());
        driver.click(editor.findViewById(R.id.gallery_import));
        assertTrue(editor.findViewById(R.id.gallery_import_tick).isShown());
        // With the gallery chosen, continuing sends ACTION_PICK on the external images URI. The
        // chooser closes, so the pick intent is the last one recorded.
        driver.click(editor.findViewById(R.id.continue_import_btn));
        Intent pick = driver.external.get(driver.external.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        assertFalse(editor.findViewById(R.id.choose_method_layout).isShown());

        // Rename through the menu.
        shadowOf(editor).clickMenuItem(R.id.edit_info);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.userInputDialog)).setText("Kittens");
        ((EditText) rename.findViewById(R.id.autorInputDialog)).setText("");
        driver.click(rename.findViewById(R.id.tcriar));
        assertEquals("Kittens", Manager.getPack(editor, id).getString("name"));
        assertEquals("Animated Stickers", Manager.getPack(editor, id).getString("publisher"));
        assertEquals("Kittens", ((TextView) editor.findViewById(R.id.pack_name)).getText().toString());

        // Delete through the menu: the pack, its files, and back to an empty My packs.
        shadowOf(editor).clickMenuItem(R.id.exc_pack);
        // Confirming the deletion removes the entry and the folder, records the id as the first
        // deleted pack, and returns to My packs in its empty state.
        driver.click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        assertEquals(main, driver.top());
        assertFalse(Manager.isExist(id, main));
        assertFalse(new File(Utils.getPath(main) + id).exists());
        assertEquals(id, Manager.listDeletedPacks(main).getJSONObject(0).getString("identifier"));
        assertTrue(CreateFragment.view.findViewById(R.id.no_stickerspacks_icon).isShown());
    }

    // ---- The stickers of a pack

    @Test
    public void stickersOpenMoveCopyAndDelete() throws Exception {
        MainActivity main = home();
        // Cats starts with three real stickers and Dogs with none.
        String source = seedPack(main, "Cats", "a.webp", "b.webp", "c.webp");
        String target = seedPack(main, "Dogs");
        // Dogs was made before packs had the "isCollaborative" flag.
        JSONObject contents = new JSONObject(Manager.loadJSONFromAsset(main));
        // Index 1 is Dogs, because seedPack appends packs in creation order. Rewriting
        // contents.json without the flag checks that such an older entry still works as a move
        // target.
        contents.getJSONArray("sticker_packs").getJSONObject(1).remove("isCollaborative");
        Files.write(new File(Utils.getPath(main) + "contents.json").toPath(), contents.toString().getBytes());
        CreateFragment.attP();
        driver.settle();
        // Row 0 is Cats, as the next check confirms.
        CreatePackActivity editor = openPackRow(0);
        assertEquals(source, CreatePackActivity.identifier);

        // A tap shows the sticker.
        driver.click(grid(editor).findViewHolderForAdapterPosition(0).itemView);
        StickerViewActivity viewer = driver.top(StickerViewActivity.class);
        assertEquals(Uri.fromFile(new File(Utils.getPath(main) + source + "/a.webp")).toString(),
                viewer.getIntent().getStringExtra(StickerViewActivity.Companion.getStickerView()));
        driver.back();

        // Move a.webp into Dogs: it leaves Cats, and Dogs, with one sticker, gets a tray and two
        // placeholders.
        longPressSticker(editor, 0, R.id.mover);
        // The move dialog is kept in the static CreatePackActivity.dxa. It lists one destination,
        // Dogs, because the source pack is left out.
        RecyclerView destinations = CreatePackActivity.dxa.findViewById(R.id.lista);
        assertEquals(1, destinations.getAdapter().getItemCount());
        driver.click(destinations.findViewHolderForAdapterPosition(0).itemView);
        assertFalse(CreatePackActivity.dxa.isShowing());
        // A pack is kept at three entries. Cats goes from three real stickers to two, and gets one
        // "vazio.webp" placeholder at the end.
        assertEquals(List.of("b.webp", "c.webp", "vazio.webp"), stickerFiles(main, source));
        assertFalse(new File(Utils.getPath(main) + source + "/a.webp").exists());
        List<String> moved = stickerFiles(main, target);
        // Dogs goes from none to one real sticker plus two placeholders, again three entries. The
        // moved file may be stored under another name, so only its non-empty file is checked.
        assertEquals(List.of("vazio.webp", "vazio.webp"), moved.subList(1, 3));
        assertTrue(new File(Utils.getPath(main) + target + "/" + moved.get(0)).length() > 0);
        assertTrue(new File(Utils.getPath(main) + target + "/tray.png").exists());
        // Cats keeps two real stickers and is topped up to three.
        assertEquals(3, grid(editor).getAdapter().getItemCount());

        // Copy b.webp into Dogs: both keep it, and one of Dogs' placeholders goes. (The move
        // dialog shows each pack's tray through ImageView.setImageURI, which Robolectric's legacy
        // graphics cannot decode from a file, so Dogs' new tray is set aside first.)
        assertTrue(new File(Utils.getPath(main) + target + "/tray.png").delete());
        // After the move, b.webp sits at position 0 of Cats. The copy dialog is kept in the same
        // static field, so it is held before the tap closes it.
        longPressSticker(editor, 0, R.id.copiar);
        Dialog copyDialog = CreatePackActivity.dxa;
        driver.click(((RecyclerView) copyDialog.findViewById(R.id.lista)).findViewHolderForAdapterPosition(0).itemView);
        assertFalse(copyDialog.isShowing());
        assertEquals("Copied!", ShadowToast.getTextOfLatestToast());
        assertTrue(stickerFiles(main, source).contains("b.webp"));
        List<String> copied = stickerFiles(main, target);
        assertEquals(moved.get(0), copied.get(0));
        // Dogs stays at three entries: the copy takes the place of one placeholder instead of
        // being appended. The result is moved sticker, copied sticker, then one "vazio.webp".
        assertEquals(3, copied.size());
        assertTrue(new File(Utils.getPath(main) + target + "/" + copied.get(1)).length() > 0);
        assertEquals("vazio.webp", copied.get(2));

        // Delete c.webp.
        int c = stickerFiles(main, source).indexOf("c.webp");
        longPressSticker(editor, c, R.id.apagar);
        // Deleting asks for confirmation, and only after the positive button are the entry and the
        // file gone.
        driver.click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        assertFalse(stickerFiles(main, source).contains("c.webp"));
        assertFalse(new File(Utils.getPath(main) + source + "/c.webp").exists());
    }

    // ---- WhatsApp

    @Test
    public void addToWhatsAppSendsThePackAndTheProviderServesIt() throws Exception {
        // Only the consumer app is installed, and it has no whitelist provider.
        installWhatsApp("com.whatsapp", false);
        MainActivity main = home();
        String id = seedPack(main, "Cats", "a.webp");
        CreateFragment.attP();
        driver.settle();
        CreatePackActivity editor = openPackRow(0);

        // With that setup, the button sends a chooser that wraps ENABLE_STICKER_PACK carrying the
        // pack's id, the provider authority and the name.
        driver.click(editor.findViewById(R.id.add_to_whatsapp_button));
        Intent chooser = driver.external.get(driver.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent enable = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", enable.getAction());
        assertEquals(id, enable.getStringExtra("sticker_pack_id"));
        assertEquals(AUTHORITY, enable.getStringExtra("sticker_pack_authority"));
        assertEquals("Cats", enable.getStringExtra("sticker_pack_name"));

        // What WhatsApp asks the provider named in the intent.
        String base = "content://" + enable.getStringExtra("sticker_pack_authority") + "/";
        // The metadata row for the pack gives its id, name, publisher, tray file name and 0 for a
        // static pack.
        try (Cursor metadata = app.getContentResolver().query(Uri.parse(base + "metadata/" + id), null, null, null, null)) {
            assertTrue(metadata.moveToFirst());
            assertEquals(id, metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_identifier")));
            assertEquals("Cats", metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("Ana", metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_publisher")));
            assertEquals("tray.png", metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_icon")));
            assertEquals(0, metadata.getInt(metadata.getColumnIndexOrThrow("animated_sticker_pack")));
        }
        // Without an id, metadata lists every pack, and the only one here is Cats.
        try (Cursor all = app.getContentResolver().query(Uri.parse(base + "metadata"), null, null, null, null)) {
            assertEquals(1, all.getCount());
        }
        // The sticker list holds one row per real sticker, here just a.webp.
        try (Cursor stickers = app.getContentResolver().query(Uri.parse(base + "stickers/" + id), null, null, null, null)) {
            assertTrue(stickers.moveToFirst());
            assertEquals("a.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
            assertEquals(1, stickers.getCount());
        }
        File sticker = new File(Utils.getPath(main) + id + "/a.webp");
        // Asset reads must return the sticker's exact bytes, and the tray must not be empty.
        try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(base + "stickers_asset/" + id + "/a.webp"))) {
            assertArrayEquals(Files.readAllBytes(sticker.toPath()), in.readAllBytes());
        }
        try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(base + "stickers_asset/" + id + "/tray.png"))) {
            assertTrue(in.readAllBytes().length > 0);
        }
        assertEquals("image/webp", app.getContentResolver().getType(Uri.parse(base + "stickers_asset/" + id + "/a.webp")));
        // Only the pack's own files are served.
        try {
            app.getContentResolver().openInputStream(Uri.parse(base + "stickers_asset/" + id + "/contents.json"));
            fail("served a file that is not the pack's");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void aStaticPackStoredWithoutTheCheckFlagGoesToWhatsAppAsStatic() throws Exception {
        installWhatsApp("com.whatsapp", false);
        MainActivity main = home();
        String id = seedPack(main, "Cats", "a.webp");
        // Cats was made before packs had the "verificado" flag.
        JSONObject contents = new JSONObject(Manager.loadJSONFromAsset(main));
        // Index 0 is Cats, the only pack. Without the "verificado" flag the pack must still be
        // sent, and it must stay static.
        contents.getJSONArray("sticker_packs").getJSONObject(0).remove("verificado");
        Files.write(new File(Utils.getPath(main) + "contents.json").toPath(), contents.toString().getBytes());
        CreateFragment.attP();
        driver.settle();
        CreatePackActivity editor = openPackRow(0);

        driver.click(editor.findViewById(R.id.add_to_whatsapp_button));
        assertEquals(id, driver.external.get(driver.external.size() - 1)
                .<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra("sticker_pack_id"));
        assertFalse(Manager.getPack(editor, id).getBoolean("isAnimated"));
    }

    @Test
    public void whatsAppsAnswersDecideWhereThePackGoes() throws Exception {
        MainActivity main = home();
        String id = seedPack(main, "Cats", "a.webp");
        CreateFragment.attP();
        driver.settle();
        CreatePackActivity editor = openPackRow(0);

        // Without WhatsApp nothing is sent.
        driver.click(editor.findViewById(R.id.add_to_whatsapp_button));
        // With no WhatsApp installed, a toast explains this and no intent leaves the app.
        assertEquals(app.getString(R.string.wwpantes), ShadowToast.getTextOfLatestToast());
        assertTrue(driver.external.isEmpty());

        // Both apps, the pack already in the consumer one: it goes straight to Business.
        installWhatsApp("com.whatsapp", true);
        installWhatsApp("com.whatsapp.w4b", true);
        WhitelistProvider.whitelisted.add("com.whatsapp.provider.sticker_whitelist_check/" + id);
        driver.click(editor.findViewById(R.id.add_to_whatsapp_button));
        // With the pack already in the consumer app, the test expects a direct ENABLE_STICKER_PACK
        // addressed to Business, not a chooser.
        Intent direct = driver.external.get(driver.external.size() - 1);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", direct.getAction());
        assertEquals("com.whatsapp.w4b", direct.getPackage());

        // In both: the button offers an update and shows the removal steps instead of sending.
        WhitelistProvider.whitelisted.add("com.whatsapp.w4b.provider.sticker_whitelist_check/" + id);
        int sent = driver.external.size();
        CreatePackActivity.updateData(editor);
        driver.settle();
        assertEquals(app.getString(R.string.update_to_whatsapp), ((TextView) editor.findViewById(R.id.btn_continue_per)).getText().toString());
        driver.click(editor.findViewById(R.id.add_to_whatsapp_button));
        // A tap then sends nothing new and opens a popup window instead.
        assertEquals(sent, driver.external.size());
        assertNotNull(shadowOf(app).getLatestPopupWindow());
    }
}
