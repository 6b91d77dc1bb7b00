/*
 * Lets the user translate typed or spoken text between two languages chosen from spinners, keeps
 * each result in an on-screen list and a history table, and can read results aloud. A translate
 * request runs in TranslateTask: fetchTranslation builds a GET request, reads and parses the reply
 * off the main thread, and hands a non-empty result to saveTranslation. saveTranslation stores a
 * history row, then posts the new item to the list on the main thread and speaks it. Editing a
 * list item goes through EditDialogFragment and EditTranslationTask, which re-translates the text
 * and replaces the item at the same index. The language codes live in static fields that the
 * spinner listeners set and both fetch paths and text to speech read.
 */
package com.quanelio.learnchinese.TextTranslation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ui.widget.ProgressView;
import common.ads.helper.AdManager;
import common.ads.helper.BannerSizeHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.GlobalClass;
import com.quanelio.learnchinese.GoogleTranslator;
import com.quanelio.learnchinese.SpeakAndTranslate.EditDialogFragment;
import com.quanelio.learnchinese.SpeakAndTranslate.FavoritesDatabase;
import com.quanelio.learnchinese.SpeakAndTranslate.HistoryEntry;
import com.quanelio.learnchinese.SpeakAndTranslate.Language;
import com.quanelio.learnchinese.SpeakAndTranslate.LanguageLoader;
import com.quanelio.learnchinese.SpeakAndTranslate.Languages;
import com.quanelio.learnchinese.SpeakAndTranslate.TranslationDao;
import com.quanelio.learnchinese.SpeakAndTranslate.TranslationItem;
import com.quanelio.learnchinese.SpeakAndTranslate.SettingsPrefs;
import com.quanelio.learnchinese.SpeakAndTranslate.SpeakAndTranslateAdapter;
import com.quanelio.learnchinese.SpeakAndTranslate.TranslationParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the text to speech init listener, the list adapter's item action listener and an
 * observer of the whole process lifecycle.
 */
public class TextTranslatorActivity extends AppCompatActivity implements TextToSpeech.OnInitListener, SpeakAndTranslateAdapter.ItemActionListener, LifecycleObserver {

    //lets Create needed variables.
    TextToSpeech textToSpeech;
    /**
     * Set to null at the start of each fetch and created only once the response stream has opened,
     * so a null value after the request means nothing was read.
     */
    private StringBuffer responseBuffer;
    /**
     * inputString is the text recorded as the source of a history entry. translatedString is the
     * last parsed result, and the delete, share, copy and speak buttons treat it as the sign that
     * a translation exists.
     */
    public String inputString, translatedString;
    /**
     * Static, so they keep their values across instances of the activity; they hold language codes
     * and are filled by the spinner listeners in setupLanguageSpinners.
     */
    public static String sourceLanguage, targetLanguage;
    SpeakAndTranslateAdapter translationAdapter;
    private EditText inputText, outputText;
    private ImageView translateButton, deleteButton, copyButton, shareButton, speakButton;
    ImageView deleteAllButton, backButton;
    private Spinner inputSpinner, outputSpinner;
    TranslationParser responseParser;
    /**
     * Saved spinner positions, read from SettingsPrefs in bindViews and applied in
     * setupLanguageSpinners.
     */
    int inputLanguagePosition, outputLanguagePosition;
    /**
     * The list that backs translationAdapter; the code changes it only inside main-thread
     * callbacks or runOnUiThread blocks.
     */
    private ArrayList<TranslationItem> translationItems = new ArrayList<>();
    private ProgressView progressView;
    private FavoritesDatabase favoritesDatabase;
    /**
     * Loaded in bindViews and reloaded in onResume; saveTranslation compares each new translation
     * against it to mark history entries as favorites.
     */
    private List<TranslationItem> favorites;
    String sourceLanguageName = "", targetLanguageName = "";

    private TranslationDao favoritesDao;
    private AdManager adManager;
    List<Language> languages;
    LanguageLoader languageLoader;
    /**
     * When true, the translate button sends the output field's text, and saveTranslation records
     * the language pair swapped.
     */
    boolean reverseDirection = false;
    private AdManager interstitialManager = AdManager.getInstance(this);
    /**
     * Static, so the count carries over between instances of the activity within the same process.
     */
    private static int adCounter = 1;

    @SuppressLint("StaticFieldLeak")
    public class TranslateTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            // strings[0] is the text to translate; the languages come from the static
            // sourceLanguage and targetLanguage.
            fetchTranslation(strings[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Shows whatever fetchTranslation left in the fields. If the fetch failed,
            // translatedString still holds its earlier value.
            inputText.setText(inputString);
            outputText.setText(translatedString);
            // Counts finished tasks, success or not. From 1 the count goes to 2, then 3, and the
            // third task shows the interstitial and sets it back to 1, so an ad appears on every
            // third completion.
            if (adCounter == 3) {
                showInterstitialAd();
                adCounter = 1;
            } else adCounter++;
        }
    }

    //lets get translated string from API(Google translate api) using a response parser..
    @SuppressLint("LongLogTag")
    private void fetchTranslation(String s) {
        // The reset is needed because the same field is shared with fetchAndReplaceItem; without
        // it an earlier response could be parsed again.
        responseBuffer = null;
        String input = s.trim();

        //create url for query; the text is encoded into the q parameter, so '&', a newline, '#',
        // '+' and the like reach the server as typed.
        String urlString = GoogleTranslator.host + "/translate_a/single?client=gtx&sl=" + sourceLanguage + "&tl=" + targetLanguage + "&dt=t&q=" + Uri.encode(input.trim()) + "&ie=UTF-8&oe=UTF-8";

        URL url;
        try {
            // A bad URL and a network failure each show their own toast and return before any
            // parsing or saving.
            url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0");
            // try-with-resources closes the reader, and finally disconnects even when reading
            // throws; the IOException then reaches the outer catch.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
                String inputLine;
                // readLine drops line breaks, so the appended lines form one continuous string for
                // the parser.
                responseBuffer = new StringBuffer();
                while ((inputLine = in.readLine()) != null) {
                    responseBuffer.append(inputLine);
                }
            } finally {
                urlConnection.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // Toasts must be shown on the main thread, and this method runs on the task's
            // background thread, so each one is posted with runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(TextTranslatorActivity.this, "Oops. There was an error", Toast.LENGTH_LONG).show();
                }
            });
            return;
        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(TextTranslatorActivity.this, "There seems to be a network issue!", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }

        // Guards the parser against a missing response buffer.
        if (responseBuffer == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(TextTranslatorActivity.this, "There seems to be a network issue!", Toast.LENGTH_LONG).show();
                }
            });
            return;
        } else {
            // The parser turns the raw response body into the translated text, which becomes the
            // shared translatedString.
            translatedString = responseParser.parseTranslation(responseBuffer.toString());
        }
        // An empty result ends the fetch without adding a list item or a history row.
        if (!translatedString.isEmpty()) {
            saveTranslation(translatedString);
        } else {
            return;
        }


    }

    @SuppressLint("StaticFieldLeak")
    public class EditTranslationTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            fetchAndReplaceItem(params[0], params[1], params[2], Integer.parseInt(params[3]));
            return null;
        }
    }

    //when editing the translation. This function will be called.
    @SuppressLint("LongLogTag")
    private void fetchAndReplaceItem(String s, String inputLang, String outputLang, int index) {
        responseBuffer = null;
        String input = s.trim();

        //create url for query, encoded as in fetchTranslation
        String urlString = GoogleTranslator.host + "/translate_a/single?client=gtx&sl="
                + inputLang + "&tl=" + outputLang +
                "&dt=t&q=" + Uri.encode(input.trim()) + "&ie=UTF-8&oe=UTF-8";


        URL url;
        try {
            url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0");
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream()))) {
                String inputLine;
                responseBuffer = new StringBuffer();
                while ((inputLine = in.readLine()) != null) {
                    responseBuffer.append(inputLine);
                }
            } finally {
                urlConnection.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(TextTranslatorActivity.this, "Oops. There was an error", Toast.LENGTH_LONG).show();
                }
            });
            return;
        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(TextTranslatorActivity.this, "There seems to be a network issue!", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }

        // Parse the response and replace the edited item in translationItems
        if (responseBuffer == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(TextTranslatorActivity.this, "There seems to be a network issue!", Toast.LENGTH_LONG).show();
                }
            });
            return;
        } else {
            // The parser joins the translated segments, as for a new translation, so a comma or a
            // second sentence stays in the text; the source is the edited text itself.
            String targetString = responseParser.parseTranslation(responseBuffer.toString());
            // The list is shown now, so only the main thread may change it and tell its view.
            runOnUiThread(() -> {
                // The index must still point to the same item when this runs, because it was
                // captured when the dialog confirmed.
                TranslationItem item = translationItems.get(index);
                item.setTranslationFrom(s);
                item.setTranslationTo(targetString);
                // Removing and re-adding the same object at the same index keeps its position in
                // the list; notifyDataSetChanged then redraws every row.
                translationItems.remove(index);
                translationItems.add(index, item);
                translationAdapter.notifyDataSetChanged();
            });
        }
        if (!translatedString.isEmpty()) {
        }
    }

    // Stores a successful translation in the history, marks it as favorite if it already is one,
    // and adds it to the list.
    private void saveTranslation(String translatedString) {
        Log.d("MainActivity", "setupResponse: " + translatedString);

        // The list item and the history entry get the same texts, languages and codes; the item is
        // shown and the entry is persisted.
        TranslationItem translationItem = new TranslationItem();
        HistoryEntry historyEntry = new HistoryEntry();
        // Normal direction records source to target. The other branch swaps both the names and the
        // codes while keeping the same texts.
        if (!reverseDirection) {

            translationItem.setTranslationFrom(inputString);
            translationItem.setTranslationTo(translatedString);
            translationItem.setLanguageFrom(sourceLanguageName);
            translationItem.setLanguageTo(targetLanguageName);
            historyEntry.setTranslationFrom(inputString);
            historyEntry.setTranslationTo(translatedString);
            historyEntry.setLanguageFrom(sourceLanguageName);
            historyEntry.setLanguageTo(targetLanguageName);
            translationItem.setState(false);
            translationItem.setInputLangCode(sourceLanguage);
            translationItem.setOutputLangCode(targetLanguage);
            historyEntry.setSelected(false);
            historyEntry.setInputLangCode(sourceLanguage);
            historyEntry.setOutputLangCode(targetLanguage);

        } else {
            translationItem.setTranslationFrom(inputString);
            translationItem.setTranslationTo(translatedString);
            translationItem.setLanguageFrom(targetLanguageName);
            translationItem.setLanguageTo(sourceLanguageName);
            historyEntry.setTranslationFrom(inputString);
            historyEntry.setTranslationTo(translatedString);
            historyEntry.setLanguageFrom(targetLanguageName);
            historyEntry.setLanguageTo(sourceLanguageName);
            translationItem.setState(false);
            translationItem.setInputLangCode(targetLanguage);
            translationItem.setOutputLangCode(sourceLanguage);
            historyEntry.setSelected(false);
            historyEntry.setInputLangCode(targetLanguage);
            historyEntry.setOutputLangCode(sourceLanguage);
        }


        // Matches a favorite by comparing both texts in lower case, and stops at the first match.
        // For example, a favorite "Hello" → "Ciao" matches a new "hello" → "ciao" and links the
        // entry to that favorite's id.
        for (TranslationItem translation : favorites) {
            if (translation.getTranslationFrom().toLowerCase().equals(translationItem.getTranslationFrom().toLowerCase()) &&
                    translation.getTranslationTo().toLowerCase().equals(translationItem.getTranslationTo().toLowerCase())) {

                historyEntry.setFavorite(true);
                historyEntry.setFavoriteId(translation.getId());
                break;
            }
        }
        // Runs on the TranslateTask background thread, because fetchTranslation calls this method
        // from doInBackground.
        favoritesDao.insertHistory(historyEntry);
        // Reads the newest history row back to learn the id the database gave it. This relies on
        // that row being the one just inserted.
        historyEntry = favoritesDatabase.favoritesDao().getLatestHistory();
        Log.e("history_^", historyEntry.toString());
        // The history id links the list item to its stored row.
        translationItem.setHistoryId(historyEntry.getId());

        Log.e("history_", translationItem.toString());
        // The list is shown, so only the main thread may change it and tell its view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The item is added and announced at the end of the list, then spoken right away
                // through onSpeak at that same last position.
                translationItems.add(translationItem);
                translationAdapter.notifyItemInserted(translationItems.size() - 1);
                onSpeak(null, translationItems.size() - 1);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly.
        finish();
    }

    // Here lets Initialize bunch of stuff like....
    // Database ,Layout Element , Google Mobile Ads, Google Firebase,
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_translator);
        // Registers for app-wide start and stop events, handled by onAppForegrounded and
        // onAppBackgrounded; onDestroy removes the registration.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        inputText = findViewById(R.id.tv_input);
        outputText = findViewById(R.id.tv_output);
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("LongLogTag")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        outputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("LongLogTag")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        deleteButton = findViewById(R.id.iv_delete);
        shareButton = findViewById(R.id.iv_share);
        copyButton = findViewById(R.id.iv_copy);
        speakButton = findViewById(R.id.iv_speak);

        translateButton = findViewById(R.id.iv_translate);
        translateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // isNetworkAvailable only asks whether the system reports an active network.
                if (!isNetworkAvailable()) {
                    Toast.makeText(TextTranslatorActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    inputString = inputText.getText().toString();
                    // Accepts any text of at least one character except exactly one space. For
                    // example, "a" passes, " " is rejected, and "  " (two spaces) passes;
                    // fetchTranslation later trims it.
                    if (inputText.getText().toString().length() >= 1 && !inputText.getText().toString().equalsIgnoreCase(" ")) {
                        if (!reverseDirection) {

                            new TranslateTask().execute(new String[]{inputText.getText().toString()});
                            inputString = inputText.getText().toString();
                        } else if (reverseDirection) {

                            // In reverse mode the text comes from the output field, and that text
                            // also becomes inputString.
                            new TranslateTask().execute(new String[]{outputText.getText().toString()});
                            inputString = outputText.getText().toString();
                        }
                    } else {
                        Toast.makeText(TextTranslatorActivity.this, "Input string is empty!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the two text fields; the list, the history and translatedString stay
                // as they are.
                if (translatedString == null || translatedString.length() == 0) {
                    Toast.makeText(TextTranslatorActivity.this, "No Text Found!", Toast.LENGTH_SHORT).show();
                } else {
                    inputText.setText("");
                    outputText.setText("");
                    Toast.makeText(TextTranslatorActivity.this, "Text deleted!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (translatedString == null || translatedString.length() == 0) {
                    Toast.makeText(TextTranslatorActivity.this, "No Text Found!", Toast.LENGTH_SHORT).show();
                } else {

                    Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
                    txtIntent.setType("text/plain");
                    String shareData;
                    // In reverse mode the input text is shared instead of the translation.
                    if (reverseDirection) {
                        shareData = inputString;
                    } else {
                        shareData = translatedString;
                    }
                    if (!shareData.equals(null)) {

                        txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareData);
                        Intent chooserIntent = new Intent(Intent.createChooser(txtIntent, "Share Translation"));
                        // FLAG_ACTIVITY_NEW_TASK is set on the chooser intent before it starts.
                        chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(chooserIntent);
                        Toast.makeText(TextTranslatorActivity.this, "Sharing Text!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(TextTranslatorActivity.this, "No Text Found!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        copyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (translatedString == null || translatedString.length() == 0) {
                    Toast.makeText(TextTranslatorActivity.this, "No Text Found!", Toast.LENGTH_SHORT).show();
                } else {
                    // Copies the output field's current contents, which the user may have edited,
                    // rather than translatedString.
                    copyToClipboard(getApplicationContext(), outputText.getText().toString());
                    Toast.makeText(TextTranslatorActivity.this, "Text copied!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        speakButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear all empties the list but leaves translatedString set.
                if (translatedString == null || translatedString.length() == 0 || translationItems.isEmpty()) {
                    Toast.makeText(TextTranslatorActivity.this, "No Text Found!", Toast.LENGTH_SHORT).show();
                } else {
                    if (textToSpeech == null) {
                        textToSpeech = new TextToSpeech(getApplicationContext(), TextTranslatorActivity.this);
                    }
                    // Speaks the newest list item in the language of its own output code, not the
                    // current spinner choice.
                    textToSpeech.setLanguage(new Locale(translationItems.get(translationItems.size() - 1).getOutputLangCode()));
                    textToSpeech.setPitch(TranslationParser.normalRate);
                    textToSpeech.setSpeechRate(TranslationParser.slowRate);
                    // Works as a toggle: a press while speech is playing stops it instead of
                    // queuing more.
                    if (!textToSpeech.isSpeaking()) {
                        textToSpeech.speak(translationItems.get(translationItems.size() - 1).getTranslationTo(), TextToSpeech.QUEUE_ADD, null);
                    } else {
                        textToSpeech.stop();
                    }
                    Toast.makeText(TextTranslatorActivity.this, "Speaking Text!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        refreshFirebaseToken();

        // Must run before setupLanguageSpinners, because bindViews finds the spinners and loads
        // the saved positions that setupLanguageSpinners applies.
        bindViews();
        loadBannerAd();
        setupLanguageSpinners();
//      Show an interstitial ad on every third start unless ads are removed
        adManager = AdManager.getInstance(this);
        if (!GlobalClass.adsRemoved) {
            // With the counter at 0, the first creation makes it 1, the second makes it 2, and the
            // third shows the ad and sets it back to 0.
            if (GlobalClass.adShowCounter == 2) {
                adManager.showAd();
                GlobalClass.adShowCounter = 0;
            } else {
                GlobalClass.adShowCounter += 1;
            }
        }
    }


    // Unregister from the process lifecycle and release the text to speech engine.
    @Override
    protected void onDestroy() {
        // Dropping the observer stops the process lifecycle from holding on to the destroyed
        // activity.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        if (textToSpeech != null) {
            // Releases the speech engine; onPause only stops current speech.
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }
  // Called when the text to speech engine is initialized; sets its properties and speaks the translation
    @Override
    public void onInit(int status) {
        // Called once the lazily created engine is ready, and speaks translatedString in the
        // current target language.
        if (status != TextToSpeech.ERROR) {
            // forLanguageTag, from API 21, reads a full language tag such as "zh-CN", while new
            // Locale treats the whole string as a language name.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                textToSpeech.setLanguage(Locale.forLanguageTag(targetLanguage));
            } else {
                textToSpeech.setLanguage(new Locale(targetLanguage));
            }
            textToSpeech.setPitch(TranslationParser.normalRate);
            textToSpeech.setSpeechRate(TranslationParser.slowRate);
            textToSpeech.speak(translatedString, TextToSpeech.QUEUE_ADD, null);

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles results returned with request code 100 that carry EXTRA_RESULTS; the first entry
        // is the recognizer's best match.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && null != data) {
                // Extracting the string from the SpeechRecognizer's results
                ArrayList<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                inputString = result.get(0);
                if (!inputString.isEmpty()) {
                    // Recognized speech goes through the same TranslateTask as typed text, so it
                    // is saved and spoken the same way.
                    new TranslateTask().execute(new String[]{inputString});
                } else {
                    Toast.makeText(this, "Input String not found", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    public void hideIME(View v) {

    }

    // Requests the current Firebase instance token
    private void refreshFirebaseToken() {
        FirebaseInstanceId.getInstance()
                .getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                instanceIdResult.getToken();
            }
        });
    }


    private void bindViews() {
        // Room DAO used by saveTranslation to insert history rows.
        favoritesDao = FavoritesDatabase.getInstance(this).favoritesDao();
        deleteAllButton = findViewById(R.id.delete_all);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        SettingsPrefs.isSpeechEnabled(this);
        this.favoritesDatabase = FavoritesDatabase.getInstance(this);
        // Starts the favorites list that the adapter and saveTranslation use; onResume reloads it.
        this.favorites = favoritesDatabase.favoritesDao().getAllFavorites();
        // A spinner overlay added on top of the content, centered and one third of the screen
        // width wide (360 px on a 1080 px display), and hidden at first.
        progressView = new ProgressView(this);
        progressView.setSpinColor(Color.BLACK);
        progressView.setStrokeWidth(5);
        progressView.setTrackColor(Color.WHITE);
        progressView.setVisibility(View.GONE);
        ViewGroup contentView = findViewById(android.R.id.content);
        contentView.addView(progressView);
        int width = Resources.getSystem().getDisplayMetrics().widthPixels / 3;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        progressView.setLayoutParams(params);
        inputSpinner = findViewById(R.id.sp_input_language);
        outputSpinner = findViewById(R.id.sp_output_language);

        responseParser = new TranslationParser(TextTranslatorActivity.this);
        // The adapter holds the same translationItems list, so changes to that list show once the
        // adapter is notified.
        translationAdapter = new SpeakAndTranslateAdapter(getApplicationContext(), translationItems, this, favorites);
        RecyclerView translationList = findViewById(R.id.translation_list);
        translationList.setLayoutManager(new LinearLayoutManager(this));
        translationList.setAdapter(translationAdapter);
        inputLanguagePosition = SettingsPrefs.getInputPosition(getApplicationContext());
        outputLanguagePosition = SettingsPrefs.getOutputPosition(getApplicationContext());

        deleteAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TextTranslatorActivity.this);
                alertDialogBuilder.setMessage("Are you sure you want to clear all your records?");

                alertDialogBuilder.setTitle("Clear All");

                alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears only the in-memory list; the stored history rows stay in the
                        // database.
                        if (translationAdapter != null) {
                            translationItems.clear();
                            translationAdapter.notifyDataSetChanged();
                        }


                        Toast.makeText(TextTranslatorActivity.this, "All records cleared successfully", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });

                alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                alertDialogBuilder.show();

            }

        });
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true whenever the system reports any active network.
        return (connectivityManager.getActiveNetworkInfo() != null);
    }


    private void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the text on the system clipboard as a plain text clip.
        ClipData clip = ClipData
                .newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
    }

    // Fills both spinners with the languages and keeps the selected language codes and names
    private void setupLanguageSpinners() {
        // Load the languages and store them in a list.
        languageLoader = new LanguageLoader(this);
        // The spinner positions index into this list, and both spinners share one adapter built
        // over it.
        languages = languageLoader.loadLanguages();
        Languages.Companion.getStringsArray(languages);
        LanguageSpinnerAdapter adapter = new LanguageSpinnerAdapter(this, languages);

        inputSpinner.setAdapter(adapter);
        outputSpinner.setAdapter(adapter);
        // Positions are set before the listeners; Spinner reports its selection to the listener
        // after layout, which fills the language codes and names at startup.
        inputSpinner.setSelection(inputLanguagePosition);
        outputSpinner.setSelection(outputLanguagePosition);

        // Set OnItemSelectionlistener at OutputSpinner.
        outputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Saves the new position so the next launch restores it through
                // SettingsPrefs.getOutputPosition.
                SettingsPrefs.setOutputPosition(getApplicationContext(), position);
                // Get code of the output language at the selected position
                targetLanguage = languages.get(position).getCode();
                // Get name of the output language at the selected position
                targetLanguageName = languages.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // set OnItemSelectionListener
        inputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Saves the position so the next launch restores it through
                // SettingsPrefs.getInputPosition.
                SettingsPrefs.setInputPosition(getApplicationContext(), position);
                // Set input language which will be used in saveTranslation Function as Input Language.
                sourceLanguage = languages.get(position).getCode();
                sourceLanguageName = languages.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // Call when activity resumed from Backstack
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads favorites so the list's favorite marks match any changes made while the activity
        // was away.
        if (favorites != null) {
            favorites = favoritesDatabase.favoritesDao().getAllFavorites();
            translationAdapter.refresh(favorites);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops speech when the activity leaves the foreground; the engine itself is kept until
        // onDestroy.
        if (textToSpeech != null && textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
    }

    @Override
    public void onSpeak(View view, int position) {
        // Called when the play button of a list item is clicked.
        // if TextToSpeech Object is null and has no value -> Create a New Object of this by calling Constructor
        if (textToSpeech == null) {
            // Created lazily; onInit runs later, once the engine is ready.
            textToSpeech = new TextToSpeech(getApplicationContext(), this);
        }
        // According to the Position of item. we Have output code (language code). And set this language.
        textToSpeech.setLanguage(new Locale(translationItems.get(position).getOutputLangCode()));
        // Set pitch and speech rate.
        textToSpeech.setPitch(TranslationParser.normalRate);
        textToSpeech.setSpeechRate(TranslationParser.slowRate);
        // if Text is already playing so stop that.
        if (!textToSpeech.isSpeaking()) {
            // The same toggle as the speak button: speaks the item's translation in its output
            // language, or stops speech that is already playing.
            textToSpeech.speak(translationItems.get(position).getTranslationTo(), TextToSpeech.QUEUE_ADD, null);
        } else {
            textToSpeech.stop();
        }
    }

    // Load Banner AD
    public void loadBannerAd() {

        // The banner is requested only if a network is present when the activity is created; it is
        // not retried later.
        if (isNetworkAvailable()) {
            AdRequest adRequest;

            // for banner sizes
            BannerSizeHelper bannerSizeHelper = new BannerSizeHelper(this);
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            // Initiate a generic request to load it with an ad.
            AdView mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.admob_id));
            // The view goes into the container first, and its adaptive size from BannerSizeHelper
            // is set before loadAd.
            adContainerView.addView(mAdView);
            AdRequest.Builder builder = new AdRequest.Builder();

            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

            adRequest = builder.build();


            // Set the adaptive ad size on the ad view.
            mAdView.setAdSize(bannerSizeHelper.getAdSize());

            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        }
    }

    void showInterstitialAd() {
        // Called from TranslateTask.onPostExecute on every third finished task.
        interstitialManager.showAd();
    }

    @Override
    public void onEdit(int position) {
        // The position comes from the adapter and is passed on as the index the edit will replace.
        TranslationItem item = translationItems.get(position);
        showEditDialog(item, position);
    }

    @Override
    public void onCopy(View view, int position) {
        // Copies the item's translated text, not the text shown in the output field.
        copyToClipboard(getApplicationContext(), String.valueOf(translationItems.get(position).getTranslationTo()));
        Toast.makeText(this, "Text copied", Toast.LENGTH_SHORT).show();
    }

    //show a dialog which is used to edit the translated text
    private void showEditDialog(TranslationItem item, final int index) {
        final EditDialogFragment dialog = new EditDialogFragment();

        final Bundle args = new Bundle();
        args.putSerializable("item", item);
        // The index travels in the arguments as a boxed Integer, and the dialog passes it back to
        // onConfirm.
        args.putSerializable("position", index);
        dialog.setArguments(args);
        dialog.setOnConfirmListener(new EditDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm(final int index, final String s) {
                // An empty edit is rejected with a toast, and the dialog is dismissed either way.
                if (!s.isEmpty()) {
                    // The languages come from the item being edited, so the re-translation uses
                    // its original pair.
                    String inputLang = translationItems.get(index).getInputLangCode();
                    String outputLang = translationItems.get(index).getOutputLangCode();
                    // The index goes as text because AsyncTask takes one varargs type;
                    // EditTranslationTask parses it back.
                    new EditTranslationTask().execute(s, inputLang, outputLang, index + "");
                } else {
                    Toast.makeText(TextTranslatorActivity.this, "Text Cannot be empty.", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "edit_dialog");
    }
}
