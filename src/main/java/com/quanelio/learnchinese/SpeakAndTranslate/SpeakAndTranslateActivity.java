/*
 * Lets the user speak a phrase, translates it over HTTP, then lists, speaks and stores each
 * result. A mic button sets the direction flag speakingInput and opens the system speech
 * recognizer. Its best result becomes inputText and goes to TranslateTask, whose background
 * fetchTranslation calls the translate endpoint and passes the parsed text to saveTranslation.
 * saveTranslation appends the pair to SharedPreferences and to the history table, then on the UI
 * thread adds it to historyList and speaks it. Edits re-translate a listed item through
 * EditTranslateTask and replace it in place, and the static language codes chosen in the two
 * spinners drive the URLs, recognition and speech.
 */
package com.quanelio.learnchinese.SpeakAndTranslate;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.GlobalClass;
import com.quanelio.learnchinese.GoogleTranslator;
import com.quanelio.learnchinese.activity.HistoryActivity;

import common.ads.helper.AdManager;
import common.ads.helper.BannerSizeHelper;
import com.loader.dots.view.DotsLoaderView;

import org.json.JSONArray;
import org.json.JSONException;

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
 * Implements the adapter's item callbacks (speak, edit, copy, hide keyboard) and the speech
 * engine's init callback. onCreate must call initViews before setupLanguageSpinners, because
 * initViews finds the spinners and reads the saved positions that the spinner setup applies.
 */
public class SpeakAndTranslateActivity extends AppCompatActivity implements TextToSpeech.OnInitListener, SpeakAndTranslateAdapter.ItemActionListener {

    /**
     * Static, so the count of finished translations toward the next interstitial is shared by all
     * instances and survives leaving this screen for as long as the process lives.
     */
    private static int adCounter = 1;
    /**
     * Translations made on this screen, in display order. The adapter is given this list, so every
     * change to it is followed by a notify call on the adapter.
     */
    private ArrayList<TranslationItem> historyList = new ArrayList<>();
    ImageView backButton;
    RecyclerView historyRecyclerView;
    SpeakAndTranslateAdapter historyAdapter;
    ImageView inputSpeakerButton;
    ImageView outputSpeakerButton;
    TextToSpeech textToSpeech;
    ImageView defaultSpeakerButton;
    ImageView deleteAllButton;
    TranslationParser responseParser;
    /**
     * Language codes of the two spinners, set by the spinner listeners and by swapLanguages and
     * read by URL building, speech recognition and onInit. Being static, they are shared across
     * instances.
     */
    public static String inputLanguage;
    public static String outputLanguage;
    /**
     * Best recognition result, set in onActivityResult before TranslateTask starts;
     * saveTranslation stores it as the source text.
     */
    public String inputText;
    /**
     * Written on a worker thread by the fetch methods and read later by onInit, which speaks it.
     */
    public String translatedText;
    /**
     * Spinner positions restored from SettingsPrefs in initViews and applied in
     * setupLanguageSpinners.
     */
    int inputLanguagePosition;
    int outputLanguagePosition;
    /**
     * Names of the current spinner selections, used as history labels and as drawable names for
     * the flags.
     */
    String inputLanguageName = "";
    String outputLanguageName = "";
    LanguageLoader languageLoader;
    List<Language> languages;
    private AdManager interstitialManager;
    private FavoritesDatabase favoritesDatabase;
    /**
     * Favorites loaded from the database. saveTranslation searches them to mark a new history
     * entry as a favorite, and onResume reloads them.
     */
    private List<TranslationItem> historyItems;
    /**
     * Raw response of the latest request. It is reset to null at the start of each fetch and is
     * read on the UI thread by the parsing in fetchTranslationForEdit.
     */
    private StringBuffer responseBuffer;
    private List<String> languageNames;

    private Spinner inputLanguageSpinner;
    private Spinner outputLanguageSpinner;
    private DotsLoaderView loadingView;
    private TranslationDao translationDao;
    ImageView swapLanguagesButton;
    /**
     * Translation direction: true translates inputLanguage to outputLanguage, false the reverse.
     * The mic buttons set it before recognition, and fetchTranslation, saveTranslation and onInit
     * read it afterwards.
     */
    boolean speakingInput = false;


    private AdManager adManager;

    /**
     * Runs on TranslateTask's worker thread. It builds the request from speakingInput, reads the
     * whole response, parses it and hands any non-empty text to saveTranslation; a failure ends in
     * a toast posted to the UI thread, and nothing is saved.
     */
    private void fetchTranslation(String sourceText) {
        // Cleared first so that a response left over from an earlier call is never parsed.
        responseBuffer = null;

        // With speakingInput true, inputLanguage "en" and outputLanguage "it", this asks for
        // sl=en&tl=it; with it false, the same codes give sl=it&tl=en.
        String googleTranslateUrl = GoogleTranslator.host + "/translate_a/single?"
                + "client=gtx&"
                + "sl=" + (speakingInput ? inputLanguage : outputLanguage)
                + "&tl=" + (speakingInput ? outputLanguage : inputLanguage)
                // q is URL-encoded, so "&", "+", "#", "%", a newline or non-ASCII text arrive whole.
                + "&dt=t&q=" + Uri.encode(sourceText.trim())
                + "&ie=UTF-8&oe=UTF-8";

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(googleTranslateUrl).openConnection();
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");

            // try-with-resources closes the reader, and the finally block disconnects even when
            // reading throws. readLine drops line breaks, so the lines are joined without
            // separators before parsing.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                responseBuffer = new StringBuffer();
                String line;
                while ((line = in.readLine()) != null) {
                    responseBuffer.append(line);
                }
            } finally {
                connection.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SpeakAndTranslateActivity.this, "Oops. There was an error", Toast.LENGTH_LONG).show();
                }
            });
            return;
        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SpeakAndTranslateActivity.this, "There seems to be a network issue!", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }

        if (responseBuffer == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SpeakAndTranslateActivity.this, "There seems to be a network issue!", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        // An empty parse result ends here, so nothing is stored, listed or spoken.
        translatedText = responseParser.parseTranslation(responseBuffer.toString());

        if (translatedText.isEmpty()) return;
        saveTranslation(translatedText);
    }

    /**
     * Re-translates an edited item with the language codes stored on that item rather than the
     * current spinners, so the original direction is kept even if the spinners have changed since.
     * It runs on EditTranslateTask's worker thread. Only the in-memory list entry at position is
     * replaced; the result is not written to SharedPreferences or to the history table.
     */
    private void fetchTranslationForEdit(String sourceText, String inputLanguage, String outputLanguage, int position) {
        responseBuffer = null;
        String googleTranslateUrl = GoogleTranslator.host + "/translate_a/single?client=gtx"
                + "&sl=" + inputLanguage
                + "&tl=" + outputLanguage
                + "&dt=t&q=" + Uri.encode(sourceText.trim())
                + "&ie=UTF-8&oe=UTF-8";

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(googleTranslateUrl).openConnection();
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");

            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                responseBuffer = new StringBuffer();
                String line;
                while ((line = in.readLine()) != null) {
                    responseBuffer.append(line);
                }
            } finally {
                connection.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SpeakAndTranslateActivity.this, "Oops. There was an error", Toast.LENGTH_LONG).show();
                }
            });
            return;
        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SpeakAndTranslateActivity.this, "There seems to be a network issue!", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }

        if (responseBuffer == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SpeakAndTranslateActivity.this, "There seems to be a network issue!", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        // Parsing happens on the UI thread and reads the shared responseBuffer field. The target
        // and source text of the first segment are taken. For example, a response starting
        // [[["ciao","hello" gives outToText "ciao" and inFromText "hello".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                translatedText = responseParser.parseTranslation(responseBuffer.toString());
                String outToText, inFromText;
                try {
                    JSONArray segment = new JSONArray(responseBuffer.toString()).getJSONArray(0).getJSONArray(0);
                    outToText = segment.getString(0);
                    inFromText = segment.getString(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the response is not the expected nested array, the item is left
                    // unchanged.
                    return;
                }
                // The item is updated and reinserted at the same index, so its place in the list
                // does not move.
                TranslationItem tr = historyList.get(position);
                tr.setTranslationFrom(inFromText);
                tr.setTranslationTo(outToText);
                historyList.remove(position);
                historyList.add(position, tr);
                historyAdapter.notifyDataSetChanged();
            }
        });

        if (translatedText.isEmpty()) return;
    }

    /**
     * Passes the item and its position to the dialog as arguments, and the dialog hands the
     * position back with the edited text. On confirm, empty text only shows a toast. Otherwise the
     * item's stored codes and the position, turned into a string because the task takes String
     * parameters, start EditTranslateTask. The dialog is dismissed either way.
     */
    private void showEditDialog(TranslationItem item, int position) {
        EditDialogFragment dialog = new EditDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        args.putSerializable("position", position);
        dialog.setArguments(args);
        // Set listener
        dialog.setOnConfirmListener(new EditDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm(int position, String editedText) {
                if (!editedText.isEmpty()) {
                    // Handle the confirmed edited text, e.g., update translation
                    String editedInputCode = historyList.get(position).getInputLangCode();
                    String editedOutputCode = historyList.get(position).getOutputLangCode();
                    new EditTranslateTask().execute(editedText, editedInputCode, editedOutputCode, "" + position);

                } else {
                    Toast.makeText(SpeakAndTranslateActivity.this, "Text Cannot be empty.", Toast.LENGTH_SHORT).show();

                }
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "edit_dialog");
    }

    /**
     * Requests the Firebase instance ID asynchronously. The listener runs later on success, and
     * nothing else here waits for it.
     */
    private void fetchInstanceId() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult result) {
                result.getToken();
            }
        });
    }

    /**
     * Carries one recognized string: strings[0] is fetched off the main thread. onPostExecute runs
     * on the UI thread after fetchTranslation returns, whether or not it succeeded, so failed
     * requests also count toward the interstitial.
     */
    public class TranslateTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            fetchTranslation(strings[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Show an interstitial after every third translation
            if (adCounter == 3) {
                // Starting from 1, the first two translations raise the counter to 2 and then 3.
                // The third shows the ad and resets the counter to 1, so ads come after the 3rd,
                // 6th, 9th translation and so on.
                showInterstitialAd();
                adCounter = 1;
            } else
                adCounter++;

        }
    }

    /**
     * Expects four strings: the edited text, the input code, the output code and the list position
     * as decimal text, which is parsed back to an int. It has no onPostExecute because
     * fetchTranslationForEdit updates the list itself.
     */
    @SuppressLint("StaticFieldLeak")
    public class EditTranslateTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            fetchTranslationForEdit(strings[0], strings[1], strings[2], Integer.parseInt(strings[3]));
            return null;
        }
    }

    /**
     * Finds the views, wires the buttons, and loads the favorites and the saved spinner positions.
     * It must run before setupLanguageSpinners and before any translation, since saveTranslation
     * needs translationDao, favoritesDatabase, historyItems and historyAdapter.
     */
    private void initViews() {
        translationDao = FavoritesDatabase.getInstance(this).favoritesDao();
        deleteAllButton = findViewById(R.id.delete_all);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 21 the back button does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) finish();
            }
        });
        SettingsPrefs.isSpeechEnabled(this);
        favoritesDatabase = FavoritesDatabase.getInstance(this);
        // Favorites are read synchronously here and read again in onResume.
        historyItems = favoritesDatabase.favoritesDao().getAllFavorites();
        loadingView = new DotsLoaderView(this);
        loadingView.setFirstColor(Color.BLACK);
        loadingView.setSize(5);
        loadingView.setSecondColor(Color.WHITE);
        loadingView.setVisibility(View.GONE);
        // The loader is added to the activity's root content frame so it can sit over the layout;
        // it starts hidden.
        ViewGroup mainView = findViewById(android.R.id.content);
        mainView.addView(loadingView);
        // The loader is a third of the screen width, for example 360 px on a screen 1080 px wide,
        // and is centered in the content frame.
        int widthPx = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 3f);
        int heightPx = ViewGroup.LayoutParams.WRAP_CONTENT; // Set height to wrap content
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPx, heightPx);
        params.gravity = Gravity.CENTER; // Set gravity to center

        loadingView.setLayoutParams(params);
        inputLanguageSpinner = findViewById(R.id.sp_input_language);
        outputLanguageSpinner = findViewById(R.id.sp_output_language);
        swapLanguagesButton = findViewById(R.id.languageswap);
        responseParser = new TranslationParser(this);
        inputSpeakerButton = findViewById(R.id.iv_input_speaker);
        outputSpeakerButton = findViewById(R.id.iv_output_speaker);
        defaultSpeakerButton = findViewById(R.id.iv_defualt_speaker);
        historyRecyclerView = findViewById(R.id.recycleView);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        historyAdapter = new SpeakAndTranslateAdapter(getApplicationContext(), historyList, this, historyItems);
        historyRecyclerView.setAdapter(historyAdapter);

        // The saved positions are read here, before setupLanguageSpinners applies them.
        inputLanguagePosition = SettingsPrefs.getInputPosition(getApplicationContext());
        outputLanguagePosition = SettingsPrefs.getOutputPosition(getApplicationContext());

        // The input and default mics set speakingInput true and recognize in the input language.
        // The output mic sets it false and recognizes in the output language, which reverses the
        // translation.
        inputSpeakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speakingInput = true;
                startInputSpeechRecognition();
            }
        });
        outputSpeakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speakingInput = false;
                startOutputSpeechRecognition();
            }
        });
        defaultSpeakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speakingInput = true;
                startInputSpeechRecognition();
            }
        });

        // Clearing empties only the on-screen list; the SharedPreferences history and the history
        // table are left as they are.
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SpeakAndTranslateActivity.this);
                builder.setMessage("Are you sure you want to clear all your records?");
                builder.setTitle("Clear All");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (historyAdapter != null) {
                            historyList.clear(); // Clear the list
                            historyAdapter.notifyDataSetChanged(); // Notify adapter
                        }
                        Toast.makeText(SpeakAndTranslateActivity.this, "All records cleared successfully", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Returns true whenever the system reports an active network; it does not test whether
     * requests will succeed.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    private void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Loads the languages, fills both spinners from one shared adapter and restores the saved
     * positions. Each listener maps a position straight to languages.get(position), so
     * languageNames must keep the order of languages. A selection updates the static code, the
     * name and the saved position for its side.
     */
    private void setupLanguageSpinners() {
        languageLoader = new LanguageLoader(this);
        languages = languageLoader.loadLanguages();
        languageNames = Languages.Companion.getStringsArray(languages);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item_speak, languageNames);

        inputLanguageSpinner.setAdapter(adapter);
        outputLanguageSpinner.setAdapter(adapter);
        // One adapter serves both spinners, so this dropdown layout applies to both of them.
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        // Setting the restored positions lets the listeners fill in the codes and names once the
        // selection is dispatched.
        inputLanguageSpinner.setSelection(inputLanguagePosition);
        outputLanguageSpinner.setSelection(outputLanguagePosition);

        outputLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                SettingsPrefs.setOutputPosition(getApplicationContext(), position);
                outputLanguage = languages.get(position).getCode();
                outputLanguageName = languages.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        inputLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                SettingsPrefs.setInputPosition(getApplicationContext(), position);
                inputLanguage = languages.get(position).getCode();
                inputLanguageName = languages.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        swapLanguagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapLanguages();
            }
        });
    }

    /**
     * Runs on the worker thread after a successful fetch. It builds a TranslationItem for the list
     * and a HistoryEntry for the database with the same texts and languages. When speakingInput is
     * false, the languages and codes are swapped so that source and target match the direction
     * actually translated. trText is only logged; the stored text comes from the translatedText
     * field.
     */
    private void saveTranslation(String trText) {
        Log.d("MainActivity", "setupResponse: " + trText);
        TranslationItem translationItem = new TranslationItem();
        HistoryEntry historyEntry = new HistoryEntry();

        if (speakingInput) {
            translationItem.setTranslationFrom(inputText);
            translationItem.setTranslationTo(translatedText);
            translationItem.setLanguageFrom(inputLanguageName);
            translationItem.setLanguageTo(outputLanguageName);

            historyEntry.setTranslationFrom(inputText);
            historyEntry.setTranslationTo(translatedText);
            historyEntry.setLanguageFrom(inputLanguageName);
            historyEntry.setLanguageTo(outputLanguageName);

            translationItem.setState(false);
            translationItem.setInputLangCode(inputLanguage);
            translationItem.setOutputLangCode(outputLanguage);

            historyEntry.setSelected(false);
            historyEntry.setInputLangCode(inputLanguage);
            historyEntry.setOutputLangCode(outputLanguage);
        } else {
            translationItem.setTranslationFrom(inputText);
            translationItem.setTranslationTo(translatedText);
            translationItem.setLanguageFrom(outputLanguageName);
            translationItem.setLanguageTo(inputLanguageName);

            historyEntry.setTranslationFrom(inputText);
            historyEntry.setTranslationTo(translatedText);
            historyEntry.setLanguageFrom(outputLanguageName);
            historyEntry.setLanguageTo(inputLanguageName);

            translationItem.setState(false);
            translationItem.setInputLangCode(outputLanguage);
            translationItem.setOutputLangCode(inputLanguage);

            historyEntry.setSelected(false);
            historyEntry.setInputLangCode(outputLanguage);
            historyEntry.setOutputLangCode(inputLanguage);
        }

        Resources resources = getResources();
        // getIdentifier looks up a drawable named after the lower-cased language name, so
        // "Spanish" gives "spanish". It returns 0 when no such drawable exists, and that 0 is then
        // stored as the flag.
        int inputLanguageFlag = resources.getIdentifier(translationItem.getLanguageFrom().toLowerCase(), "drawable", getPackageName());
        int outputLanguageFlag = resources.getIdentifier(translationItem.getLanguageTo().toLowerCase(), "drawable", getPackageName());

        // History is kept as six parallel comma-terminated strings. Every save appends exactly one
        // value to each key, so the Nth element of every key belongs to the same translation. For
        // example, two saves give TextTo "ciao,salve,". Texts are stored escaped, so their commas
        // do not split them; HistoryActivity decodes them.
        String textTo = HistoryActivity.escape(translationItem.getTranslationTo());
        String textFrom = HistoryActivity.escape(translationItem.getTranslationFrom());
        SharedPreferences history = getSharedPreferences("history", MODE_PRIVATE);
        SharedPreferences.Editor editor = history.edit();
        // Only the absence of TextTo decides whether this is the first save, so the six keys stay
        // in step only as long as they are always written together.
        if (history.getString("TextTo", null) == null) {
            editor.putString("TextTo", textTo + ",");
            editor.putString("TextFrom", textFrom + ",");
            editor.putString("CodeTo", translationItem.getOutputLangCode() + ",");
            editor.putString("CodeFrom", translationItem.getInputLangCode() + ",");
            editor.putString("FlagTo", outputLanguageFlag + ",");
            editor.putString("FlagFrom", inputLanguageFlag + ",");
            editor.apply();
        } else {
            editor.putString("TextTo", history.getString("TextTo", null) + textTo + ",");
            editor.putString("TextFrom", history.getString("TextFrom", null) + textFrom + ",");
            editor.putString("CodeTo", history.getString("CodeTo", null) + translationItem.getOutputLangCode() + ",");
            editor.putString("CodeFrom", history.getString("CodeFrom", null) + translationItem.getInputLangCode() + ",");
            editor.putString("FlagTo", history.getString("FlagTo", null) + outputLanguageFlag + ",");
            editor.putString("FlagFrom", history.getString("FlagFrom", null) + inputLanguageFlag + ",");
            editor.apply();
        }

        // After the first translation, the default mic is hidden and the list is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                defaultSpeakerButton.setVisibility(View.GONE);
                historyRecyclerView.setVisibility(View.VISIBLE);
            }
        });

        // A new entry is marked as a favorite when a saved favorite has the same source and target
        // texts, ignoring case; the first match supplies favoriteId.
        for (TranslationItem tr : historyItems) {
            if (tr.getTranslationFrom().toLowerCase().equals(translationItem.getTranslationFrom().toLowerCase()) && tr.getTranslationTo().toLowerCase().equals(translationItem.getTranslationTo().toLowerCase())) {
                historyEntry.setFavorite(true);
                historyEntry.setFavoriteId(tr.getId());
                break;
            }
        }

        // The entry is inserted, and then the latest row is read back to get its id so the list
        // item can refer to its history row. The read has to follow the insert for the latest row
        // to be this one.
        translationDao.insertHistory(historyEntry);

        HistoryEntry entry = favoritesDatabase.favoritesDao().getLatestHistory();
        Log.e("history_^", entry.toString());
        translationItem.setHistoryId(entry.getId());
        Log.e("history_", translationItem.toString());
        // historyList is changed on the UI thread, where the adapter reads it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                historyList.add(translationItem);
                historyAdapter.notifyItemInserted(historyList.size() - 1);
                historyRecyclerView.scrollToPosition(historyAdapter.getItemCount() - 1);
                // The new item is spoken right away, through the same path as a tap on its speak
                // button.
                onSpeak(null, historyList.size() - 1);
            }
        });
    }

    /**
     * Swaps the two spinner selections, the static codes and the saved positions together. The
     * names are not swapped here; when the two positions differ, the spinner listeners run for the
     * new selections, set the names and store the same codes and positions again.
     */
    private void swapLanguages() {
        int inputSpinnerPosition = inputLanguageSpinner.getSelectedItemPosition();
        int outputSpinnerPosition = outputLanguageSpinner.getSelectedItemPosition();

        inputLanguageSpinner.setSelection(outputSpinnerPosition);
        outputLanguageSpinner.setSelection(inputSpinnerPosition);

        String temp = inputLanguage;
        inputLanguage = outputLanguage;
        outputLanguage = temp;

        // The saved positions are swapped through a temporary, so input 3 and output 7 become
        // input 7 and output 3.
        int inputPosition = SettingsPrefs.getInputPosition(this);
        SettingsPrefs.setInputPosition(this, SettingsPrefs.getOutputPosition(this));
        SettingsPrefs.setOutputPosition(this, inputPosition);
    }

    /**
     * HIDE_IMPLICIT_ONLY closes the keyboard only if the user did not open it explicitly.
     */
    @Override
    public void hideIME(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Opens the system recognizer in the input language. Both recognition methods use request code
     * 100, so onActivityResult cannot tell them apart, and the direction comes from speakingInput.
     * If no activity handles the intent, the exception is caught and a toast is shown.
     */
    public void startInputSpeechRecognition() {
        Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, inputLanguage);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(speechRecognizerIntent, 100);
        } catch (Exception e) {
            Toast.makeText(this, getText(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like startInputSpeechRecognition, but listens in the output language.
     */
    public void startOutputSpeechRecognition() {
        Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, outputLanguage);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(speechRecognizerIntent, 100);
        } catch (Exception e) {
            Toast.makeText(this, getText(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles only a successful result for request 100 that carries data. The first entry of
     * EXTRA_RESULTS is the recognizer's best match. It is kept in inputText for saveTranslation
     * before TranslateTask fetches it, and an empty match shows a toast instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        if (requestCode == 100 && resultCode == RESULT_OK && dataIntent != null) {
            String result = dataIntent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0);
            inputText = result;
            if (!result.isEmpty()) {
                new TranslateTask().execute(result);
            } else {
                Toast.makeText(this, "Input String not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_and_translate);
        // interstitialManager and adManager come from the same getInstance call. Translations and
        // screen openings use separate counters but the same ad source.
        interstitialManager = AdManager.getInstance(this);
        fetchInstanceId();
        initViews();
        loadAd();
        setupLanguageSpinners();

        adManager = AdManager.getInstance(this);

        // Unless ads are removed, each opening counts in GlobalClass.adOpenCount. At 2 an ad shows
        // and the count resets to 0, so starting from 0, every third opening shows one.
        if (!GlobalClass.adsRemoved) {
            if (GlobalClass.adOpenCount == 2) {
                adManager.showAd();
                GlobalClass.adOpenCount = 0;
            } else {
                GlobalClass.adOpenCount++;
            }
        }
    }

    /**
     * Shuts the speech engine down to release it when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    /**
     * This runs once, after the engine created in onSpeak has finished initialising. It speaks
     * translatedText in the language it was translated into.
     */
    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.ERROR) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and later the code is parsed as a language tag, so a code with a
                // region part keeps its region. Older versions pass the whole code as the
                // language.
                textToSpeech.setLanguage(Locale.forLanguageTag(speakingInput ? outputLanguage : inputLanguage));
            } else textToSpeech.setLanguage(new Locale(speakingInput ? outputLanguage : inputLanguage));
            textToSpeech.setPitch(TranslationParser.normalRate);
            textToSpeech.setSpeechRate(TranslationParser.slowRate);
            textToSpeech.speak(translatedText, TextToSpeech.QUEUE_ADD, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Speech stops when the screen leaves the foreground, and the engine is kept for later
        // use.
        if (textToSpeech != null && textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Favorites may change on another screen, so they are reloaded on every resume, including
        // the first one right after onCreate, and pushed to the adapter.
        if (historyItems != null) {
            historyItems = favoritesDatabase.favoritesDao().getAllFavorites();
            historyAdapter.refresh(historyItems);
        }
    }

    /**
     * Speaks the translated text of the item at position in its output code, or stops speech if it
     * is already running, so a second tap silences it. The engine is created on first use and is
     * not ready at that moment; once initialisation finishes, onInit speaks translatedText.
     */
    @Override
    public void onSpeak(View view, int position) {
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(getApplicationContext(), this);
        }

        textToSpeech.setLanguage(new Locale(historyList.get(position).getOutputLangCode()));
        textToSpeech.setPitch(TranslationParser.normalRate);
        textToSpeech.setSpeechRate(TranslationParser.slowRate);
        if (!textToSpeech.isSpeaking()) {
            textToSpeech.speak(historyList.get(position).getTranslationTo(), TextToSpeech.QUEUE_ADD, null);
        } else {
            textToSpeech.stop();
        }
    }

    /**
     * Builds a banner only when a network is reported, so without one the container stays empty.
     * The ad unit id and size are set before loadAd, since the banner needs both before it can
     * request an ad.
     */
    public void loadAd() {

        if (isNetworkAvailable()) {
            BannerSizeHelper bannerSizeHelper = new BannerSizeHelper(this);
            String TESTING = "YOUR_TEST_DEVICE_ID";
            FrameLayout adContainer = findViewById(R.id.ad_view_container);
            AdView bannerAdView = new AdView(this);
            bannerAdView.setAdUnitId(getString(R.string.admob_id));
            adContainer.addView(bannerAdView);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(TESTING)
                    .build();
            bannerAdView.setAdSize(bannerSizeHelper.getAdSize());
            bannerAdView.loadAd(adRequest);
        }
    }

    void showInterstitialAd() {
        interstitialManager.showAd();
    }

    @Override
    public void onEdit(int position) {
        showEditDialog(historyList.get(position), position);
    }

    /**
     * String.valueOf turns a null target text into "null" instead of throwing.
     */
    @Override
    public void onCopy(View view, int position) {
        copyToClipboard(getApplicationContext(), String.valueOf(historyList.get(position).getTranslationTo()));
        Toast.makeText(this, "Text copied", Toast.LENGTH_SHORT).show();

    }
}
