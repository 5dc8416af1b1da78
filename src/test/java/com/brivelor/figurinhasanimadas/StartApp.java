package com.brivelor.figurinhasanimadas;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brivelor.figurinhasanimadas.ui.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app under Robolectric, its host here, as a tap on its icon does: runs it until it
 * rests, prints the screen showing and its texts, and writes a picture of it to target/start.png.
 * Not one of the tests (their names end in Test): the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        AppDriver app = new AppDriver();
        Activity shown = app.start(SplashScreen.class);
        System.out.println("Showing: " + shown.getClass().getName());
        for (String text : AppDriver.visibleTexts(shown)) {
            System.out.println("  " + text);
        }
        View screen = shown.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }
}
