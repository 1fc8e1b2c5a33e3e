/*
 * Runs MainActivity once for a look at the screen. It searches for the query system property,
 * waits for the dialog and for each laid-out row's image, prints the listed URLs, the latest toast
 * and the field error, and then renders the decor view into a PNG.
 */
package com.example.usama.wallpaperworld;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the host's part, then MainActivity searches the -Dquery given; prints what the screen
 * holds and saves it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Host.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.etType.setText(System.getProperty("query", ""));
        main.btnType.performClick();
        // With the default empty query no request starts and pd stays null, so null counts as
        // done.
        Host.waitFor(() -> main.pd == null || !main.pd.isShowing());
        // Only rows RecyclerView has laid out are waited on, not every item in arrayList.
        for (int i = 0; i < main.rvWallpaper.getChildCount(); i++) {
            ImageView row = (ImageView) main.rvWallpaper.getChildAt(i);
            Host.waitFor(() -> row.getDrawable() != null);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // lets Picasso's fade-in end
        for (int i = 0; i < main.arrayList.size(); i++) {
            System.out.println("row " + i + ": " + main.arrayList.get(i).webformatURL);
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + ", field error: " + main.etType.getError());
        View screen = main.getWindow().getDecorView();
        // The qualifiers give a 411x891 dp screen at xxhdpi, three pixels per dp, so the decor
        // view should measure about 1233x2673 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels into the bitmap.
        screen.draw(new Canvas(bitmap));
        // The target directory must exist, or this throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
