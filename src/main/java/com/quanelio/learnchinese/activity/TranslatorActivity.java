/*
 * Screen that translates typed text between Italian and English through GoogleTranslator, with the
 * direction held in isItalianToEnglish and saved through SettingsPrefs so onCreate can restore it.
 * Input comes from a custom KeyboardController bound to inputText, while the system soft keyboard
 * is suppressed with TYPE_NULL and hidden again and again; touch and click handlers decide which
 * of the two keyboards is visible. The translate button starts a TranslateTask, which shows a
 * blocking progress dialog, calls the translator off the UI thread, and writes the result into the
 * read-only outputText or shows a connectivity toast. Most keyboard calls sit in try/catch, so a
 * missing controller is logged or ignored rather than thrown.
 */
package com.quanelio.learnchinese.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.GoogleTranslator;
import com.quanelio.learnchinese.SettingsPrefs;
import com.quanelio.learnchinese.model.Callback;

public class TranslatorActivity extends AppCompatActivity
  implements View.OnClickListener, KeyboardView.OnKeyboardActionListener, Callback
{
  /**
   * Static, so the one-second click debounce on inputText is shared by every instance of this
   * screen.
   */
  public static long lastClickTime = 0L;
  /**
   * True means Italian to English; the same value is stored through setFrLanguage, so a saved true
   * restores this direction.
   */
  Boolean isItalianToEnglish = true;
  Context context = this;
  RelativeLayout enterTextLayout;
  private KeyboardController keyboard;
  TextView leftLanguageLabel;
  ImageView switchButton;
  TextView rightLanguageLabel;
  TextView dictionaryTitle;
  /**
   * Per-instance timestamp for the one-second touch debounce on inputText, measured on the
   * elapsedRealtime clock.
   */
  private long lastTouchTime = 0L;
  EditText inputText;
  EditText outputText;
  ImageView backButton;
  Button translateButton;
  GoogleTranslator translationService;
  SettingsPrefs settings;

  /**
   * Counts the device as online whenever an active network is reported, without checking whether
   * it is connected.
   */
  private boolean isNetworkAvailable()
  {
    return ((ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
  }

  /**
   * Logs an analytics event named by type, with content as its VALUE parameter; every click case
   * in onClick passes fixed labels.
   */
  public void logAnalyticsEvent(String content, String type)
  {
    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.context);
    Bundle bundle = new Bundle();
    bundle.putString(FirebaseAnalytics.Param.VALUE, content);
    mFirebaseAnalytics.logEvent(type, bundle);
  }

  /**
   * Binds the current controller to the given field; if keyboard is still null or attaching fails,
   * the exception is only logged under tag "Ec".
   */
  public void attachKeyboard(EditText inputText)
  {
    try
    {
      this.keyboard.attachToEditText(inputText);
    }
    catch (Exception ex)
    {
      Log.e("Ec", "" + ex.toString());
    }
  }

  /**
   * Asks the system input method to close any soft keyboard shown for inputText's window; failures
   * are swallowed.
   */
  public void hideKeyboard()
  {
    try
    {
      ((InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.inputText.getWindowToken(), 0);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Hides the custom KeyboardView through the controller; when no controller exists yet the
   * exception is swallowed, so callers may use it before setKeyboard.
   */
  public void resetKeyboard()
  {
    try
    {
      this.keyboard.hideKeyboard();
    }
    catch (Exception e)
    {
    }
  }

  // Replaces the on-screen keyboard: 1 = QWERTY layout, 2 = Chinese layout
  public void setKeyboard(int id)
  {
    // TYPE_NULL stops the system soft keyboard from opening for inputText, so only the custom
    // KeyboardView types into it.
    this.inputText.setInputType(InputType.TYPE_NULL);
    // On the first call keyboard is null, so attachToEditText throws and is logged; the new
    // controller is still built at the end of the block.
    if (id == 1)
    {
      try
      {
        try
        {
          this.keyboard.attachToEditText(this.inputText);
        }
        catch (Exception ex)
        {
          Log.e("Ec", "" + ex.toString());
        }
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.inputText.getWindowToken(), 0);
        // The old controller is hidden before the field is replaced, so the previous layout does
        // not stay on screen under the new one.
        resetKeyboard();
        hideKeyboard();
        // Builds a fresh controller on each call; callers such as the touch listener then attach
        // and show it themselves.
        this.keyboard = new KeyboardController(this, R.id.keyboardviewmain, R.xml.qwerty, this);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    if (id == 2)
    {
      try
      {
        try
        {
          this.keyboard.attachToEditText(this.inputText);
        }
        catch (Exception ex)
        {
          Log.e("Ec", "" + ex.toString());
        }
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.inputText.getWindowToken(), 0);
        this.inputText.setInputType(InputType.TYPE_NULL);
        resetKeyboard();
        hideKeyboard();
        this.keyboard = new KeyboardController(this, R.id.keyboardviewmain, R.xml.chinesekeyboard, this);
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.inputText.getWindowToken(), 0);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    // An empty input shows a toast and starts no task; otherwise a new TranslateTask runs, and its
    // "" parameter is ignored because doInBackground reads inputText directly.
    case R.id.btntranslate:
      logAnalyticsEvent( "Translate button","Translate button Click");
      if (this.inputText.getText().toString().isEmpty()) {
        Toast.makeText(this, "Enter some Text", Toast.LENGTH_SHORT).show();
      } else {
         TranslateTask translateTask = new TranslateTask();
        translateTask.execute(new String[] { "" });}
      break;

    case R.id.ivswitchtrans:
      logAnalyticsEvent( "Language switching", "Language switching button Click");
      this.inputText.setText("");
      this.outputText.setText("");
      // Each branch flips the direction, saves it as the opposite boolean, swaps both labels and
      // the title, and clears the input so text in the old language is not sent the other way.
      if(this.isItalianToEnglish)
      {
          this.settings.setFrLanguage(false);
          this.switchButton.setImageResource(R.drawable.translatorimage);
          this.leftLanguageLabel.setText("English");
          this.rightLanguageLabel.setText("Italian");
          this.dictionaryTitle.setText("English To Italian Dictionary");
          attachKeyboard(this.inputText);
          this.isItalianToEnglish =!isItalianToEnglish;
      }
      else
      {
          this.settings.setFrLanguage(true);
          this.switchButton.setImageResource(R.drawable.translatorimagehover);
          this.leftLanguageLabel.setText("Italian");
          this.rightLanguageLabel.setText("English");
          this.dictionaryTitle.setText("Italian To English Dictionary");
          attachKeyboard(this.inputText);
          this.inputText.setText("");
          this.isItalianToEnglish =!isItalianToEnglish;
      }
        break;
    // A tap on the area around the field: English to Italian shows the custom keyboard and closes
    // the system one; Italian to English does the reverse.
    case R.id.dictentertextlayout:
        if(!isItalianToEnglish)
        {
            // The controller is first built by a touch on the input field; build it if none came.
            if (this.keyboard == null)
              setKeyboard(2);
            attachKeyboard(this.inputText);
            this.inputText.requestFocus();
            this.keyboard.showKeyboard(view);

            hideKeyboard();
        }
        else
        {
            showKeyboard();
            resetKeyboard();
            if (keyboard != null)
              keyboard.hideKeyboard();
        }


        break;
      // Extras may be null when no bundle was passed; the exception is printed and finish still
      // runs. A position of 100 opens MainActivity before this screen closes.
      case R.id.dictback:
          Bundle extras = getIntent().getExtras();

          try {
              if(extras.getInt("position")==100)
              {
                  startActivity(new Intent(context,MainActivity.class));

              }

          } catch (Exception e) {
              e.printStackTrace();
          }
          finish();
          break;
      default:
          break;
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_translator);
    this.settings = new SettingsPrefs(this.context);
    this.leftLanguageLabel = findViewById(R.id.french);
    this.rightLanguageLabel = findViewById(R.id.urdu);
    this.dictionaryTitle = findViewById(R.id.translatortoptext);
    this.switchButton = findViewById(R.id.ivswitchtrans);
    this.translateButton = findViewById(R.id.btntranslate);
    this.inputText = findViewById(R.id.editTextenter);
    this.inputText.setLongClickable(false);
    this.outputText = findViewById(R.id.ettranslator);
    this.enterTextLayout = findViewById(R.id.dictentertextlayout);
    // Output is disabled and not clickable, so it only displays results and never takes focus or
    // typing.
    this.outputText.setClickable(false);
    this.outputText.setEnabled(false);
    this.outputText.setClickable(false);
   this.backButton= findViewById(R.id.dictback);
    this.translationService = new GoogleTranslator();
    this.isItalianToEnglish = this.settings.isFrLanguage();
    // Restores labels for the saved direction; only the Italian-to-English branch asks for the
    // system keyboard and hides the custom one.
    if (!isItalianToEnglish)
    {
      this.leftLanguageLabel.setText("English");
      this.rightLanguageLabel.setText("Italian");
      this.dictionaryTitle.setText("English To Italian Dictionary");
    }
    else
    {
      this.leftLanguageLabel.setText("Italian");
      this.rightLanguageLabel.setText("English");
      showKeyboard();
      this.dictionaryTitle.setText("Italian To English Dictionary");
      resetKeyboard();
    }
    this.switchButton.setOnClickListener(this);
    this.translateButton.setOnClickListener(this);
    this.backButton.setOnClickListener(this);
    this.enterTextLayout.setOnClickListener(this);
    this.inputText.setOnEditorActionListener(new TextView.OnEditorActionListener()
    {
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
      {
        // The IME search action clears the input and consumes the event instead
        // of starting a translation.
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
          if (!TranslatorActivity.this.inputText.getText().toString().equals(""))
            TranslatorActivity.this.inputText.setText("");
          return true;
        }
        return false;
      }
    });
    this.inputText.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Clicks within one second of the last one are ignored; e.g. a click at 5000 ms after one
        // at 4400 ms gives 600 < 1000 and returns.
        if (SystemClock.elapsedRealtime() - TranslatorActivity.lastClickTime < 1000L)
          return;
        TranslatorActivity.lastClickTime = SystemClock.elapsedRealtime();
        ((InputMethodManager)TranslatorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(TranslatorActivity.this.inputText.getWindowToken(), 0);
      }
    });
    this.inputText.setOnTouchListener(new View.OnTouchListener()
    {
      public boolean onTouch(View v, MotionEvent event)
      {
        // Touches within one second of the previous handled touch are consumed with no action, so
        // inputText does not handle them either.
        if (SystemClock.elapsedRealtime() - TranslatorActivity.this.lastTouchTime < 1000L)
          return true;
        TranslatorActivity.this.lastTouchTime = SystemClock.elapsedRealtime();
        // Both directions install and attach the Chinese layout; only the Italian-to-English
        // branch also requests focus before the keyboard is shown.
        if (!TranslatorActivity.this.isItalianToEnglish)
        {
          TranslatorActivity.this.setKeyboard(2);
          TranslatorActivity.this.attachKeyboard(TranslatorActivity.this.inputText);
        }
        else
        {
          TranslatorActivity.this.setKeyboard(2);
          TranslatorActivity.this.attachKeyboard(TranslatorActivity.this.inputText);
          TranslatorActivity.this.inputText.requestFocus();
        }
        // Returning true consumes the touch, so the field's own click listener above is not
        // reached by it.
        TranslatorActivity.this.keyboard.showKeyboard(v);
        return true;
      }
    });
    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.context);
    Bundle bundle = new Bundle();
    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Translator Screen");
    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
  }

  protected void onDestroy()
  {
    super.onDestroy();
  }

  /**
   * Called by the KeyboardView for each key; primaryCode is used directly as an Android key code,
   * so the keyboard XML has to use KeyEvent codes.
   */
  public void onKey(int primaryCode, int[] keyCodes)
  {
    long eventTime = System.currentTimeMillis();
    // Sends a key-down event only, with no matching key-up; the flags mark it as soft-keyboard input
    // that is kept on touch mode.
    KeyEvent event = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0,
        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
    dispatchKeyEvent(event);
    // Pressing back on the custom keyboard also hides it.
    if (primaryCode == KeyEvent.KEYCODE_BACK)
      resetKeyboard();
  }

  protected void onPause()
  {
    super.onPause();
  }

  public void onPress(int primaryCode)
  {
  }

  public void onRelease(int primaryCode)
  {
  }

  protected void onResume()
  {
    super.onResume();
    // TYPE_NULL is applied again on every resume, so the system keyboard stays suppressed after
    // returning to the screen.
    this.inputText.setInputType(InputType.TYPE_NULL);
    // Focus is requested so key events sent through dispatchKeyEvent in onKey reach inputText.
    this.inputText.requestFocus();
  }

  @Override
  public void onResult(String query)
  {
  }

  public void onText(CharSequence text)
  {
  }

  /**
   * Hides the custom keyboard first, then makes an implicit request for the system soft keyboard
   * on inputText.
   */
  public void showKeyboard()
  {
    resetKeyboard();
    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.inputText, InputMethodManager.SHOW_IMPLICIT);
  }

  public void swipeDown()
  {
  }

  public void swipeLeft()
  {
  }

  public void swipeRight()
  {
  }

  public void swipeUp()
  {
  }

  /**
   * Runs once per translate tap: onPreExecute on the UI thread shows the dialog, doInBackground
   * calls the translator, and onPostExecute dismisses the dialog and shows the outcome.
   */
  private class TranslateTask extends AsyncTask<String, String, String>
  {
    ProgressDialog progressDialog;
    String result;

    private TranslateTask()
    {
    }

    protected String doInBackground(String[] params)
    {
      try
      {
        // Reads the direction flag and input text when the background work runs; any exception
        // leaves result null.
        this.result = TranslatorActivity.this.translationService.translate(TranslatorActivity.this.isItalianToEnglish, TranslatorActivity.this.inputText.getText().toString());
      }
      catch (Exception ex)
      {
        Log.e("error", "" + ex.toString());
      }
      return this.result;
    }

    protected void onPostExecute(String result)
    {
      this.progressDialog.dismiss();
      // A null result and no active network at completion both lead to the same connectivity
      // toast, so translator failures are reported that way too.
      if (TranslatorActivity.this.isNetworkAvailable() && this.result != null)
        TranslatorActivity.this.outputText.setText(this.result);
      else
        Toast.makeText(TranslatorActivity.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
    }

    protected void onPreExecute()
    {
      this.progressDialog = new ProgressDialog(TranslatorActivity.this.context);
      this.progressDialog.setMessage("Please wait...");
      // Not cancellable, so the user cannot dismiss it before onPostExecute runs.
      this.progressDialog.setCancelable(false);
      this.progressDialog.show();
    }
  }
}
