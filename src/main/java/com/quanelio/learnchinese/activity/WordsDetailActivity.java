/*
 * Shows one word and its meaning passed as intent extras, lets the user toggle its favourite state
 * in DatabaseHelper, and speaks the displayed meaning in Italian through TextToSpeech. The toolbar
 * title and favourite icon depend on GlobalClass.isWordOfTheDay, which onCreate reads and then
 * clears, and on the "isfrench" and "position" extras. TTS readiness is shared through the static
 * Conversationsubcategories.speechLanguageStatus, set by the init listener and checked by both
 * speak methods. A banner ad is requested when online and shown only once loaded; the TTS engine
 * and ad view are released in onDestroy.
 */
package com.quanelio.learnchinese.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.DatabaseHelper;
import com.quanelio.learnchinese.GlobalClass;

import java.util.HashMap;
import java.util.Locale;

import common.ads.helper.AdManager;

public class WordsDetailActivity extends Activity
  implements View.OnClickListener
{
  /**
   * Static, so the toolbar view of the most recently created instance is reachable from other
   * classes.
   */
  public static TextView toolbarTitle;
  /**
   * Static row index of the shown word, used as the key for setFavoriteState; it is 1989 when the
   * intent has no "index" extra.
   */
  public static int currentIndex;
  TextView englishMeaningText;
  TextView frenchWordText;
  ImageView favoriteIcon;
  ImageView audioButton;
  ImageView backIcon;
  String favoriteMessage = "Added to Favorites";
  String unfavoriteMessage = " Removed from Favorites";
  Context context = this;
  String word;
  String meaning;
  Boolean isFrench;
  /**
   * 0 means not a favourite; onClick stores 1 for non-French and 2 for French words, and any
   * positive value shows the filled icon.
   */
  int favoriteState;
  DatabaseHelper favoriteStore;
  /**
   * Both position fields read the same "position" extra and are -1 when it is absent.
   */
  int mainPosition;
  int notificationPosition;
  AdView adView;
  ImageView adImage;
  private TextToSpeech textToSpeech;

  private void setupAds()
  {
    this.adView = findViewById(R.id.adViewquiz);
    this.adImage = findViewById(R.id.adimgquiz);
    if (isNetworkAvailable())
    {
      // Hidden in both branches; it becomes visible only when the listener's onAdLoaded
      // callback sees a network.
      this.adView.setVisibility(View.INVISIBLE);
      AdRequest adRequest = new AdRequest.Builder().build();
      this.adView.loadAd(adRequest);
    } else {
        this.adView.setVisibility(View.INVISIBLE);
    }
    this.adView.setAdListener(new AdListener()
    {
      public void onAdClosed()
      {
        super.onAdClosed();
      }

      // A failed load keeps the banner hidden.
      @Override
      public void onAdFailedToLoad(int i)
      {
        super.onAdFailedToLoad(i);
        WordsDetailActivity.this.adView.setVisibility(View.INVISIBLE);
      }

      public void onAdLeftApplication()
      {
        super.onAdLeftApplication();
      }

      public void onAdLoaded()
      {
        super.onAdLoaded();
        // Made visible only if a network is still reported when the load completes.
        if (WordsDetailActivity.this.isNetworkAvailable())
        {
          WordsDetailActivity.this.adView.setVisibility(View.VISIBLE);
        }
      }

      public void onAdOpened()
      {
        super.onAdOpened();
      }
    });
  }

  private boolean isNetworkAvailable()
  {
    return ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
  }

  /**
   * Shows a centred short toast and cancels it after time ms, so a value of 500 cuts the display
   * to about half a second.
   */
  private void showToast(final String msg, int time)
  {
    final Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
    t.setGravity(Gravity.CENTER, 0, 0);
    t.show();

    new Handler().postDelayed(new Runnable()
    {
      public void run()
      {
        t.cancel();
      }
    }
        , time);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void speakModern(String text)
  {
    // speechLanguageStatus is 0 only after TTS has initialised with Italian supported; before init
    // completes the error toast is shown instead.
    if (Conversationsubcategories.speechLanguageStatus == 0)
    {
      // The utterance id is this activity's hash code as a string; QUEUE_FLUSH drops any speech
      // still queued.
      String utteranceId = "" + hashCode();
      textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }
    else {

        Toast.makeText(this.context, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Pre-Lollipop path: the older speak overload takes its parameters as a string map instead of an
   * utterance id.
   */
  private void speakLegacy(String text) {
    HashMap<String, String> map = new HashMap<>();
    map.put("utteranceId", "MessageId");
    if (Conversationsubcategories.speechLanguageStatus == 0)
    {
      textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, map);
    }
    else {

        Toast.makeText(this.context, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * When a position extra of 0 or more was passed, MainActivity is started before this screen
   * finishes; e.g. position 1 gives 1 > -1 and opens it.
   */
  public void onBackPressed() {
    if(this.mainPosition>-1)
    {
      startActivity(new Intent(context, MainActivity.class));
    }

    super.onBackPressed();
  }

  public void onClick(View v) {

    switch (v.getId()) {
        case R.id.backbtn:
            onBackPressed();
            break;
      case R.id.favicon:
        // Adding stores 2 or 1 depending on isFrench; removing always stores 0; each change is
        // written at once under currentIndex.
        if (this.favoriteState == 0) {
            this.favoriteState = (this.isFrench ? 2 : 1);
          this.favoriteStore.setFavoriteState(currentIndex, this.favoriteState);
          this.favoriteIcon.setImageResource(R.drawable.favblack);
          showToast(this.favoriteMessage,500);
        } else {
          this.favoriteState = 0;
          this.favoriteStore.setFavoriteState(currentIndex, this.favoriteState);
          this.favoriteIcon.setImageResource(R.drawable.favwhite);
          showToast(this.unfavoriteMessage,500);
        }
        break;
      case R.id.audio_imgeng:
        // Speaks the text of frenchWordText, which onCreate fills with the Meaning extra.
        String word = this.frenchWordText.getText().toString();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
          speakModern(word);
        else
          speakLegacy(word);
        break;
    }
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_words_detail);
    this.englishMeaningText = findViewById(R.id.tvenglishmeaning);
    this.frenchWordText = findViewById(R.id.tvFrenchword);
    this.favoriteIcon = findViewById(R.id.favicon);

    // The favourite icon is hidden for the word of the day.
    if(GlobalClass.isWordOfTheDay) {
      this.favoriteIcon.setVisibility(View.INVISIBLE);
    } else {
      this.favoriteIcon.setVisibility(View.VISIBLE);
    }

    toolbarTitle = findViewById(R.id.detailtoolbar);
    this.audioButton = findViewById(R.id.audio_imgeng);
    this.backIcon = findViewById(R.id.backbtn);
    this.favoriteIcon.setOnClickListener(this);
    this.audioButton.setOnClickListener(this);
    this.backIcon.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        WordsDetailActivity.this.onBackPressed();
      }
    });
    Intent extras = getIntent();
      this.meaning = extras.getStringExtra("Meaning");
      this.word = extras.getStringExtra("Word");
    currentIndex = extras.getIntExtra("index", 1989);
      this.isFrench = extras.getBooleanExtra("isfrench", false);
    this.favoriteState = extras.getIntExtra("is_favourite", 0);

    if (this.favoriteState > 0)
      this.favoriteIcon.setImageResource(R.drawable.favblack);
    else {
      this.favoriteIcon.setImageResource(R.drawable.favwhite);
    }
    // The Meaning extra goes into frenchWordText and the Word extra into englishMeaningText.
    this.frenchWordText.setText(this.meaning);
    this.englishMeaningText.setText(this.word);
    this.notificationPosition = getIntent().getIntExtra("position", -1);

    // Title order: the static word-of-the-day flag wins; otherwise the direction title, replaced
    // by "Word of the day" when a position extra of 0 or more was passed.
    if(GlobalClass.isWordOfTheDay) {
        toolbarTitle.setText("Word Of The Day");

    } else {

      if (!this.isFrench) {
          toolbarTitle.setText("English To Chinese");
      } else {
          toolbarTitle.setText("Chinese To English");
      }
      if (this.notificationPosition > -1) {
          toolbarTitle.setText("Word of the day");
      }
    }
    // Cleared after reading, so a later normal open shows the favourite icon and the direction
    // title.
    GlobalClass.isWordOfTheDay = false;

    this.favoriteStore = new DatabaseHelper(this.context);
    // Built with the application context; onInit arrives later and stores the Italian support
    // result that both speak methods read.
    this.textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener()
    {
      public void onInit(int status) {
        // On ERROR the shared status is left unchanged.
        if (status != TextToSpeech.ERROR)
        {
          // setLanguage returning LANG_MISSING_DATA or LANG_NOT_SUPPORTED means the language is not
          // usable; the outcome is stored as 0 (usable) or 100 (not usable).
          int result = WordsDetailActivity.this.textToSpeech.setLanguage(Locale.ITALIAN);
          if ((result == TextToSpeech.LANG_MISSING_DATA) || (result == TextToSpeech.LANG_NOT_SUPPORTED))
          {
            Log.e("TTS", "This Language is not supported");
            result = 100;
          }
          else
          {
            Log.e("TTS", " supported");
            result = 0;
          }

          Conversationsubcategories.speechLanguageStatus = result;
        }
      }
    });
    this.mainPosition = getIntent().getIntExtra("position", -1);

    // Ads are set up after the views and TTS engine exist.
    setupAds();
    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.context);
    Bundle bundle = new Bundle();
    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Word of the day  screen");
    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
  }

  /**
   * stop then shutdown releases the TTS engine; the ad view is destroyed before super.onDestroy.
   */
  protected void onDestroy() {
    if (this.textToSpeech != null)
    {
      this.textToSpeech.stop();
      this.textToSpeech.shutdown();
    }
    this.adView.destroy();

    super.onDestroy();
  }

  protected void onPause() {
    // The shared AdManager is paused as the screen leaves the foreground and resumed again in
    // onResume.
    AdManager.getInstance(this).pause();
    super.onPause();
  }

  protected void onResume() {
    AdManager.getInstance(this).resume();
    super.onResume();
  }
}
