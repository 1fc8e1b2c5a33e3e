/*
 * Robolectric tests of MainActivity against the Pixabay server that Host.start runs. Each test
 * builds a fresh activity, types into etType, clicks a button and waits on the main looper until
 * the progress dialog pd is hidden. It then checks the adapter count, the shared arrayList, toasts
 * or started intents.
 */
package com.example.usama.wallpaperworld;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void search(String query) throws InterruptedException {
        activity.etType.setText(query);
        click(activity.btnType);
    }

    void click(View button) throws InterruptedException {
        button.performClick();
        // pd must already exist, so this only fits clicks that start a request or that follow an
        // earlier search.
        Host.waitFor(() -> !activity.pd.isShowing());
    }

    static String image(int id, String size) {
        return "https://pixabay.com/get/" + id + "_" + size + ".png";
    }

    @Test
    public void startShowsTheViewsUnderTheAppCompatTheme() {
        // a missing list or button would have failed in onCreate already
        assertNotNull(activity.etType);
        assertNotNull(activity.getSupportActionBar());
    }

    @Test
    public void adsShowOnTheTimerUntilBack() throws Exception {
        Object first = activity.mInterstitialAd;
        // The real-time sleep lets the activity's scheduler fire. idle() then runs what it posted
        // to the main looper, and a new mInterstitialAd object shows that it ran.
        Thread.sleep(5500);
        shadowOf(getMainLooper()).idle();
        assertNotSame(first, activity.mInterstitialAd);
        activity.onBackPressed();
        assertTrue(activity.scheduler.isShutdown());
    }

    @Test
    public void searchListsPageOneAndANewSearchStartsAgain() throws Exception {
        search("sports car");
        // "sports car" matches ids 1 to 12 on the server, and only 10 come back, so the activity
        // asks for 10 per page. Row 9 is id 10.
        assertEquals(10, activity.rvWallpaper.getAdapter().getItemCount());
        assertEquals(image(10, "640"), activity.arrayList.get(9).webformatURL);
        ImageView firstRow = (ImageView) activity.rvWallpaper.getChildAt(0);
        Host.waitFor(() -> firstRow.getDrawable() != null);
        // This only passes click's wait because pd is left over, already hidden, from the search
        // before.
        search("");
        activity.rvWallpaper.scrollBy(0, 500); // binds rows of the cleared list unless told

        search("red car");
        // "red car" keeps sports cars whose id % 3 is 0, which are 3, 6, 9 and 12. That gives 4
        // rows, and the first is id 3.
        assertEquals(4, activity.rvWallpaper.getAdapter().getItemCount());
        assertEquals(image(3, "1280"), activity.arrayList.get(0).largeImageURL);
    }

    @Test
    public void emptyQueryOnlyFlagsTheField() {
        activity.btnType.performClick();
        assertEquals("Plz Enter Type.", activity.etType.getError().toString());
        assertNull(activity.pd);
    }

    @Test
    public void moreAppendsTheNextPageThenFailsPastTheLast() throws Exception {
        search("sports car");
        click(activity.btnMore);
        // Page 2 with 10 per page holds ids 11 and 12, appended after the first 10.
        assertEquals(12, activity.rvWallpaper.getAdapter().getItemCount());
        assertEquals(image(12, "640"), activity.arrayList.get(11).webformatURL);

        // Page 3 starts at hit 20, past the 12 hits, so the server answers 400. The list keeps its
        // 12 items.
        click(activity.btnMore);
        assertEquals("onErrorResponse", ShadowToast.getTextOfLatestToast());
        assertEquals(12, activity.arrayList.size());
    }

    @Test
    public void clickOnARowOpensItsLargeImage() throws Exception {
        search("sports car");
        // Child 1 is id 2, so the intent carries 2_1280.png.
        activity.rvWallpaper.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperDetail.class.getName(), started.getComponent().getClassName());
        assertEquals(image(2, "1280"), started.getStringExtra("largeImg"));
    }
}
