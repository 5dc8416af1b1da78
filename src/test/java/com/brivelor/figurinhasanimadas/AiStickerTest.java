/*
 * These Robolectric tests follow the AI sticker flow that starts at the main screen's AI card. A
 * premium user gets the generator fragment. There a description becomes a prediction in the
 * backend store, the result fragment shows it, and a save sheet puts it into a new pack that opens
 * in the pack editor. A user without premium gets the paywall instead, and no prediction is made.
 * The tests also check the static toolbar binding of MainActivity as fragments come and go, and
 * they read the pack files the app writes to disk. Premium status, Constants values and fragment
 * statics persist between tests, so each test resets them afterwards.
 */
package com.brivelor.figurinhasanimadas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendRule;
import backend.Store;

import com.brivelor.figurinhasanimadas.ui.MainActivity;
import com.brivelor.figurinhasanimadas.ui.create.CreateFragment;
import com.brivelor.figurinhasanimadas.ui.create.CreatePackActivity;
import com.brivelor.figurinhasanimadas.ui.generateSticker.GenerateStickerFragment;
import com.brivelor.figurinhasanimadas.ui.generateSticker.StickerResultFragment;
import com.brivelor.figurinhasanimadas.ui.paywall.PaywallUi;
import com.brivelor.figurinhasanimadas.utils.Constants;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.figurinhasanimadas.utils.Utils;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** The AI sticker: from the Community page's AI card to a sticker in a pack, and its paywall. */
@RunWith(RobolectricTestRunner.class)
public class AiStickerTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDriver driver = new AppDriver();

    /**
     * Granting media and notification permissions before each test means no permission dialog can
     * interrupt the flow.
     */
    @Before
    public void grantMedia() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void resetStatics() {
        // Premium is stored in preferences, so it is cleared here; otherwise the paywall test that
        // follows would see a paid user.
        SharedPreferences.INSTANCE.setPremium(false, app);
        Constants.handleClick = "1";
        Constants.stickerUrl = "";
        CreateFragment.cont = null;
        CreateFragment.firstTimeCreated = false;
        MainActivity.reload = false;
    }

    private MainActivity openAiCard() {
        // start launches the screen as the launcher does and settles; the cast is needed because
        // it returns a plain Activity.
        MainActivity main = (MainActivity) driver.start(MainActivity.class);
        driver.click(main.findViewById(R.id.clMainStickerView));
        return main;
    }

    @Test
    public void descriptionGivesAStickerInAPackAndTheHomeScreenComesBack() throws Exception {
        // Premium is set before the card is opened, because the click on the card decides between
        // the generator and the paywall.
        SharedPreferences.INSTANCE.setPremium(true, app);
        MainActivity main = openAiCard();
        GenerateStickerFragment generator =
                (GenerateStickerFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(main.getString(R.string.sticker_ai_generator), MainActivity.binding.title.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.binding.back.getVisibility());
        assertEquals(View.GONE, MainActivity.binding.floatingActionButton.getVisibility());

        // No description: the screen asks for one and asks the service nothing.
        driver.click(generator.binding.btnCreateSticker);
        assertEquals(main.getString(R.string.enter_the_description_of_the_sticker_you_want_to_create),
                ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.predictions().isEmpty());

        // The padding spaces are trimmed before the request, so the prompt arrives as "happy cat
        // in sunglasses".
        generator.binding.edtStickerDesc.setText("  happy cat in sunglasses ");
        driver.click(generator.binding.btnCreateSticker);
        Store.Prediction prediction = backend.store.predictions().get(0);
        assertEquals("happy cat in sunglasses", prediction.prompt);
        assertEquals(Constants.versionKey, prediction.version);
        // The result URL is built from BASE_URL, the prediction's id and "/output.png".
        assertEquals(Constants.BASE_URL + "/" + prediction.id + "/output.png", Constants.stickerUrl);
        StickerResultFragment result =
                (StickerResultFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // The save sheet: a new static pack, chosen, then Save.
        driver.click(result.btnCreateSticker);
        Dialog sheet = ShadowDialog.getLatestDialog();
        driver.click(sheet.findViewById(R.id.new_pack));
        Dialog newPack = ShadowDialog.getLatestDialog();
        ((EditText) newPack.findViewById(R.id.et_packName)).setText("Robots");
        driver.click(newPack.findViewById(R.id.save_new_pack));
        RecyclerView packs = sheet.findViewById(R.id.rvStickerPack);
        // The loop keeps the last row whose text is "Robots"; if none matches, row stays null and
        // the click fails.
        View row = null;
        for (int i = 0; i < packs.getChildCount(); i++) {
            if ("Robots".contentEquals(((TextView) packs.getChildAt(i).findViewById(R.id.textView)).getText())) {
                row = packs.getChildAt(i);
            }
        }
        driver.click(row);
        driver.click(sheet.findViewById(R.id.save_to_pack_btn));

        // The pack editor shows the pack holding the new sticker, a WebP file in the pack's folder.
        CreatePackActivity editor = driver.top(CreatePackActivity.class);
        // The editor receives the pack as a JSON string extra, and the name, animated flag and
        // first sticker are read from it.
        JSONObject pack = new JSONObject(editor.getIntent().getStringExtra("pack"));
        assertEquals("Robots", pack.getString("name"));
        assertEquals(false, pack.getBoolean("isAnimated"));
        String sticker = pack.getJSONArray("stickers").getJSONObject(0).getString("image_file");
        File file = new File(Utils.getPath(app) + pack.getString("identifier") + "/" + sticker);
        // A WebP file is a RIFF container, so bytes 0 to 3 read "RIFF" and bytes 8 to 11 read
        // "WEBP"; copyOf pads with zeros if the file is shorter than 12 bytes.
        byte[] head = Arrays.copyOf(Files.readAllBytes(file.toPath()), 12);
        assertEquals("RIFF", new String(head, 0, 4, StandardCharsets.US_ASCII));
        assertEquals("WEBP", new String(head, 8, 4, StandardCharsets.US_ASCII));
        // contents.json in the app's sticker folder lists every pack under "sticker_packs"; the
        // pack is found by identifier, and if it is absent storedPack stays null and the check
        // below fails.
        JSONArray stored = new JSONObject(new String(Files.readAllBytes(
                new File(Utils.getPath(app) + "contents.json").toPath()), StandardCharsets.UTF_8))
                .getJSONArray("sticker_packs");
        JSONObject storedPack = null;
        for (int i = 0; i < stored.length(); i++) {
            if (stored.getJSONObject(i).getString("identifier").equals(pack.getString("identifier"))) {
                storedPack = stored.getJSONObject(i);
            }
        }
        assertEquals(sticker, storedPack.getJSONArray("stickers").getJSONObject(0).getString("image_file"));

        // Behind the editor, the home screen is whole again.
        assertEquals(main.getString(R.string.my_stickers), MainActivity.binding.title.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.binding.title.getVisibility());
        assertEquals(View.GONE, MainActivity.binding.back.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.binding.settings.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.binding.floatingActionButton.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.binding.container.getVisibility());
        assertEquals(View.GONE, MainActivity.binding.fragmentContainer.getVisibility());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void backGoesFromTheResultToTheGeneratorThenHome() {
        SharedPreferences.INSTANCE.setPremium(true, app);
        MainActivity main = openAiCard();
        GenerateStickerFragment generator =
                (GenerateStickerFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        generator.binding.edtStickerDesc.setText("red robot");
        driver.click(generator.binding.btnCreateSticker);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof StickerResultFragment);

        // The toolbar's back button pops only the result, which leaves the generator in the
        // container with its title.
        driver.click(MainActivity.binding.back);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GenerateStickerFragment);
        assertEquals(View.VISIBLE, MainActivity.binding.fragmentContainer.getVisibility());
        assertEquals(main.getString(R.string.sticker_ai_generator), MainActivity.binding.title.getText().toString());

        // The system Back then removes the generator and returns to the home layout.
        driver.back();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertEquals(View.VISIBLE, MainActivity.binding.container.getVisibility());
        assertEquals(View.GONE, MainActivity.binding.fragmentContainer.getVisibility());
        assertEquals(View.GONE, MainActivity.binding.back.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.binding.floatingActionButton.getVisibility());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void unpaidUserMeetsThePaywall() {
        MainActivity main = openAiCard();
        // top throws unless the paywall is the screen showing, and that is the whole check that it
        // opened.
        driver.top(PaywallUi.class);
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        // No generator fragment is shown and no prediction is requested for an unpaid user.
        assertTrue(backend.store.predictions().isEmpty());
    }
}
