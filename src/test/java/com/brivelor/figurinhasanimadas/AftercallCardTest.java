/*
 * These Robolectric tests check the screen shown after a phone call and the list of sticker packs
 * on it. Each test first puts community or user packs into the backend store through BackendRule.
 * Then callEnds sends the phone-state broadcasts and lets AppDriver settle the app, and the test
 * reads the list. The names helper binds every adapter position itself, so rows off screen are
 * counted as well. Links.session and the two Detalhes flags are static and shared across tests, so
 * each test resets them afterwards.
 */
package com.brivelor.figurinhasanimadas;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivelor.figurinhasanimadas.ui.collaborator.CollaborativeFlagChangedEvent;
import com.brivelor.figurinhasanimadas.ui.common.Detalhes;
import com.brivelor.figurinhasanimadas.utils.Links;
import com.calldorado.AftercallActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendRule;
import backend.Pack;

/** The after-call card the app registers with the caller-ID SDK, shown by its stand-in when a call ends. */
@RunWith(RobolectricTestRunner.class)
public class AftercallCardTest {
    /**
     * The rule gives each test its own backend store, which the tests fill before the call ends.
     */
    @Rule
    public final BackendRule backend = new BackendRule();
    private final AppDriver app = new AppDriver();
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Static fields live for the whole JVM, so restoring them keeps one test's session or details
     * flags out of the next test.
     */
    @After
    public void resetStatics() {
        Links.session = "";
        Detalhes.fromCommunity = false;
        Detalhes.externo = false;
    }

    @Test
    public void afterACallTheCardListsCommunityPacksTenAtATimeAsItScrolls() {
        // Fifteen packs are more than the first page of ten, so the remaining five can come only
        // from scrolling.
        for (int i = 1; i <= 15; i++) {
            addPack("Pack " + i);
        }
        RecyclerView list = callEnds();
        // The newest pack comes first: Pack 15 down to Pack 6 are the first ten of the fifteen
        // added.
        assertEquals(List.of("Pack 15", "Pack 14", "Pack 13", "Pack 12", "Pack 11", "Pack 10", "Pack 9", "Pack 8",
                "Pack 7", "Pack 6"), names(list));
        // Scrolling to the last loaded row brings in the next page, so the count rises from 10 to
        // 15 and Pack 1 ends up at index 14.
        scrollToEnd(list);
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("Pack 1", names(list).get(14));
    }

    @Test
    public void tappingACommunityPackOpensItsDetails() {
        addPack("Cats");
        RecyclerView list = callEnds();
        // A view holder exists only for a row that has been laid out, so position 0 is scrolled to
        // and settled before it is clicked.
        list.scrollToPosition(0);
        app.settle();
        app.click(list.findViewHolderForAdapterPosition(0).itemView);
        Detalhes details = app.top(Detalhes.class);
        assertEquals("Cats", ((TextView) details.findViewById(R.id.pack_name)).getText().toString());
    }

    @Test
    public void theCollaborativeListShowsTheSessionsCollaborativePacks() {
        addPack("Community pack");
        // Only "Shared with friends" should appear: "Private" is not collaborative, and "Theirs"
        // belongs to another session.
        String mine = backend.store.newSession();
        Pack shared = userPack(mine, "Shared with friends", true);
        userPack(mine, "Private", false);
        userPack(backend.store.newSession(), "Theirs", true);
        Links.session = mine;
        RecyclerView list = callEnds();
        // Before the event, the card lists community packs even though the session has packs of
        // its own.
        assertEquals(List.of("Community pack"), names(list));

        // Posting the flag as true switches the same list to the session's collaborative packs.
        EventBus.getDefault().post(new CollaborativeFlagChangedEvent(true));
        app.settle();
        assertEquals(List.of(shared.name), names(list));
    }

    @Test
    public void aSecondCallShowsTheCardAgainWithThePacksAlreadyLoaded() {
        addPack("Cats");
        callEnds();
        // Back closes the first card, so the second call opens a new one on top.
        app.back();
        addPack("Dogs");
        RecyclerView list = callEnds();
        // "Dogs" was added after the first load, so its absence shows that the second card reuses
        // the packs already loaded.
        assertEquals(List.of("Cats"), names(list));
    }

    /** A call rings, is answered and ends, as the phone tells it; the card's list once settled. */
    private RecyclerView callEnds() {
        // The states are sent in the order of an answered call, and the card is looked for only
        // after idle and a settle.
        for (String state : new String[]{TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK,
                TelephonyManager.EXTRA_STATE_IDLE}) {
            context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, state));
        }
        app.settle();
        // top throws an AssertionError if any other screen is showing at this point.
        return app.top(AftercallActivity.class).findViewById(R.id.recyclerView);
    }

    private void addPack(String name) {
        backend.store.addCommunityPack(name, "Publisher of " + name, false, Map.of("sticker1.webp", image()));
    }

    private Pack userPack(String session, String name, boolean collaborative) {
        // The identifier swaps spaces for underscores, so "Shared with friends" becomes
        // "Shared_with_friends", and the name shown is then set back with spaces.
        Pack pack = backend.store.addUserPack(session, name.replace(' ', '_'));
        pack.name = name;
        pack.publisher = session;
        pack.collaborative = collaborative;
        pack.put("sticker1.webp", image());
        return pack;
    }

    private static byte[] image() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A blank 512 by 512 bitmap compressed to WebP at quality 90 gives each sticker real WebP
        // bytes.
        Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.WEBP, 90, bytes);
        return bytes.toByteArray();
    }

    private void scrollToEnd(RecyclerView list) {
        // With 10 rows loaded this scrolls to position 9, and settling lets the next page arrive.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        app.settle();
    }

    /** The pack names a list shows, in order, laying every row out. */
    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // The raw cast lets createViewHolder and bindViewHolder take a plain ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binding into a new holder for each position reads every row, including those not
            // attached to the screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.textView)).getText().toString());
        }
        return names;
    }
}
