/*
 * Checks the background changer's touch handling by sending hand-built MotionEvents straight to
 * its views. A one-finger drag sets the collage's translation, and a two-finger spread sets its
 * scale. Stickers added through the private addStickerView stack in captureLayout after its first
 * child. A touch on a sticker's corner handles deletes it or moves it to the end of the mViews
 * list. The event, touch, pinch and two helpers build one- and two-pointer events at the current
 * uptime.
 */
package com.brivelor.figurinhasanimadas.editing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belbenor.backgroundchanger.BackgroundActivity;
import com.belbenor.backgroundchanger.teste.StickerView;
import com.belbenor.backgroundchanger.view.background.CollageView;
import com.brivelor.figurinhasanimadas.AppDriver;
import com.brivelor.figurinhasanimadas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** The background changer places a picture that fingers move, and stickers over it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {
    /**
     * JUnit makes a new test object for each test, so each test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    @Test
    public void thePictureMovesAndTheStickersGoOnTopAndAway() throws Exception {
        BackgroundActivity screen = (BackgroundActivity) app.launch(new Intent(new Fixtures().app, BackgroundActivity.class));
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        screen.addImage(picture);
        CollageView collage = screen.findViewById(R.id.collageView);

        // One finger drags, two pinch: their distance doubles, so the picture doubles.
        touch(collage, MotionEvent.ACTION_DOWN, 50, 50);
        touch(collage, MotionEvent.ACTION_MOVE, 80, 90);
        touch(collage, MotionEvent.ACTION_UP, 80, 90);
        // The drag from (50, 50) to (80, 90) moves the view by (30, 40).
        assertEquals(30f, collage.getTranslationX(), 0.01f);
        assertEquals(40f, collage.getTranslationY(), 0.01f);
        // The fingers start 100 apart and end 200 apart, a ratio of 200 / 100 = 2, which is the
        // scale expected.
        pinch(collage, 100, 200);
        assertEquals(2f, collage.getScaleX(), 0.01f);

        // addStickerView is private, so it is called through reflection; two calls add two
        // stickers from one bitmap.
        Method add = BackgroundActivity.class.getDeclaredMethod("addStickerView", Bitmap.class);
        add.setAccessible(true);
        Bitmap sticker = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        add.invoke(screen, sticker);
        add.invoke(screen, sticker);
        app.settle();
        ViewGroup capture = screen.findViewById(R.id.captureLayout);
        // The child present before, plus the two stickers, with the last one added at index 2.
        assertEquals(3, capture.getChildCount());
        StickerView top = (StickerView) capture.getChildAt(2);
        StickerView under = (StickerView) capture.getChildAt(1);

        // The top sticker, in edit, sits centred: its delete handle is its left-top corner.
        float left = (top.getWidth() - 100) / 2f, upper = (top.getHeight() - 100) / 2f;
        // left and upper place a 100-pixel sticker centred in its view: a view 300 wide gives left
        // = (300 - 100) / 2 = 100.
        touch(top, MotionEvent.ACTION_DOWN, left, upper);
        app.settle();
        // The delete handle removed the top sticker, and the lower one kept index 1.
        assertEquals(2, capture.getChildCount());
        assertSame(under, capture.getChildAt(1));

        // The one left takes the edit when touched, and a drag moves it.
        touch(under, MotionEvent.ACTION_DOWN, left + 50, upper + 50);
        touch(under, MotionEvent.ACTION_MOVE, left + 60, upper + 50);
        touch(under, MotionEvent.ACTION_UP, left + 60, upper + 50);
        // After the 10-pixel drag the sticker spans left+10 to left+110 across. x = left+105 still
        // lands on it, while x = left+5 lies before its left edge, so the view declines that
        // touch.
        assertTrue("still under the finger", under.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, left + 105, upper + 5)));
        assertTrue("moved off", !under.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, left + 5, upper + 95)));
    }

    @Test
    public void aLowerStickerGoesOnTop() throws Exception {
        BackgroundActivity screen = (BackgroundActivity) app.launch(new Intent(new Fixtures().app, BackgroundActivity.class));
        Method add = BackgroundActivity.class.getDeclaredMethod("addStickerView", Bitmap.class);
        add.setAccessible(true);
        Bitmap sticker = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        add.invoke(screen, sticker);
        add.invoke(screen, sticker);
        app.settle();
        StickerView under = (StickerView) ((ViewGroup) screen.findViewById(R.id.captureLayout)).getChildAt(1);

        // Touched, the lower sticker takes the edit; its "top" handle is its right-top corner.
        float left = (under.getWidth() - 100) / 2f, upper = (under.getHeight() - 100) / 2f;
        touch(under, MotionEvent.ACTION_DOWN, left + 50, upper + 50);
        touch(under, MotionEvent.ACTION_UP, left + 50, upper + 50);
        // Second touch, on the right-top handle, which works now that the first touch gave this
        // sticker the edit.
        touch(under, MotionEvent.ACTION_DOWN, left + 100, upper);
        // mViews is private; its last entry must now be the raised sticker.
        Field field = BackgroundActivity.class.getDeclaredField("mViews");
        field.setAccessible(true);
        List<?> stickers = (List<?>) field.get(screen);
        assertSame(under, stickers.get(stickers.size() - 1));
    }

    /**
     * A single-pointer event with the same down and event time, taken at the current uptime.
     */
    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static void touch(View view, int action, float x, float y) {
        // The return value is dropped. Checks that need to know whether the view took the touch
        // call dispatchTouchEvent themselves.
        view.dispatchTouchEvent(event(action, x, y));
    }

    /** Two fingers on a horizontal line through the view's middle, from gap apart to wider apart. */
    private static void pinch(View view, float gap, float wider) {
        // Centre of the view; the fingers sit at cx ± gap/2 on this line, so gap 100 puts them at
        // cx-50 and cx+50.
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, cx - gap / 2, cy));
        // Pointer index 1 in the action's index bits: the second finger goes down while the first
        // is held.
        view.dispatchTouchEvent(two(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, gap));
        view.dispatchTouchEvent(two(now, MotionEvent.ACTION_MOVE, cx, cy, wider));
    }

    private static MotionEvent two(long time, int action, float cx, float cy, float gap) {
        // Ids 0 and 1 let the view match each finger between the pointer-down and the move.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[0].id = 0;
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = cx - gap / 2;
        coords[0].y = cy;
        coords[1].x = cx + gap / 2;
        coords[1].y = cy;
        // Two pointers at cx ± gap/2. The trailing arguments are metaState 0, buttonState 0, x and
        // y precision 1, then deviceId, edgeFlags, source and flags, all 0.
        return MotionEvent.obtain(time, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
