/*
 * Shows one image in a crop view and lets the user set the cropped region as the device wallpaper.
 * The URL arrives as the "largeImg" extra from MainActivity's row click. onCreate shows a
 * non-cancelable progress dialog and loads the image with Picasso into loadTarget; the dialog
 * closes when the load succeeds or fails. The button starts a second load of the same URL, and
 * when it succeeds, the crop view's current selection is handed to WallpaperManager.
 */
package com.example.usama.wallpaperworld;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.usama.wallpaperworld.R;

import java.io.IOException;

public class WallpaperDetail extends AppCompatActivity {
    CropImageView pvImg;
    Button btnProfile;
    ProgressDialog pd;
    private AdView mAdView;
    // Picasso holds a Target only weakly, so each is kept here until its image arrives.
    Target loadTarget, setTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_detail);
        // Shown before the load starts, and dismissed by either load callback or by onBackPressed.
        pd = new ProgressDialog(this);
        pd.setTitle("Wait....!");
        pd.setMessage("Loading HD Wallpapers");
        pd.setCancelable(false);
        pd.show();
        btnProfile = findViewById(R.id.btn_profile);
        pvImg = findViewById(R.id.pv_pic);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        AdView bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId("YOUR_DETAIL_BANNER_AD_UNIT_ID");
        mAdView= findViewById(R.id.adView);
        AdRequest adR = new AdRequest.Builder().build();
        mAdView.loadAd(adR);

        Bundle b = getIntent().getExtras();
        // The key must match the one MainActivity puts into the intent.
        final String largeImge = b.getString("largeImg");
        // Assigning inside the call keeps a strong reference from the moment Picasso starts the
        // request.
        Picasso.get().load(largeImge).into(loadTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The crop selection acts on this bitmap, so the button only works after this
                // point.
                pvImg.setImageBitmap(bitmap);
                pd.dismiss();
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // On failure the crop view stays empty and only the dialog is closed.
                pd.dismiss();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
        btnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // sets the currently cropped area of the image as the wallpaper
                final WallpaperManager wallpaperManager = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
                // The load acts as a trigger: the bitmap passed in is not used, and the wallpaper
                // comes from pvImg instead.
                Picasso.get().load(largeImge).into(setTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        try {
                            // getCroppedImage returns the region the user framed in the crop view.
                            Bitmap bb = pvImg.getCroppedImage();
                            // setBitmap can throw IOException, which lands in the catch and shows
                            // "Failed".
                            wallpaperManager.setBitmap(bb);
                            Toast.makeText(WallpaperDetail.this, "wallpaper set successfully", Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(WallpaperDetail.this, "Failed", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        Toast.makeText(WallpaperDetail.this, "BitmapFailed", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes the progress dialog, whether or not it is still showing, before the activity
        // finishes.
        pd.dismiss();
        super.onBackPressed();
    }
}
