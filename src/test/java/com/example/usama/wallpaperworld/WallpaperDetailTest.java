/*
 * Robolectric tests of WallpaperDetail, opened with a largeImg extra that points at the server's
 * 1280 image of a given id. setWallpaper waits for the loading dialog to close, presses btnProfile
 * and waits for a toast.
 */
package com.example.usama.wallpaperworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDetailTest {
    WallpaperDetail open(int imageId) throws Exception {
        Host.start();
        // Ids outside 1 to 15, such as 99, get a 404 from the server, so the image load fails.
        Intent intent = new Intent().putExtra("largeImg", "https://pixabay.com/get/" + imageId + "_1280.png");
        return Robolectric.buildActivity(WallpaperDetail.class, intent).setup().get();
    }

    void setWallpaper(WallpaperDetail detail) throws Exception {
        Host.waitFor(() -> !detail.pd.isShowing());
        detail.btnProfile.performClick();
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void showsTheImageAndSetsItAsTheWallpaper() throws Exception {
        WallpaperDetail detail = open(1);
        setWallpaper(detail);
        // The 1280 image is 128x80 pixels, and the crop window covers the whole image, so the crop
        // is 128 wide and the wallpaper is 80 high.
        assertEquals(128, detail.pvImg.getCroppedImage().getWidth());
        assertEquals("wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        WallpaperManager manager = detail.getSystemService(WallpaperManager.class);
        assertEquals(80, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());
    }

    @Test
    public void anUnservedImageDismissesTheDialogAndCannotBeSet() throws Exception {
        WallpaperDetail detail = open(99);
        setWallpaper(detail);
        assertEquals("BitmapFailed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backDismissesTheDialog() throws Exception {
        WallpaperDetail detail = open(5);
        // This is checked without any waitFor, while the image load is still pending.
        assertTrue(detail.pd.isShowing());
        detail.onBackPressed();
        assertFalse(detail.pd.isShowing());
    }
}
