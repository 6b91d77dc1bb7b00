/*
 * Hosts the home screen's four image buttons and an interstitial ad shown on every second counted
 * tap. onViewCreated refreshes the ad helper, loads the interstitial, then wires the buttons: one
 * swaps HomeFragment into the content frame and three start activities. Taps on the
 * speak-and-translate and history buttons bump a static counter and call showAdAfterClicks, which
 * shows the ad once the counter reaches 2 and resets it. The ad listener issues a fresh request
 * after each close or failed load.
 */
package com.quanelio.learnchinese.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.SpeakAndTranslate.SpeakAndTranslateActivity;
import com.quanelio.learnchinese.TextTranslation.TextTranslatorActivity;
import com.quanelio.learnchinese.activity.HistoryActivity;
import common.ads.helper.AdManager;

import java.util.Objects;

public class IndexFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Static, so the count is shared by every instance of this fragment and survives the fragment
     * being recreated for as long as the process lives.
     */
    private static int adClickCount = 0; // Class-level (static) counter variable

    /**
     * Created in loadInterstitialAd; showAdAfterClicks dereferences it, so loading must happen
     * before any counted tap, which onViewCreated ensures by loading before wiring the buttons.
     */
    private InterstitialAd interstitialAd;

    public IndexFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_index_screen, container, false);
    }

    /**
     * Ignores its argument and checks the static counter instead. Example: a speak-translate tap
     * makes it 1 and a later history tap makes it 2, so the ad is shown if loaded and the counter
     * returns to 0; if the ad is not loaded, the counter is still reset and counting starts over.
     */
    public void showAdAfterClicks(int clickCount) {
        if (adClickCount == 2) {
            // Check if the ad is loaded before showing it
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }

            // Reset the counter
            adClickCount = 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Builds a new ad object on each call, bound to the activity, and issues the first load
     * request; requireNonNull throws if the fragment is not attached.
     */
    public void loadInterstitialAd() {

        // Interstitial ad
        interstitialAd = new InterstitialAd(Objects.requireNonNull(getActivity()));
        interstitialAd.setAdUnitId(getActivity().getResources().getString(R.string.inter_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {

                              // After a close, a new request is made so the next time the counter
                              // reaches 2 an ad can be shown.
                              @Override
                              public void onAdClosed() {
                                  // Request the next ad
                                  AdRequest adRequest = new AdRequest.Builder().build();
                                  interstitialAd.loadAd(adRequest);
                              }
                              // A failed load is retried at once with a new request.
                              @Override
                              public void onAdFailedToLoad(LoadAdError adError) {
                                  // Code to be executed when an ad request fails.
                                  AdRequest adRequest = new AdRequest.Builder().build();
                                  interstitialAd.loadAd(adRequest);

                              }

                              @Override
                              public void onAdLeftApplication() {
                              }

                              @Override
                              public void onAdLoaded() {
                              }
                              @Override
                              public void onAdOpened() {
                              }

                              @Override
                              public void onAdClicked() {
                              }
                          }

        );
    }

    @Override
    public void onResume() {
        // The ad helper is refreshed on every resume, before the superclass call.
        AdManager.refresh(getContext());

        super.onResume();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AdManager.refresh(getContext());

        loadInterstitialAd();
        ImageView learningGuide = view.findViewById(R.id.learningGuide);
        learningGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces whatever fills content_frame with a new HomeFragment and adds the
                // transaction to the back stack, so Back returns to this screen.
                Fragment myFragment = new HomeFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, myFragment, "tag");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });

        ImageView speakTranslate = view.findViewById(R.id.speakTranslate);
        speakTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle the click action for the "Speak Translate" button
                startActivity(new Intent(getActivity(), SpeakAndTranslateActivity.class));
                adClickCount++;
                showAdAfterClicks(adClickCount);
            }
        });
        ImageView textTranslation = view.findViewById(R.id.textTranslation);
        textTranslation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button starts its activity without touching the ad counter.
                startActivity(new Intent(getActivity(), TextTranslatorActivity.class));
            }
        });


        ImageView history = view.findViewById(R.id.history);
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle the click action for the "History" button
                startActivity(new Intent(getActivity(), HistoryActivity.class));
                adClickCount++;
                showAdAfterClicks(adClickCount);
            }
        });


    }
}
