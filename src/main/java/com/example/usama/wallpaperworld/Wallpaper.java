/*
 * Holds the two image URLs read from one search hit.
 */
package com.example.usama.wallpaperworld;

public class Wallpaper {

    String webformatURL;
    String largeImageURL;
}
