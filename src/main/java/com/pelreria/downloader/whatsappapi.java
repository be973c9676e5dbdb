/*
 * Screen that lists the raw status files of one fixed Media/.Statuses folder in a vertical
 * RecyclerView, surrounded by ad placements chosen by the R.string.ads setting. onCreate fills the
 * unitads container with a banner or native ad and sets up the list. It then hands loadMedia to
 * the Permission helper for the storage check and advances the interstitial counter kept in
 * MainActivity's static fields. onResume repeats that check, and loadMedia sorts the listing
 * newest first and gives the whole array to whatsappAdapter. A granted permission result restarts
 * the activity after 500 ms, while a refusal goes to Permission.notgrantedPermission.
 */
package com.pelreria.downloader;

import Utils.Permission;
import Utils.allinone;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdSize;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import config.admob;
import config.facebookAudienceNetwork;
import config.startapp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

public class whatsappapi extends AppCompatActivity  {

    private RecyclerView mRecyclerView;

    String whatsappStatus;
    File whatsappStatusFile;
    Uri whatsappStatusUri;
    /**
     * Kept between loadMedia calls; it stays null until a listing succeeds.
     */
    File[] whatsappStatusFiles;
    File file;
    /**
     * Request code shared by the Permission helper and onRequestPermissionsResult, which only
     * reacts to this value.
     */
    final int CODE_REQUEST_PERMISSION_STORAGE = 123;
    Permission mPermission;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.whatsappapi);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.mn_whatsappapi));
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.whatsapp)));
        }
        // The ads string selects the provider: 1 uses the admob helper, 2 the StartApp SDK, 3 a
        // Facebook AdView; any other value shows no banner.
        if (getResources().getString(R.string.ads).toLowerCase().equals("1")) {
            try {
                Random random = new Random();
                // nextInt(2) returns only 0 or 1, so the default branch is never taken and each
                // admob variant is picked about half the time.
                int op = random.nextInt(2);
                switch (op) {
                    case 0:
                        admob.admobBannerCall(this, findViewById(R.id.unitads));
                        break;

                    case 1:
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int displayWidth = displayMetrics.widthPixels;
                        int dpWidth = (int) allinone.convertPixelsToDp(displayWidth, this);

                        if (getResources().getString(R.string.admobNative).toLowerCase().equals("on")) {
                            // Requires 70 dp of margin plus the 280 dp native width: a 360 dp
                            // screen gives 290 and gets the 280x150 native ad, while a 320 dp
                            // screen gives 250 and falls back to a banner.
                            if (dpWidth - 70 >= 280) {
                                admob.nativeAds(this, findViewById(R.id.unitads), new AdSize(280, 150));
                            } else {
                                admob.admobBannerCall(this, findViewById(R.id.unitads));
                            }

                        } else {
                            admob.admobBannerCall(this, findViewById(R.id.unitads));
                        }
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                // Any failure in the chosen placement falls back to a plain admob banner; if that
                // also throws, the screen continues without an ad.
                try {
                    admob.admobBannerCall(this, findViewById(R.id.unitads));
                } catch (Exception ex) {
                    ex.getStackTrace();
                }

            }
        } else if (getResources().getString(R.string.ads).toLowerCase().equals("2")) {
            try {
                // The SDK is initialised with the configured id before the banner is created and
                // added to the unitads container.
                StartAppSDK.init(this, startapp.startappID, true);
                Banner banner = new Banner(this);
                ((LinearLayout) findViewById(R.id.unitads)).addView(banner);
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else if (getResources().getString(R.string.ads).toLowerCase().equals("3")) {
            try {
                LinearLayout adContainer = findViewById(R.id.unitads);
                AdView adView = new AdView(this, facebookAudienceNetwork.fbBannerID, com.facebook.ads.AdSize.BANNER_320_50);

                adContainer.addView(adView);
                adView.loadAd();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }


        mRecyclerView = findViewById(R.id.my_recycler_view);
        // The list's size does not depend on its contents, letting RecyclerView skip relayout when
        // items change.
        mRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        Runnable task = new Runnable() {
            public void run() {
                loadMedia();
            }

        };

        // loadMedia is passed in as the task for the write-storage check, with the request code
        // that onRequestPermissionsResult matches.
        mPermission = new Permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, task, CODE_REQUEST_PERMISSION_STORAGE);
        mPermission.check(whatsappapi.this);

        if (getResources().getString(R.string.ads).toLowerCase().equals("1")) {
            // MainActivity.counter is shared across screens: at adsInterDisplay a loaded
            // interstitial is shown and the counter reset to 0, otherwise a new load is requested
            // and the counter stays so the next open tries again. Below the threshold each open
            // adds one; with adsInterDisplay 2 and counter 0, the third open reaches the show
            // step. The StartApp and Facebook branches below follow the same rule.
            if (MainActivity.counter == MainActivity.adsInterDisplay) {
                if (MainActivity.mInterstitialAd.isLoaded()) {
                    MainActivity.counter = 0;
                    MainActivity.mInterstitialAd.show();
                } else {
                    MainActivity.requestNewInterstitial();
                }
            } else {

                MainActivity.counter++;
            }
        } else if (getResources().getString(R.string.ads).toLowerCase().equals("2")) {
            if (MainActivity.counter == MainActivity.adsInterDisplay) {
                if (MainActivity.startAppAd.isReady()) {
                    MainActivity.counter = 0;
                    MainActivity.startAppAd.showAd();
                } else {
                    MainActivity.startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
                }
            } else {

                MainActivity.counter++;
            }
        } else if (getResources().getString(R.string.ads).toLowerCase().equals("3")) {
            if (MainActivity.counter == MainActivity.adsInterDisplay) {
                if (MainActivity.interstitialAdFB.isAdLoaded()) {
                    MainActivity.counter = 0;
                    MainActivity.interstitialAdFB.show();
                } else {
                    MainActivity.interstitialAdFB.loadAd();
                }
            } else {

                MainActivity.counter++;
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.whatsapp_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.go:
                // Passes the fixed package name to allinone.runApp with the application context,
                // leaving this screen open.
                allinone.runApp("com.whatsapp", getApplicationContext());
                return true;

            case android.R.id.home:
                // Hides the soft keyboard from whichever view has focus before finishing; with
                // nothing focused it finishes directly.
                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                }
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    void loadMedia() {
        whatsappStatus = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
        whatsappStatusFile = new File(whatsappStatus);
        whatsappStatusUri = Uri.fromFile(whatsappStatusFile);
        String extState = Environment.getExternalStorageState();
        ArrayList<String> filesList = new ArrayList<String>();
        // When storage is unmounted or the folder is absent, the listing is skipped and
        // whatsappStatusFiles keeps any previous value.
        if (Environment.MEDIA_MOUNTED.equals(extState) && whatsappStatusFile.isDirectory()) {
            whatsappStatusFiles = whatsappStatusFile.listFiles();
            if (whatsappStatusFiles != null) {
                for (File statusFile : whatsappStatusFiles) {
                    file = statusFile;
                    filesList.add(file.getName());
                }
            }
        }
        // Guards against the field still being null when no listing has ever succeeded; the mount
        // and directory test is repeated before the array is used.
        if (whatsappStatusFiles != null) {
            if (Environment.MEDIA_MOUNTED.equals(extState) && whatsappStatusFile.isDirectory()) {
                // Newest first
                Arrays.sort(whatsappStatusFiles, new Comparator<File>() {

                    @Override
                    public int compare(File f1, File f2) {
                        if (f1.lastModified() > f2.lastModified()) {
                            return -1;
                        } else if (f1.lastModified() < f2.lastModified()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }

                });


                // An empty folder only shows a toast and leaves any earlier adapter in place.
                // Unlike ImageData, entries are not filtered here, so every file in the folder
                // reaches the adapter.
                if (whatsappStatusFiles.length <= 0) {
                    Toast.makeText(whatsappapi.this, "No items to display", Toast.LENGTH_LONG).show();
                } else {
                    // A new adapter is built from the sorted array on every call and set on the
                    // list.
                    RecyclerView.Adapter<whatsappAdapter.ViewHolder> mAdapter = new whatsappAdapter(whatsappapi.this, whatsappStatusFiles);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the same permission check as onCreate on every resume, so returning to the screen
        // rebuilds the list from the folder.
        Runnable task = new Runnable() {
            public void run() {
                loadMedia();
            }

        };
        mPermission = new Permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, task, CODE_REQUEST_PERMISSION_STORAGE);
        mPermission.check(whatsappapi.this);
    }

    //Permission
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Only CODE_REQUEST_PERMISSION_STORAGE is handled; grantResults is empty when the request
        // is cancelled, which counts as refusal.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case CODE_REQUEST_PERMISSION_STORAGE: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 500 ms the activity finishes and restarts from its own intent,
                            // so onCreate runs again now that storage access is granted.
                            finish();
                            startActivity(getIntent());
                        }
                    }, 500);
                } else {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A refusal is handed to the Permission helper after the same 500 ms
                            // delay.
                            mPermission.notgrantedPermission(whatsappapi.this);
                        }
                    }, 500);
                }
            }
            break;

        }
    }
}
