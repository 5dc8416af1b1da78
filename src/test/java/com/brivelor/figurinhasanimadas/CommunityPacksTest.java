package com.brivelor.figurinhasanimadas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import com.brivelor.figurinhasanimadas.ui.generateSticker.GenerateStickerFragment;
import com.brivelor.figurinhasanimadas.ui.paywall.PaywallUi;
import com.brivelor.figurinhasanimadas.ui.stickerView.StickerViewActivity;
import com.brivelor.figurinhasanimadas.utils.Constants;
import com.brivelor.figurinhasanimadas.utils.Links;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.manager.Manager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendRule;
import backend.Pack;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The community packs as the backend stand-in holds them: feed, details, search, share, utilities. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPacksTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    private final AppDriver app = new AppDriver();
    private final Application context = RuntimeEnvironment.getApplication();

    @After
    public void resetStatics() {
        Constants.handleClick = "";
        Links.session = "";
        Detalhes.fromCommunity = false;
        Detalhes.externo = false;
    }

    @Test
    public void feedShowsTheStoredPacksTenAtATimeAsTheListScrolls() {
        for (int i = 1; i <= 15; i++) {
            addPack("Pack " + i, 1);
        }
        RecyclerView feed = openHome().findViewById(R.id.recyclerView);
        assertEquals(List.of("Pack 15", "Pack 14", "Pack 13", "Pack 12", "Pack 11", "Pack 10", "Pack 9", "Pack 8",
                "Pack 7", "Pack 6"), names(feed));
        scrollToEnd(feed);
        assertEquals(15, feed.getAdapter().getItemCount());
        assertEquals("Pack 1", names(feed).get(14));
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
        feed.scrollToPosition(4);
        app.settle();
        View proRow = feed.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(View.VISIBLE, proRow.findViewById(R.id.pro_label).getVisibility());
        app.click(proRow);
        app.top(PaywallUi.class);
        app.back();
        app.click(home.findViewById(R.id.clMainStickerView));
        app.top(PaywallUi.class);
        app.back();
        assertEquals("", Constants.handleClick);

        SharedPreferences.INSTANCE.setPremium(true, context);
        app.click(home.findViewById(R.id.clMainStickerView));
        assertEquals("2", Constants.handleClick);
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_container).getVisibility());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GenerateStickerFragment);
    }

    @Test
    public void detailsShowThePackGridAndAStickerOpensWithItsShare() {
        Pack pack = addPack("Cats", 3);
        Detalhes details = openDetailsFromFeed();
        assertEquals(List.of("Cats", "Publisher of Cats", "Share", "Add to WhatsApp"), AppDriver.visibleTexts(details));
        RecyclerView grid = details.findViewById(R.id.sticker_list);
        assertEquals(3, grid.getAdapter().getItemCount());

        app.click(grid.findViewHolderForAdapterPosition(1).itemView);
        StickerViewActivity sticker = app.top(StickerViewActivity.class);
        assertEquals(pack.details().get("referencia") + "sticker2.webp", sticker.getIntent().getStringExtra("sticker_view"));
        ActivityStickerViewBinding binding = sticker.binding;
        assertNotNull(binding.myImageView.getController());
        app.click(binding.share);
        ShareActivity share = app.top(ShareActivity.class);
        assertTrue(AppDriver.visibleTexts(share).contains("Cats"));
        app.click(share.findViewById(R.id.copy_link));
        assertEquals("https://share-link.example/s/?id=" + pack.identifier, clip());
    }

    @Test
    public void addingAnOnlinePackDownloadsAndUnzipsItAndAsksWhatsAppToAddIt() throws Exception {
        Pack pack = addPack("Dogs", 3);
        Detalhes details = openDetailsFromFeed();
        // What the "Add to WhatsApp" button runs once WhatsApp is found (WhitelistCheck, written
        // apart): the pack's zip, from the address the feed gave.
        Manager.addPack(Detalhes.pack.toString(), Detalhes.zip, details, details);
        app.settle();

        File folder = new File(Utils.getPath(context), pack.identifier);
        for (String file : pack.files()) {
            assertArrayEquals(pack.file(file), Files.readAllBytes(new File(folder, file).toPath()));
        }
        assertTrue(new File(folder, "tray.png").isFile());
        assertEquals("Dogs", Manager.getPack(context, pack.identifier).getString("name"));
        Intent send = app.external.get(app.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", send.getAction());
        assertEquals(pack.identifier, send.getStringExtra(Manager.EXTRA_STICKER_PACK_ID));
    }

    @Test
    public void searchFindsPacksByNameAndShowsNothingForNoMatch() {
        addPack("Happy cats", 1);
        addPack("Dogs", 1);
        addPack("Cat memes", 1);
        SearchActivity found = (SearchActivity) app.launch(new Intent(context, SearchActivity.class).putExtra("busca", "cat"));
        assertEquals(List.of("Cat memes", "Happy cats"), names(found.findViewById(R.id.recyclerView)));

        SearchActivity none = (SearchActivity) app.launch(new Intent(context, SearchActivity.class).putExtra("busca", "zebra"));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, none.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void sharingAPackFromTheEditorGivesALinkThatOpensThePackTheServerStored() throws Exception {
        MainActivity home = openHome();
        String identifier = "mypack1";
        Manager.createPack(identifier, "My pack", "Me", context);
        Map<String, byte[]> stickers = new LinkedHashMap<>();
        for (String name : new String[]{"s1.webp", "s2.webp"}) {
            // The editor keeps each static sticker in the pack's folder and a copy for sending in static/.
            byte[] bytes = image();
            stickers.put(name, bytes);
            for (String dir : new String[]{identifier, "static/" + identifier}) {
                File file = new File(Utils.getPath(context) + dir, name);
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), bytes);
            }
            Manager.addSickerFromPack(identifier, name, context, false);
        }
        // The editor's Share: backup.php action 2 gives a session and the server's copy of the pack.
        JSONObject answer;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url("https://backend.example/api/backup.php")
                .post(new FormBody.Builder().add("session", "").add("action", "2").add("identifier", identifier).build())
                .build()).execute()) {
            answer = new JSONObject(response.body().string());
        }
        Links.session = answer.getString("session");
        Utils.share(identifier, home, answer.getJSONObject("pack"), null);
        app.settle();

        ShareActivity share = app.top(ShareActivity.class);
        Pack stored = backend.store.userPack(Links.session, identifier);
        assertEquals("My pack", stored.name);
        for (Map.Entry<String, byte[]> sticker : stickers.entrySet()) {
            assertArrayEquals(sticker.getValue(), stored.file(sticker.getKey()));
        }
        app.click(share.findViewById(R.id.copy_link));
        assertEquals("https://share-link.example/s/?id=" + stored.id, clip());

        Detalhes opened = (Detalhes) app.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("stickerpack://" + stored.id)));
        assertEquals(List.of("My pack", "Me", "Share", "Add to WhatsApp"), AppDriver.visibleTexts(opened));
        assertEquals(2, ((RecyclerView) opened.findViewById(R.id.sticker_list)).getAdapter().getItemCount());
    }

    @Test
    public void utilitiesListWhatTheServerHoldsAndOpenTheirLinks() {
        backend.store.addUtility("Sticker maker", "Make more stickers", true, "com.example.maker");
        backend.store.addUtility("Web tools", "Tools on the web", false, "https://tools.example/");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MoreFragment()).commitNow();
        app.settle();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(List.of("Sticker maker", "Make more stickers"), List.of(
                text(first, R.id.btntext), text(first, R.id.description)));
        first.findViewById(R.id.btn).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.maker"), shadowOf(host).getNextStartedActivity().getData());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn).performClick();
        assertEquals(Uri.parse("https://tools.example/"), shadowOf(host).getNextStartedActivity().getData());
    }

    /** A returning user's start: splash, then the home screen with the community feed. */
    private MainActivity openHome() {
        SharedPreferences.INSTANCE.putBoolean("isonboarding", true, context);
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.POST_NOTIFICATIONS);
        ShadowSettings.setCanDrawOverlays(true);
        app.start(SplashScreen.class);
        return app.top(MainActivity.class);
    }

    private Detalhes openDetailsFromFeed() {
        RecyclerView feed = openHome().findViewById(R.id.recyclerView);
        app.click(feed.findViewHolderForAdapterPosition(0).itemView);
        return app.top(Detalhes.class);
    }

    private Pack addPack(String name, int stickers) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        for (int i = 1; i <= stickers; i++) {
            files.put("sticker" + i + ".webp", image());
        }
        return backend.store.addCommunityPack(name, "Publisher of " + name, false, files);
    }

    private static byte[] image() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.WEBP, 90, bytes);
        return bytes.toByteArray();
    }

    private void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        app.settle();
    }

    /** The pack names a list shows, in order, laying every row out. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new java.util.ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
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
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
