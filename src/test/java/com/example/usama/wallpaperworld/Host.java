package com.example.usama.wallpaperworld;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import pixabay.PixabayServer;

/** The host's part for tests and the start: the Pixabay stand-in and Picasso's provider. */
class Host {
    static void start() throws Exception {
        PixabayServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.usama.wallpaperworld.com.squareup.picasso");
    }

    /** Runs the main looper until done holds, after a GC that drops what is only weakly held. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        System.gc();
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
