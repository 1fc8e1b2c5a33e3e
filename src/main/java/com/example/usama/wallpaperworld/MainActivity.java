/*
 * Searches a remote image API for the typed keyword and lists the results, ten per page, in a
 * RecyclerView, while running a banner ad and timed interstitial ads. The search button clears the
 * list and page counter and then calls load. The More button calls load again, so the next page is
 * appended to the same list. load sends a Volley request, parses the hits into Wallpaper objects
 * in arrayList, and builds the adapter on the first success or notifies it after that. Tapping a
 * row opens WallpaperDetail with that row's large image URL.
 */
package com.example.usama.wallpaperworld;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.usama.wallpaperworld.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    RecyclerView rvWallpaper;
    EditText etType;
    /**
     * Grows with each page loaded and is emptied only by a new search.
     */
    ArrayList<Wallpaper> arrayList;
    WalpapeAdapter adapter;
    Button btnMore, btnType;
    /**
     * Number of the last page requested; load increments it before building the URL, so 0 means
     * the next request asks for page 1.
     */
    int page=0;
    /**
     * Replaced by prepareAd on every timer tick, whether or not the previous ad was shown.
     */
    InterstitialAd mInterstitialAd;
    ScheduledExecutorService scheduler;
    ProgressDialog pd;
    RequestQueue rq1;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rvWallpaper = findViewById(R.id.rv_wall);
        etType = findViewById(R.id.et_type);
        btnMore = findViewById(R.id.btnMore);
        btnType = findViewById(R.id.btn_type);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        AdView bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId("YOUR_MAIN_BANNER_AD_UNIT_ID");
        mAdView= findViewById(R.id.adView);
        AdRequest adR = new AdRequest.Builder().build();
        mAdView.loadAd(adR);
        prepareAd();
        // shows a loaded interstitial every 30 seconds and prepares the next one
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The task runs on the executor's own thread, so it posts the ad calls to the UI thread;
        // the first run comes 5 seconds after onCreate, then at 35, 65 seconds and so on.
        scheduler.scheduleAtFixedRate
                (new Runnable() {
                    public void run() {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                // An ad that has not finished loading is skipped this round, but a
                                // fresh one is still requested.
                                if(mInterstitialAd.isLoaded()){
                                    mInterstitialAd.show();
                                }
                                prepareAd();
                            }
                        });
                    }
                }, 5, 30, TimeUnit.SECONDS);

        rvWallpaper.setNestedScrollingEnabled(false);
        arrayList = new ArrayList<>();

        btnType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter wraps this same list, so it is told of the clear at once.
                arrayList.clear();
                // adapter stays null until the first successful response, so before then there is
                // nothing to notify.
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                // a new search starts again from the first page
                page = 0;
                load();
                // Hides the soft keyboard from whichever view holds focus; with no focused view
                // the step is skipped.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses whatever text is in the field now, so edited text is fetched at the current
                // page count rather than from page 1.
                load();
            }
        });
    }
    public void load(){
        // An empty field returns before page is incremented, so a rejected click does not skip a
        // page.
        if(etType.length()==0){
            etType.requestFocus();
            etType.setError("Plz Enter Type.");
            return;
        }
        String edType = etType.getText().toString();
        // A new non-cancelable dialog is made on each call and stays up until the response or
        // error callback dismisses it.
        pd = new ProgressDialog(this);
        pd.setTitle("Wait....!");
        pd.setMessage("Loading Wallpapers");
        pd.setCancelable(false);
        pd.show();
        page++;
        // Example: a new search for "sea" gives page=1 and asks for hits 1-10, and two More clicks
        // give page=3 and hits 21-30; Uri.encode escapes spaces and symbols in the query.
        final String url = "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&image_type=photo&page="+page+"&per_page=10&q="+Uri.encode(edType);
        StringRequest sr = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    pd.dismiss();
                    JSONObject jobj = new JSONObject(response);
                    JSONArray jarray = jobj.getJSONArray("hits");
                    // An empty hits array adds nothing but still reaches the adapter step; a hit
                    // missing either URL throws and ends the loop, and hits added before it stay
                    // in arrayList.
                    for (int i=0; i<jarray.length(); i++){
                        JSONObject jWall = jarray.getJSONObject(i);
                        Wallpaper wp = new Wallpaper();
                        wp.webformatURL = jWall.getString("webformatURL");
                        wp.largeImageURL = jWall.getString("largeImageURL");
                        arrayList.add(wp);
                    }
                    // A fresh vertical layout manager is set on every response.
                    LinearLayoutManager lm1 = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false);
                    rvWallpaper.setLayoutManager(lm1);
                    if(adapter==null){
                        adapter = new WalpapeAdapter(arrayList, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent details = new Intent(MainActivity.this, WallpaperDetail.class);
                                // position indexes arrayList, the list the adapter shows, and the
                                // URL goes under the key that WallpaperDetail reads.
                                details.putExtra("largeImg", arrayList.get(position).largeImageURL);
                                startActivity(details);
                            }
                        });
                        rvWallpaper.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, "JSONException", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // page was already incremented, so after a failure the next More click asks for
                // the following page.
                pd.dismiss();
                Toast.makeText(MainActivity.this, "onErrorResponse", Toast.LENGTH_SHORT).show();
            }
        });
        // One queue is created on first use with the application context and then reused for every
        // request.
        if(rq1==null){
            rq1 = Volley.newRequestQueue(getApplicationContext());
        }
        rq1.add(sr);
    }
    /**
     * Each call makes a new interstitial and starts its load; the previous instance in the field
     * is dropped.
     */
    private void prepareAd(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest  adr = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adr);
    }

    @Override
    protected void onDestroy() {
        // Stops any further runs of the ad timer.
        scheduler.shutdown();
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        scheduler.shutdown();
        super.onBackPressed();

    }
}
