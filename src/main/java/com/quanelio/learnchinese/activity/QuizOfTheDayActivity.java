/*
 * Shows one multiple-choice vocabulary question and scores the submitted answer. onCreate takes
 * the word, its meaning and three wrong meanings from the launching intent's extras; with no
 * extras it uses WordPreferences when the stored version matches WordPreferences.VERSION, and
 * string resources otherwise. It then shuffles the four choices onto the answer buttons. Tapping
 * an answer button records its text and id in selectedAnswer and selectedId. Submit compares that
 * text with the item's description, colours the buttons green or red and disables the answer
 * buttons. answerCount and lastAnsweredId carry state from one click to the next so that
 * resetButtons can restore the default colours.
 */
package com.quanelio.learnchinese.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.GlobalClass;
import com.quanelio.learnchinese.model.Item;
import com.quanelio.learnchinese.prefs.WordPreferences;
import common.ads.helper.AdManager;

import java.util.ArrayList;
import java.util.Collections;

public class QuizOfTheDayActivity extends AppCompatActivity
        implements View.OnClickListener {
    private Button answerButton1;
    private Button answerButton2;
    private Button answerButton3;
    private Button answerButton4;
    Context context = this;
    GlobalClass app;
    /**
     * Counts submits made with an answer selected; once it is above zero, resetButtons also
     * restores the default background and text colours.
     */
    private int answerCount = 0;
    /**
     * View id of the button chosen at the most recent submit, looked up again by resetButtons.
     */
    private int lastAnsweredId;
    AdManager adManager;
    Handler handler = new Handler();

    ImageView backImage;
    TextView wordTitle;
    AdView adView;
    ImageView adImage;
    private TextView questionText;
    /**
     * Taken from the "position" extra, or -1 when that extra is absent; any value of 0 or more
     * makes a back press open MainActivity.
     */
    int position;


    private Button submitButton;
    /**
     * Stays 0 until an answer button is tapped; submit relies on generated view ids being non-zero
     * to tell "nothing chosen" apart.
     */
    private int selectedId;
    private String selectedAnswer;
    private Item item;

    private void setupListeners() {
        submitButton.setOnClickListener(this);
        answerButton1.setOnClickListener(this);
        answerButton2.setOnClickListener(this);
        answerButton3.setOnClickListener(this);
        answerButton4.setOnClickListener(this);
    }

    /**
     * Maps list entries 0 to 3 onto buttons 1 to 4 in order, so the list needs at least four
     * entries or get throws IndexOutOfBoundsException; onCreate always passes four (three wrong
     * meanings plus the correct one).
     */
    private void showQuestion(ArrayList<String> choiceList) {
        String text = " Do you know the Meaning of word \"" + item.getName() + "\" ?";
        questionText.setText(text);
        answerButton1.setText(choiceList.get(0));
        answerButton2.setText(choiceList.get(1));
        answerButton3.setText(choiceList.get(2));
        answerButton4.setText(choiceList.get(3));
    }

    /**
     * findViewById only works after setContentView, so this must follow the layout choice in
     * onCreate; both candidate layouts must define these ids. It also attaches this activity as
     * the click listener of all five buttons.
     */
    private void bindViews() {
        questionText = findViewById(R.id.question_textview);
        answerButton1 = findViewById(R.id.answer_button1);
        answerButton2 = findViewById(R.id.answer_button2);
        answerButton3 = findViewById(R.id.answer_button3);
        answerButton4 = findViewById(R.id.answer_button4);
        submitButton = findViewById(R.id.submit_button);
        setupListeners();
    }

    /**
     * Clears the selected and pressed state of every answer button so that at most one shows as
     * chosen. It runs at the start of every click, including submit, so colours from an earlier
     * result are cleared before new ones are applied.
     */
    private void resetButtons() {
        answerButton1.setSelected(false);
        answerButton1.setPressed(false);

        answerButton2.setSelected(false);
        answerButton2.setPressed(false);

        answerButton3.setSelected(false);
        answerButton3.setPressed(false);

        answerButton4.setSelected(false);
        answerButton4.setPressed(false);


        /**
         * Restore the default colours once an answer has been submitted
         */
        if (answerCount > 0) {
            // lastAnsweredId is assigned at the same submit that first raises answerCount, so the
            // lookup finds a button whenever this block runs.
            Button lastAnsweredButton = findViewById(lastAnsweredId);
            lastAnsweredButton.setBackgroundResource(R.drawable.button_selector_answer_options);
            lastAnsweredButton.setTextColor(getResources().getColorStateList(R.color.default_textselector));
            //Reset the first button in case it was changed
            answerButton1.setBackgroundResource(R.drawable.button_selector_answer_options);
            // The correct answer may have been painted green on a button other than the one
            // chosen, which is why all four are reset and not just lastAnsweredId.
            answerButton1.setTextColor(getResources().getColorStateList(R.color.default_textselector));
            //Reset the second button in case it was changed
            answerButton2.setBackgroundResource(R.drawable.button_selector_answer_options);
            answerButton2.setTextColor(getResources().getColorStateList(R.color.default_textselector));
            //Reset the third button in case it was changed
            answerButton3.setBackgroundResource(R.drawable.button_selector_answer_options);
            answerButton3.setTextColor(getResources().getColorStateList(R.color.default_textselector));
            //Reset the forth button in case it was changed
            answerButton4.setBackgroundResource(R.drawable.button_selector_answer_options);
            answerButton4.setTextColor(getResources().getColorStateList(R.color.default_textselector));
        }

    }

    /**
     * Keeps the banner hidden in both branches; it is shown only from onAdLoaded, and only if a
     * network is still reported at that moment.
     */
    private void setupAds() {
        // coding for admob

        adView = findViewById(R.id.adViewquiz);
        adImage = findViewById(R.id.adimgquiz);

        //Check mobile connection and load the banner
        if (isNetworkAvailable()) {
            adView.setVisibility(View.INVISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.INVISIBLE);
        }
// Listener for banner action
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                // Hides the banner when loading fails, so an empty ad area is never displayed.
                adView.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Checks the network again before revealing the banner, because connectivity can
                // change between the request and the load.
                if (isNetworkAvailable()) {

                    adView.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }

    /**
     * Counts any active network as available without checking whether it is connected, which is
     * looser than the check in SplashActivityAfterNotification.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Shows a short toast and cancels it after time milliseconds. All callers pass 500, so the
     * toast closes before its LENGTH_SHORT period runs out.
     */
    private void showToast(String text, int time) {
        final Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        // Raises the toast 150 pixels above the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.show();

        // A Handler created here posts to the current thread's looper, which is the main thread
        // for click callbacks, so cancel runs on the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, time);
    }

    /**
     * When started from the notification path, position is 1, so MainActivity is started before
     * this screen finishes and the user lands on the main screen instead of leaving the app. With
     * no extra, position is -1 and the activity simply finishes.
     */
    @Override
    public void onBackPressed() {
        if (position > -1) {
            Intent i = new Intent(context, MainActivity.class);
            startActivity(i);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch so that a new tap replaces the previous selection instead of
        // adding to it.
        resetButtons();
        switch (v.getId()) {
            case R.id.answer_button1:
                answerButton1.setSelected(true);
                answerButton1.setPressed(true);
                selectedAnswer = answerButton1.getText().toString();
                // The id is kept so that submit can find the same button again for colouring.
                selectedId = v.getId();
                break;
            case R.id.answer_button2:
                answerButton2.setSelected(true);
                answerButton2.setPressed(true);
                selectedAnswer = answerButton2.getText().toString();
                selectedId = v.getId();
                break;
            case R.id.answer_button3:
                answerButton3.setSelected(true);
                answerButton3.setPressed(true);
                selectedAnswer = answerButton3.getText().toString();
                selectedId = v.getId();
                break;
            case R.id.answer_button4:
                answerButton4.setSelected(true);
                answerButton4.setPressed(true);
                selectedAnswer = answerButton4.getText().toString();
                selectedId = v.getId();
                break;
            case R.id.submit_button:
                // No answer button has been tapped since the activity started, so nothing is
                // scored and answerCount is left unchanged.
                if (selectedId == 0) {
                    showToast(getString(R.string.please_enter_a_word), 500);
                } else {
                    // Looked up before any colour changes so the chosen button can be painted red
                    // or green below.
                    Button selectedAnswerButton = findViewById(selectedId);

                    // Increase the press count
                    answerCount++;

                    // store it
                    lastAnsweredId = selectedId;

                    /**
                     * Start - Adjust the color of the buttons depending on the results
                     */
                    if (item.getDescription().equals(selectedAnswer)) {
                        // Exact string match: the chosen button turns green, all answer buttons
                        // are disabled and the "correct" toast is shown. Submit stays enabled, so
                        // later submits only redo the colouring.
                        selectedAnswerButton.setBackgroundResource(R.drawable.button_selector_answer_options_green);
                        selectedAnswerButton.setTextColor(getResources().getColorStateList(R.color.green_red_textselector));
                        submitButton.setEnabled(true);
                        answerButton1.setEnabled(false);
                        answerButton2.setEnabled(false);
                        answerButton3.setEnabled(false);
                        answerButton4.setEnabled(false);
                        showToast(getString(R.string.correctwordgoback), 500);
                    } else {
                        // On a wrong answer, each of these four checks asks whether that button
                        // holds the correct meaning; the matching one turns green and the chosen
                        // one turns red. Example: the user picks button 2 while the correct text
                        // is on button 4, so the fourth check fires, button 2 goes red, button 4
                        // goes green and the "wrong" toast appears.
                        if (answerButton1.getText().toString().equals(item.getDescription())) {
                            selectedAnswerButton.setBackgroundResource(R.drawable.button_selector_answer_options_red);
                            selectedAnswerButton.setTextColor(getResources().getColorStateList(R.color.green_red_textselector));
                            answerButton1.setBackgroundResource(R.drawable.button_selector_answer_options_green);
                            submitButton.setEnabled(true);
                            answerButton1.setEnabled(false);
                            answerButton2.setEnabled(false);
                            answerButton3.setEnabled(false);
                            answerButton4.setEnabled(false);
                            showToast(getString(R.string.wrongwordgoback), 500);
                        }

                        // The four checks are independent ifs, so if two buttons carried the
                        // correct text, both would be painted green and the toast would be shown
                        // twice.
                        if (answerButton2.getText().toString().equals(item.getDescription())) {
                            selectedAnswerButton.setBackgroundResource(R.drawable.button_selector_answer_options_red);
                            selectedAnswerButton.setTextColor(getResources().getColorStateList(R.color.green_red_textselector));
                            answerButton2.setBackgroundResource(R.drawable.button_selector_answer_options_green);
                            submitButton.setEnabled(true);
                            answerButton1.setEnabled(false);
                            answerButton2.setEnabled(false);
                            answerButton3.setEnabled(false);
                            answerButton4.setEnabled(false);
                            showToast(getString(R.string.wrongwordgoback), 500);
                        }

                        if (answerButton3.getText().toString().equals(item.getDescription())) {
                            selectedAnswerButton.setBackgroundResource(R.drawable.button_selector_answer_options_red);
                            selectedAnswerButton.setTextColor(getResources().getColorStateList(R.color.green_red_textselector));
                            answerButton3.setBackgroundResource(R.drawable.button_selector_answer_options_green);
                            submitButton.setEnabled(true);
                            answerButton1.setEnabled(false);
                            answerButton2.setEnabled(false);
                            answerButton3.setEnabled(false);
                            answerButton4.setEnabled(false);
                            showToast(getString(R.string.wrongwordgoback), 500);
                        }

                        if (answerButton4.getText().toString().equals(item.getDescription())) {
                            selectedAnswerButton.setBackgroundResource(R.drawable.button_selector_answer_options_red);
                            selectedAnswerButton.setTextColor(getResources().getColorStateList(R.color.green_red_textselector));
                            answerButton4.setBackgroundResource(R.drawable.button_selector_answer_options_green);
                            submitButton.setEnabled(true);
                            answerButton1.setEnabled(false);
                            answerButton2.setEnabled(false);
                            answerButton3.setEnabled(false);
                            answerButton4.setEnabled(false);
                            showToast(getString(R.string.wrongwordgoback), 500);
                        }
                    }
                    /**
                     * End - Adjust the color of the buttons depending on the results
                     */

                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (GlobalClass) context.getApplicationContext();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Both pixel dimensions must fit for the small layout to be used. A 480 by 800 screen gets
        // activity_quiz_small; a 720 by 1280 screen gets activity_quizoftheday.
        if (screenWidth <= 480 && screenHeight <= 800) {
            setContentView(R.layout.activity_quiz_small);
        } else {
            setContentView(R.layout.activity_quizoftheday);
        }
        // Read before the extras check, so the back-press behaviour depends only on this key.
        position = getIntent().getIntExtra("position", -1);
        ArrayList<String> choiceList = new ArrayList<>();
        bindViews();
        // Any non-null extras bundle selects the first branch, even one holding only "position";
        // Bundle getters return null, 0 or false for keys that are absent.
        Bundle extras = getIntent().getExtras();
        item = new Item();
        if (extras != null) {
            item.setDescription(extras.getString("Meaning"));
            item.setName(extras.getString("Word"));
            // The "is_favourite" integer is stored through setCount, and "language" through
            // setEnabled; both default to 0 or false when absent.
            item.setCount(extras.getInt("is_favourite"));
            item.setEnabled(extras.getBoolean("language"));
            choiceList.add(extras.getString("WrongMeaning1"));
            choiceList.add(extras.getString("WrongMeaning2"));
            choiceList.add(extras.getString("WrongMeaning3"));
            // wordTitle and backImage are bound only in this branch, so on the other paths they
            // stay null.
            wordTitle = findViewById(R.id.textviewquiz);
            wordTitle.setTypeface(app.typeface, Typeface.BOLD);
            backImage = findViewById(R.id.quizback);
        } else {
            WordPreferences preferences = new WordPreferences(getApplicationContext());
            // Stored data is used only when its saved version equals WordPreferences.VERSION;
            // otherwise the bundled default word and meanings are shown.
            if (preferences.getVersion() == WordPreferences.VERSION) {
                item.setDescription(preferences.getMeaning());
                item.setName(preferences.getWord());
                choiceList.add(preferences.getWrongMeaning1());
                choiceList.add(preferences.getWrongMeaning2());
                choiceList.add(preferences.getWrongMeaning3());
            } else {
                item.setDescription(getResources().getString(R.string.default_meaning));
                item.setName(getResources().getString(R.string.default_word));
                choiceList.add(getResources().getString(R.string.defaut_wrong_meaning_1));
                choiceList.add(getResources().getString(R.string.defaut_wrong_meaning_2));
                choiceList.add(getResources().getString(R.string.defaut_wrong_meaning_3));
            }
        }
        // The correct meaning is always appended as the fourth choice before shuffling, so its
        // button position varies from one launch to the next.
        choiceList.add(item.getDescription());
        Collections.shuffle(choiceList);
        showQuestion(choiceList);
        //Setup Ads
        setupAds();
        // Logs a VIEW_ITEM analytics event with a fixed item name each time the screen is created.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Quiz_of_the_day_screen");
        analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        // The AdManager started here is paused in onPause.
        adManager = AdManager.getInstance(this);
        adManager.start();

    }


    @Override
    protected void onDestroy() {
        // Releases the banner's resources before the activity is torn down.
        adView.destroy();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the AdManager instance that onCreate started.
        AdManager.getInstance(this).pause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetches the application object again on every resume.
        app = (GlobalClass) context.getApplicationContext();


    }

    /**
     * Has the signature a layout click attribute needs, and delegates to onBackPressed so it
     * shares the MainActivity handling.
     */
    public void onclickback(View view) {
        onBackPressed();
    }
}
