/*
 * The splash screen opened from a notification. onCreate keeps the intent extras and posts
 * delayedStart after splashDelay milliseconds. delayedStart first builds an interstitial ad and
 * starts loading it, then calls openTargetActivity. That method picks the destination screen from
 * the EXTRA_TYPE extra, passes every extra on to it and finishes this screen.
 */
package com.quanelio.learnchinese.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.GlobalClass;

public class SplashActivityAfterNotification extends AppCompatActivity
{

    /**
     * Public, static and mutable, so a change made elsewhere affects every later onCreate; by
     * default the screen waits 4000 ms.
     */
    public static int splashDelay = 4000;

    private Handler handler = new Handler();
    InterstitialAd interstitialAd;
    Context context = this;
    Bundle extras;

            Runnable delayedStart = new Runnable() {
                @Override
                public void run() {
                    setupInterstitial();
                    openTargetActivity();
                }
            };

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Requires the active network to be both connected and available, not merely present.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }


    private void loadInterstitialAd()
    {

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);

    }

    private void setupInterstitial()
    {

        // A new interstitial is created and starts loading on every delayedStart run, just before
        // openTargetActivity finishes this screen.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inter_id));
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {

            }

            @Override
            public void onAdFailedToLoad(int i)
            {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
            }
        });

        loadInterstitialAd();
    }

    private void openTargetActivity()
    {

        // Switching on a null String throws NullPointerException, so the launching intent must
        // carry a non-null extras bundle with EXTRA_TYPE set.
        String type = extras.getString(GlobalClass.EXTRA_TYPE);
        Intent i = null;
        switch (type) {
            case GlobalClass.TYPE_QUIZ:
                i = new Intent(SplashActivityAfterNotification.this, QuizOfTheDayActivity.class);
                break;
            case GlobalClass.notificationExtraValue:
                i = new Intent(SplashActivityAfterNotification.this, WordsDetailActivity.class);
                break;
            case "translator":
                i = new Intent(SplashActivityAfterNotification.this, TranslatorActivity.class);
                break;
            // An unknown type returns without finishing, so the splash stays on screen.
            default:
                return;
        }

        // Copies every extra on to the target, including the word, choices and position that
        // QuizOfTheDayReciever supplied.
        i.putExtras(getIntent().getExtras());
        startActivity(i);
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //inflate layout
        setContentView(R.layout.activity_splash);

        // Stored in a field so that openTargetActivity can read it later from the delayed
        // runnable.
        extras = getIntent().getExtras();

        if (!isNetworkAvailable())
        {
            if (GlobalClass.flag)
            {

            }
        }
        // The delay is removed in onDestroy, so it does not fire once the user has left the splash.
        handler.postDelayed(delayedStart, splashDelay);
    }

    @Override
    protected void onDestroy()
    {
        handler.removeCallbacks(delayedStart);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }


}
