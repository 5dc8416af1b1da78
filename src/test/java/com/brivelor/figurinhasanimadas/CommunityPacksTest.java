/*
 * Checks the community side of the app under Robolectric, from the splash screen, using the
 * backend rule's store as the server. It covers the paged feed, pro rows and the AI card with and
 * without premium, pack details and sticker sharing, downloading a pack into WhatsApp, each list's
 * Add button, a pack already added, search, sharing a user's pack as a link, and the utilities
 * list. Tests seed packs with addPack and open the home screen with openHome. WhatsApp is faked by
 * installing a package whose whitelist provider is MyPacksTest's, whose static set is cleared
 * after each test along with the app's other static flags.
 */
package com.brivelor.figurinhasanimadas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivelor.figurinhasanimadas.databinding.ActivityStickerViewBinding;
import com.brivelor.figurinhasanimadas.ui.MainActivity;
import com.brivelor.figurinhasanimadas.ui.MoreFragment;
import com.brivelor.figurinhasanimadas.ui.SearchActivity;
import com.brivelor.figurinhasanimadas.ui.ShareActivity;
import com.brivelor.figurinhasanimadas.ui.SplashScreen;
import com.brivelor.figurinhasanimadas.ui.common.Detalhes;
import com.brivelor.figurinhasanimadas.ui.create.CreateFragment;
import com.brivelor.figurinhasanimadas.ui.create.CreatePackActivity;
import com.brivelor.figurinhasanimadas.ui.generateSticker.GenerateStickerFragment;
import com.brivelor.figurinhasanimadas.ui.paywall.PaywallUi;
import com.brivelor.figurinhasanimadas.ui.stickerView.StickerViewActivity;
import com.brivelor.figurinhasanimadas.utils.Constants;
import com.brivelor.figurinhasanimadas.utils.Links;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.manager.Manager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendRule;
import backend.Pack;

/** The community packs as the backend stand-in holds them: feed, details, search, share, utilities. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPacksTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    /**
     * Drives the screens for the tests. Its external list records the intents sent out of the app,
     * and each WhatsApp check reads the last one.
     */
    private final AppDriver app = new AppDriver();
    private final Application context = RuntimeEnvironment.getApplication();

    @After
    public void resetStatics() {
        SharedPreferences.INSTANCE.setPremium(false, context);
        // Puts the static click handler back to "1", the value the paywall test expects before it
        // starts.
        Constants.handleClick = "1";
        Links.session = "";
        Detalhes.fromCommunity = false;
        Detalhes.externo = false;
        // The whitelist set is static and belongs to MyPacksTest, so an entry added here would
        // make later tests see a pack as already in WhatsApp.
        MyPacksTest.WhitelistProvider.whitelisted.clear();
        MainActivity.reload = false;
        CreateFragment.cont = null;
    }

    @Test
    public void feedShowsTheStoredPacksTenAtATimeAsTheListScrolls() {
        // Fifteen packs are added in order. The feed shows the newest first, so the first page of
        // ten runs from Pack 15 down to Pack 6.
        for (int i = 1; i <= 15; i++) {
            addPack("Pack " + i, 1);
        }
        RecyclerView feed = openHome().findViewById(R.id.recyclerView);
        assertEquals(List.of("Pack 15", "Pack 14", "Pack 13", "Pack 12", "Pack 11", "Pack 10", "Pack 9", "Pack 8",
                "Pack 7", "Pack 6"), names(feed));
        // Scrolling to the end loads the remaining five, making 15. Pack 1, the oldest, comes last
        // at position 14.
        scrollToEnd(feed);
        assertEquals(15, feed.getAdapter().getItemCount());
        assertEquals("Pack 1", names(feed).get(14));
        // A second scroll to the end adds nothing, so the last page is neither fetched twice nor
        // followed by empty rows.
        scrollToEnd(feed);
        assertEquals(15, feed.getAdapter().getItemCount());
    }

    @Test
    public void proPacksAndTheAiCardSendAnUnpaidUserToThePaywallAndThePaidOneToTheGenerator() {
        for (int i = 1; i <= 6; i++) {
            addPack("Pack " + i, 1);
        }
        MainActivity home = openHome();
        RecyclerView feed = home.findViewById(R.id.recyclerView);
        // Scrolling to position 4 and settling makes a holder exist there, since
        // findViewHolderForAdapterPosition returns null for unbound rows.
        feed.scrollToPosition(4);
        app.settle();
        View proRow = feed.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(View.VISIBLE, proRow.findViewById(R.id.pro_label).getVisibility());
        // An unpaid user's tap on a pro row and on the AI card both go to the paywall, and the
        // click handler value stays "1".
        app.click(proRow);
        app.top(PaywallUi.class);
        app.back();
        app.click(home.findViewById(R.id.clMainStickerView));
        app.top(PaywallUi.class);
        app.back();
        assertEquals("1", Constants.handleClick);

        // With the premium preference set, the AI card opens GenerateStickerFragment in the home
        // screen's container instead of the paywall.
        SharedPreferences.INSTANCE.setPremium(true, context);
        app.click(home.findViewById(R.id.clMainStickerView));
        // The AI card opened the generator once; the create buttons start the new-pack flow again.
        assertEquals("1", Constants.handleClick);
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_container).getVisibility());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GenerateStickerFragment);
    }

    @Test
    public void detailsShowThePackGridAndAStickerOpensWithItsShare() {
        // The details screen opened is the newest pack, which the feed lists first.
        Pack pack = addPack("Cats", 3);
        Detalhes details = openDetailsFromFeed();
        // The visible texts come in screen order: the name, the publisher set by addPack, then the
        // two buttons.
        assertEquals(List.of("Cats", "Publisher of Cats", "Share", "Add to WhatsApp"), AppDriver.visibleTexts(details));
        RecyclerView grid = details.findViewById(R.id.sticker_list);
        assertEquals(3, grid.getAdapter().getItemCount());

        app.click(grid.findViewHolderForAdapterPosition(1).itemView);
        StickerViewActivity sticker = app.top(StickerViewActivity.class);
        // The sticker screen receives the pack's referencia detail followed by the sticker's file
        // name; row 1 is sticker2.webp.
        assertEquals(pack.details().get("referencia") + "sticker2.webp", sticker.getIntent().getStringExtra("sticker_view"));
        ActivityStickerViewBinding binding = sticker.binding;
        assertNotNull(binding.myImageView.getController());
        app.click(binding.share);
        ShareActivity share = app.top(ShareActivity.class);
        assertTrue(AppDriver.visibleTexts(share).contains("Cats"));
        // The copied link ends with the community pack's identifier, with no U- prefix, unlike a
        // user's pack below.
        app.click(share.findViewById(R.id.copy_link));
        assertEquals("https://share-link.example/s/?id=" + pack.identifier, clip());
    }

    @Test
    public void addingAnOnlinePackDownloadsAndUnzipsItAndAsksWhatsAppToAddIt() throws Exception {
        Pack pack = addPack("Dogs", 3);
        installWhatsApp();
        Detalhes details = openDetailsFromFeed();
        // With WhatsApp installed and the pack not whitelisted, the button downloads the pack's
        // files into a folder named by its identifier.
        app.click(details.findViewById(R.id.add_to_whatsapp_button));

        File folder = new File(Utils.getPath(context), pack.identifier);
        for (String file : pack.files()) {
            // Every server file arrives byte for byte, and a tray.png is made locally, because the
            // seeded pack has no tray file.
            assertArrayEquals(pack.file(file), Files.readAllBytes(new File(folder, file).toPath()));
        }
        assertTrue(new File(folder, "tray.png").isFile());
        assertEquals("Dogs", Manager.getPack(context, pack.identifier).getString("name"));
        // The last external intent wraps, under EXTRA_INTENT, the WhatsApp enable-sticker-pack
        // action with the pack identifier as an extra.
        Intent send = app.external.get(app.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", send.getAction());
        assertEquals(pack.identifier, send.getStringExtra(Manager.EXTRA_STICKER_PACK_ID));
    }

    /** A row's "Add" (item_lista's SetAdd) in the feed, the search results and My packs. */
    @Test
    public void aRowsAddButtonAddsItsPackInEveryList() throws Exception {
        Pack dogs = addPack("Dogs", 2);
        Pack cats = addPack("Cats", 1);
        MainActivity home = openHome();
        RecyclerView feed = home.findViewById(R.id.recyclerView);
        // Row 0 is Cats, the newest. Before WhatsApp is installed, Add shows the wwpantes toast
        // and sends no intent.
        app.click(feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tadicionar));
        assertEquals(context.getString(R.string.wwpantes), ShadowToast.getTextOfLatestToast());
        assertTrue(app.external.isEmpty());

        // The user's own pack in My packs has no zip: it is sent by its identifier.
        installWhatsApp();
        // A pack made on the device has no download. Its Add button sends the identifier straight
        // away, and attP loads it into My packs.
        Manager.createPack("mine1", "Mine", "Me", context);
        CreateFragment.attP();
        app.click(MainActivity.binding.profileBtn);
        app.click(CreateFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tadicionar));
        assertEquals("mine1", sentPack());

        // A tap near the edge of the green box adds the pack too.
        app.click(MainActivity.binding.communityBtn);
        // A tap three pixels in from the corner of the green box, to show the whole box reacts and
        // not only its label.
        app.tap(feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lbadicionar), 3, 3);
        assertEquals("Cats", Manager.getPack(context, cats.identifier).getString("name"));
        assertEquals(cats.identifier, sentPack());
        assertEquals(3, Manager.getPack(context, cats.identifier).getJSONArray("stickers").length());

        // Search matches "dogs" against the pack named Dogs. The result row's Add downloads the
        // pack's files and sends the Dogs identifier.
        SearchActivity found = (SearchActivity) app.launch(new Intent(context, SearchActivity.class).putExtra("busca", "dogs"));
        RecyclerView results = found.findViewById(R.id.recyclerView);
        app.click(results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tadicionar));
        assertArrayEquals(dogs.file("sticker2.webp"), Files.readAllBytes(new File(Utils.getPath(context) + dogs.identifier, "sticker2.webp").toPath()));
        assertEquals(dogs.identifier, sentPack());
    }

    private String sentPack() {
        // The sent intent is wrapped under EXTRA_INTENT, and the pack identifier is read from the
        // wrapped one.
        Intent send = app.external.get(app.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Manager.EXTRA_STICKER_PACK_ID);
    }

    @Test
    public void aPackAlreadyInWhatsAppShowsTheStepsToRemoveIt() {
        Pack pack = addPack("Birds", 1);
        installWhatsApp();
        // The whitelist entry joins the provider authority and the pack identifier. It makes the
        // details screen treat the pack as already in WhatsApp, so its button reads the update
        // label.
        MyPacksTest.WhitelistProvider.whitelisted.add("com.whatsapp.provider.sticker_whitelist_check/" + pack.identifier);
        Detalhes details = openDetailsFromFeed();
        assertEquals(details.getString(R.string.update_to_whatsapp), text(details.findViewById(R.id.add_to_whatsapp_button), R.id.btn_continue_per));
        app.click(details.findViewById(R.id.add_to_whatsapp_button));

        // The button shows a step-by-step popup instead of sending an intent. Its continue button
        // moves from step 1 to step 2.
        View steps = shadowOf(context).getLatestPopupWindow().getContentView();
        assertEquals("1.   Open WhatsApp", text(steps, R.id.txt_description));
        app.click(steps.findViewById(R.id.btnContinue));
        assertTrue(text(steps, R.id.txt_description).startsWith("2.   Go to any chat"));
        // Nothing is sent and no folder is made, so the already-added case downloads nothing.
        assertEquals(0, app.external.size());
        assertFalse(new File(Utils.getPath(context), pack.identifier).exists());
    }

    @Test
    public void searchFindsPacksByNameAndShowsNothingForNoMatch() {
        addPack("Happy cats", 1);
        addPack("Dogs", 1);
        addPack("Cat memes", 1);
        SearchActivity found = (SearchActivity) app.launch(new Intent(context, SearchActivity.class).putExtra("busca", "cat"));
        // Both packs containing "cat" are found regardless of case, newest first, and the Dogs
        // pack is left out.
        assertEquals(List.of("Cat memes", "Happy cats"), names(found.findViewById(R.id.recyclerView)));

        SearchActivity none = (SearchActivity) app.launch(new Intent(context, SearchActivity.class).putExtra("busca", "zebra"));
        // With no match, the list is empty and the loading view is hidden, not left spinning.
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, none.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void sharingAPackFromTheEditorGivesALinkThatOpensThePackTheServerStored() throws Exception {
        MainActivity home = openHome();
        String identifier = "mypack1";
        // The pack is built through Manager after home opens, with two WebP stickers. attP and the
        // profile button then show it in My packs, so its editor can be opened.
        Manager.createPack(identifier, "My pack", "Me", context);
        Map<String, byte[]> stickers = new LinkedHashMap<>();
        for (String name : new String[]{"s1.webp", "s2.webp"}) {
            stickers.put(name, image());
            File file = new File(Utils.getPath(context) + identifier, name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), stickers.get(name));
            Manager.addSickerFromPack(identifier, name, context, false);
            Utils.generateAnimForShare(context, identifier, name);
        }
        CreateFragment.attP();
        app.click(home.findViewById(R.id.profile_btn));
        app.click(CreateFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        // The editor's share button uploads the pack under the current session before the share
        // screen shows.
        app.click(app.top(CreatePackActivity.class).findViewById(R.id.share));

        ShareActivity share = app.top(ShareActivity.class);
        Pack stored = backend.store.userPack(Links.session, identifier);
        assertEquals("My pack", stored.name);
        for (Map.Entry<String, byte[]> sticker : stickers.entrySet()) {
            assertArrayEquals(sticker.getValue(), stored.file(sticker.getKey()));
        }
        app.click(share.findViewById(R.id.copy_link));
        // A user's pack link uses U- followed by the server's stored id, not the local identifier.
        assertEquals("https://share-link.example/s/?id=U-" + stored.id, clip());

        // Opening the stickerpack scheme with the same U- id shows the stored pack: its name, the
        // publisher given on creation, and both stickers.
        Detalhes opened = (Detalhes) app.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("stickerpack://U-" + stored.id)));
        assertEquals(List.of("My pack", "Me", "Share", "Add to WhatsApp"), AppDriver.visibleTexts(opened));
        assertEquals(2, ((RecyclerView) opened.findViewById(R.id.sticker_list)).getAdapter().getItemCount());
    }

    @Test
    public void aLinkToAPackTheServerDoesNotHoldLeavesNoLoadingDialog() {
        app.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("stickerpack://U-999")));
        // For an id the server does not hold, the static progress dialog must be closed, not left
        // showing.
        assertFalse(Detalhes.progress.isShowing());
    }

    @Test
    public void utilitiesListWhatTheServerHoldsAndOpenTheirLinks() {
        // The first utility carries a package name and the second a web address, and the flag
        // differs between them.
        backend.store.addUtility("Sticker maker", "Make more stickers", true, "com.example.maker");
        backend.store.addUtility("Web tools", "Tools on the web", false, "https://tools.example/");
        // MoreFragment is hosted in a plain activity, so no splash or home screen is needed to
        // reach the utilities list.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MoreFragment()).commitNow();
        app.settle();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(List.of("Sticker maker", "Make more stickers"), List.of(
                text(first, R.id.btntext), text(first, R.id.description)));
        first.findViewById(R.id.btn).performClick();
        // The package name opens as a market details URI, while the web utility opens its address
        // unchanged.
        assertEquals(Uri.parse("market://details?id=com.example.maker"), shadowOf(host).getNextStartedActivity().getData());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn).performClick();
        assertEquals(Uri.parse("https://tools.example/"), shadowOf(host).getNextStartedActivity().getData());
    }

    /** A returning user's start: splash, then the home screen with the community feed. */
    private MainActivity openHome() {
        // Marks onboarding as done and grants media, notification and overlay permissions, so the
        // splash screen leads to the home screen without prompts.
        SharedPreferences.INSTANCE.putBoolean("isonboarding", true, context);
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.POST_NOTIFICATIONS);
        ShadowSettings.setCanDrawOverlays(true);
        app.start(SplashScreen.class);
        return app.top(MainActivity.class);
    }

    /** WhatsApp on the device, with its whitelist check (MyPacksTest's) answering for the packs listed. */
    private void installWhatsApp() {
        // A WhatsApp package with one enabled provider at the whitelist-check authority. The
        // provider class is MyPacksTest's, which answers from its static whitelisted set.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = true;
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.whatsapp.provider.sticker_whitelist_check";
        provider.packageName = info.packageName;
        provider.name = MyPacksTest.WhitelistProvider.class.getName();
        provider.applicationInfo = info.applicationInfo;
        info.providers = new ProviderInfo[]{provider};
        // The provider is created with the same ProviderInfo, so queries to that authority reach
        // it once the package is installed.
        Robolectric.buildContentProvider(MyPacksTest.WhitelistProvider.class).create(provider);
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private Detalhes openDetailsFromFeed() {
        // Row 0 of the feed is the newest pack added.
        RecyclerView feed = openHome().findViewById(R.id.recyclerView);
        app.click(feed.findViewHolderForAdapterPosition(0).itemView);
        return app.top(Detalhes.class);
    }

    private Pack addPack(String name, int stickers) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        // Files are named sticker1.webp to stickerN.webp. The LinkedHashMap keeps that order,
        // which the sticker grid positions depend on.
        for (int i = 1; i <= stickers; i++) {
            files.put("sticker" + i + ".webp", image());
        }
        return backend.store.addCommunityPack(name, "Publisher of " + name, false, files);
    }

    private static byte[] image() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A blank 512 by 512 WebP, so all seeded stickers have the same bytes.
        Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.WEBP, 90, bytes);
        return bytes.toByteArray();
    }

    private void scrollToEnd(RecyclerView list) {
        // Smooth-scrolls to the last loaded position and settles, which lets the feed ask for its
        // next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        app.settle();
    }

    /** The pack names a list shows, in order, laying every row out. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new java.util.ArrayList<>();
        // The raw adapter is cast so that createViewHolder and bindViewHolder accept a plain
        // ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every adapter position is bound into a fresh holder, so rows off screen are counted,
            // unlike the children of a laid-out list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(text(holder.itemView, R.id.textView));
        }
        return names;
    }

    private static String text(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    private String clip() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip, where the copy-link button puts
        // the link.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
