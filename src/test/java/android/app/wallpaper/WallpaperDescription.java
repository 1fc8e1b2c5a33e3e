// Host part: Robolectric's WallpaperManager shadow names this class, which android-all 35 lacks.
package android.app.wallpaper;

public class WallpaperDescription {
}
