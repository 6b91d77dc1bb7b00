/*
 * Shows a two-mode dictionary screen where the mode is picked by isFrench. In each mode an
 * alphabet list picks a page and a detail list shows that page's words. Tapping an alphabet entry
 * sets isBusy and starts a worker thread, which fills frenchItems or englishItems and a names
 * array under the activity lock. That thread then posts a done runnable to the UI thread, which
 * clears isBusy and rebuilds the detail adapter. Tapping a detail row, submitting the search field
 * or picking a suggestion opens WordsDetailActivity with Word, Meaning, index and favourite
 * extras, usually followed by an interstitial ad. The search field uses a custom keyboard in
 * French mode and the system keyboard otherwise, and a banner ad is started in onResume, paused in
 * onPause and destroyed in onDestroy unless GlobalClass.isAdFree is set.
 */
package com.quanelio.learnchinese.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.DatabaseHelper;
import com.quanelio.learnchinese.GlobalClass;
import com.quanelio.learnchinese.adapter.ChineseAlphabetAdapter;
import com.quanelio.learnchinese.adapter.EnglishAlphabetAdapter;
import com.quanelio.learnchinese.model.Callback;
import com.quanelio.learnchinese.model.Item;

import java.util.ArrayList;

import common.ads.helper.AdManager;

/**
 * Keys from the custom KeyboardView arrive through the OnKeyboardActionListener methods near the
 * end of the class, and Callback supplies onResult, which the keyboard search uses to look up a
 * word.
 */
public class KeyboardActivity extends AppCompatActivity implements View.OnClickListener, KeyboardView.OnKeyboardActionListener, Callback {
    /**
     * Static, so it is shared by every instance in the process; the French alphabet click writes
     * it and then notifies the adapter, and onCreate resets it to 0.
     */
    public static int frenchSelectedPosition;
    /**
     * The one search field for both modes; being static it is reassigned by each onCreate and read
     * by the click handlers to clear the text.
     */
    public static AutoCompleteTextView englishSearchInput;
    /**
     * True from onResume until onStop.
     */
    public static boolean isResumed;
    /**
     * Chooses lists, keyboard, suggestions and lookup for the whole screen; being static, the last
     * choice carries over to a new instance in the same process, and onCreate shows the layout and
     * icon matching it.
     */
    public static Boolean isFrench = true;
    public ChineseAlphabetAdapter frenchAdapter;
    public EnglishAlphabetAdapter englishAdapter;
    public static int englishSelectedPosition;
    ImageView adImage;
    Context context = this;
    ProgressBar progressBar;
    LinearLayout frenchListsLayout, englishListsLayout;
    ListView englishList, englishDetailList, frenchList, frenchDetailList;
    RelativeLayout autoTextLayout, searchBarLayout;
    AdView adView;
    TextView noResultText, dictionaryTitle;
    ImageView searchImage;
    ImageView choiceImage, backGreyImage, backWhiteImage;
    /**
     * Set on the UI thread by an alphabet click and cleared by the done runnable, so only one page
     * load started by a click runs at a time and detail taps are ignored while it runs.
     */
    private boolean isBusy;
    /**
     * Created with no looper argument while the activity is built on the main thread, so runnables
     * that worker threads post here run on the UI thread.
     */
    final Handler uiHandler = new Handler();
    DatabaseHelper database;
    /**
     * Row of the last opened detail entry; when it is not 0, the detail list restores listState
     * after a reload instead of starting at the top.
     */
    int selectedIndex = 0;
    private final Handler adHandler = new Handler();
    /**
     * Overwritten with adRefreshDelay whenever the network is down, so an offline retry waits
     * 10000 ms.
     */
    private int adRetryDelay = 3000;
    private int adRefreshDelay = 10000;
    /**
     * Guards detail taps: true once a tap opens the detail screen, false again from onResume.
     */
    boolean itemClicked = false;
    /**
     * Filled by the load methods under the activity lock and read by position in the detail click
     * handlers, so a row index maps directly to an item.
     */
    private ArrayList<Item> frenchItems = new ArrayList<>(), englishItems = new ArrayList<>();
    /**
     * wordNames holds the English items' names and meaningNames the French items' descriptions;
     * these arrays are what the detail lists display.
     */
    private String[] wordNames, meaningNames;
    /**
     * Scroll state of the detail list captured just before a detail screen opens.
     */
    Parcelable listState;
    private int selectedPosition;
    /**
     * Calls refreshAd; while the device is offline refreshAd reposts this runnable, so the retry
     * keeps looping until a load is sent or pauseAds removes it.
     */
    private Runnable adRunnable = new Runnable() {
        public void run() {
            Log.v("Ads", "Recall");
            refreshAd();
        }
    };
    GlobalClass app;
/**
 * The tapped position doubles as the page number passed to getEnglishWords, so entry 3 loads page
 * 3.
 */
public AdapterView.OnItemClickListener englishListClick = new AdapterView.OnItemClickListener() {
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // A tap during a running load is dropped, not queued.
        if (!isBusy) {
            isBusy = true;
            englishSelectedPosition = position;
            englishAdapter.notifyDataSetChanged();
            selectedPosition = position;
            loadEnglishWordsAsync(position);
        }
    }
};
    /**
     * Same flow as the English list, loading frenchItems and meaningNames for the tapped page.
     */
    public AdapterView.OnItemClickListener frenchListClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            if (!isBusy) {
                isBusy = true;
                frenchSelectedPosition = position;
                frenchAdapter.notifyDataSetChanged();
                selectedPosition = position;
                loadFrenchWordsAsync(position);
            }
        }
    };
    final Runnable englishLoadDone = new Runnable() {
        @Override
        public void run() {
            // Clearing isBusy here, on the UI thread, is what lets list clicks start a new load
            // again. If a load thread throws before posting this runnable, the flag stays set.
            // The lock waits for a load still filling the names.
            synchronized (KeyboardActivity.this) {
                isBusy = false;
                updateEnglishDetails(wordNames);
            }
        }
    };
    /**
     * Counterpart of englishLoadDone; it shows meaningNames, that is the descriptions of the
     * French items, not their names.
     */
    final Runnable frenchLoadDone = new Runnable() {
        @Override
        public void run() {
            synchronized (KeyboardActivity.this) {
                isBusy = false;
                updateFrenchDetails(meaningNames);
            }
        }
    };
    public AdapterView.OnItemClickListener englishDetailClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // itemClicked blocks repeated taps from opening several detail screens at once. It is
            // set only when not busy, that is when the tap opens the screen, and reset in onResume.
            if (!itemClicked) {
                itemClicked = !isBusy;
            if (!isBusy) {
                Intent intent = new Intent(context, WordsDetailActivity.class);
                // In both branches the item's description (read from the Meaning column) is sent
                // as Word and its name (from the Word column) as Meaning, the reverse of the
                // French detail click.
                if (englishItems.get(position).getCount() == 2) {
                    intent.putExtra("Word", englishItems.get(position).getDescription());
                    intent.putExtra("Meaning", englishItems.get(position).getName());
                } else {
                    intent.putExtra("Meaning", englishItems.get(position).getName());
                    intent.putExtra("Word", englishItems.get(position).getDescription());
                }
                // Keeps the first column of the last row returned, so the flag is 0 when there is
                // no row; the cursor is closed before the detail screen starts.
                Cursor favCursor = database.getFavouriteStatus(englishItems.get(position).getName(), englishItems.get(position).getDescription());
                int isFavourite = 0;
                if (favCursor.getCount() > 0) {
                    favCursor.moveToFirst();
                    do {
                        isFavourite = favCursor.getInt(0);
                    } while (favCursor.moveToNext());
                }
                favCursor.close();
                intent.putExtra("is_favourite", isFavourite);
                intent.putExtra("language", false);
                // The item's position holds the Id column read by loadEnglishWords.
                intent.putExtra("index", englishItems.get(position).getPosition());
                intent.putExtra("isfrench", isFrench);
                selectedIndex = position;
                // Saved before leaving so that, with selectedIndex set above, a later reload
                // restores this scroll position.
                listState = englishDetailList.onSaveInstanceState();
                hideSoftInput();
                // Clearing fires afterTextChanged with an empty string, whose length is 0, so no
                // suggestion query runs.
                englishSearchInput.setText("");
                context.startActivity(intent);
                if (!GlobalClass.isAdFree) {
                    AdManager adManager = AdManager.getInstance(context);
                    adManager.showAd();
                }
            }
        }
        }
    };
    /**
     * Same guard as the English detail click; here the name goes out as Word and the description
     * as Meaning, and the custom keyboard is hidden rather than the system one.
     */
    public AdapterView.OnItemClickListener frenchDetailClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(!itemClicked) {
                itemClicked=!isBusy;
                if (!isBusy) {
                    Intent intent = new Intent(context, WordsDetailActivity.class);
                    // Reads the favourite flag exactly as the English handler does: first column
                    // of the last row, or 0 when none.
                    Cursor favCursor = database.getFavouriteStatus(frenchItems.get(position).getName(), frenchItems.get(position).getDescription());
                    int isFavourite = 0;
                    if (favCursor.getCount() > 0) {
                        favCursor.moveToFirst();
                        do {
                            isFavourite = favCursor.getInt(0);
                        } while (favCursor.moveToNext());
                    }
                    favCursor.close();
                    intent.putExtra("Word", frenchItems.get(position).getName());
                    intent.putExtra("Meaning", frenchItems.get(position).getDescription());
                    intent.putExtra("is_favourite", isFavourite);
                    intent.putExtra("index", frenchItems.get(position).getPosition());
                    intent.putExtra("language", false);
                    intent.putExtra("isfrench", isFrench);
                    selectedIndex = position;
                    listState = frenchDetailList.onSaveInstanceState();
                    dismissCustomKeyboard();
                    englishSearchInput.setText("");
                    context.startActivity(intent);
                    if (!GlobalClass.isAdFree) {
                        AdManager adManager = AdManager.getInstance(context);
                        adManager.showAd();
                    }
                }
            }
        }
    };
    private KeyboardController keyboardHelper;

    /**
     * The banner is made visible both when an ad loads and when loading fails; on failure the
     * numeric code is turned into text by adErrorMessage only for the log.
     */
    private void setupAdListener() {
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                Log.d("Ads", "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int i) {

                Log.d("Ads", "onAdFailedToLoad: " + adErrorMessage(i));
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdLoaded() {
                Log.d("Ads", "onAdLoaded");
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                Log.d("Ads", "onAdOpened");
            }
        });
    }

    /**
     * Shows an interstitial through the shared AdManager unless the app is ad-free.
     */
    private void showInterstitialAd() {
        if (!GlobalClass.isAdFree) {
            AdManager adManager = AdManager.getInstance(this);
            adManager.showAd();
        }
    }

    /**
     * The toast sits 150 px above the bottom edge and is cancelled after delayMillis, so callers
     * passing 500 hide it after half a second even though it was made with LENGTH_SHORT.
     */
    private void showToast(String meaningText, int delayMillis) {
        final Toast toast = Toast.makeText(context, meaningText, Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.show();

        // Cancel the toast after the given delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, delayMillis);
    }

    /**
     * Online it sends one ad request and does not reschedule itself; offline it schedules another
     * attempt after adRefreshDelay, replacing any attempt already pending.
     */
    private final void refreshAd() {
        if (this.isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            this.adRetryDelay = this.adRefreshDelay;
            this.adHandler.removeCallbacks(this.adRunnable);
            this.adHandler.postDelayed(this.adRunnable, this.adRetryDelay);
        }
    }

    /**
     * Builds a fresh KeyboardController on each call, replacing the one from onCreate, and hides
     * the system keyboard before and after showing the custom one.
     */
    private void showKeyboard(View view) {
        hideSoftInput();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(englishSearchInput.getWindowToken(), 0);
        keyboardHelper = new KeyboardController(this, R.id.keyboardviewmain, R.xml.chinesekeyboard, this);
        keyboardHelper.attachToAutoComplete(englishSearchInput);
        keyboardHelper.showKeyboard(englishSearchInput);
        hideSoftInput();
        // TYPE_NULL makes the field non-editable text for the input method, so the system keyboard
        // does not reopen over the custom one.
        englishSearchInput.setInputType(InputType.TYPE_NULL);
    }

    /**
     * Only codes 0 to 3 have text; any other code gives an empty description in the log line.
     */
    private String adErrorMessage(int code) {
        String desc;
        switch (code) {
            case 0:
                desc = "Internal error";
                break;
            case 1:
                desc = "Invalid request";
                break;
            case 2:
                desc = "Network Error";
                break;
            case 3:
                desc = "No fill";
                break;
            default:
                desc = "";
                break;
        }
        return desc;
    }

    /**
     * Must run before onResume, because startAds and onResume use adView and adImage.
     */
    private void bindViews() {
        adView = findViewById(R.id.adView);
        adImage = findViewById(R.id.adimg);
        setupAdListener();
    }

    /**
     * No active network gives null, which counts as unavailable.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

    /**
     * Visibility follows the network at the time of the call; removing any pending runnable before
     * posting with no delay keeps a single refresh loop, and the first refreshAd runs on the next
     * turn of the main loop.
     */
    public void startAds() {
        Log.i("Ads", "Starts");
        if (this.isNetworkAvailable()) {
            this.adView.setVisibility(View.VISIBLE);
        } else {
            this.adView.setVisibility(View.GONE);
        }
        this.adView.resume();
        this.adHandler.removeCallbacks(this.adRunnable);
        this.adHandler.postDelayed(this.adRunnable, 0L);
    }

    /**
     * Removing the runnable stops offline retries while the screen is not in front.
     */
    public void pauseAds() {
        Log.e("Ads", "Ends");
        this.adHandler.removeCallbacks(this.adRunnable);
        this.adView.pause();
    }

    /**
     * Called only from onDestroy; onPause has already removed adRunnable, and adView is null
     * afterwards, so no other ad method may run later.
     */
    public void destroyAds() {
        Log.e("Ads", "Destroy");
        adView.destroy();
        adView = null;

    }

    /**
     * Swipes on the custom keyboard do nothing.
     */
    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * A zero-length array hides the list and shows the shared no-result text; a null array throws
     * on length and the catch leaves the views as they were, which happens when no load has
     * assigned wordNames yet.
     */
    public void updateEnglishDetails(String[] values) {
        try {
            if (values.length == 0) {
                englishDetailList.setVisibility(View.GONE);
                noResultText.setVisibility(View.VISIBLE);
            } else {
                englishDetailList.setVisibility(View.VISIBLE);
                noResultText.setVisibility(View.GONE);
                ArrayAdapter listDetailsAdapter = new ArrayAdapter<>(context, R.layout.keyboarddetaillistadapter, R.id.detailtextview, values);
                // A new adapter is built on every update, so restoring listState is what keeps the
                // old scroll position when a row had been opened before.
                if (selectedIndex != 0) {
                    englishDetailList.setAdapter(listDetailsAdapter);
                    englishDetailList.onRestoreInstanceState(listState);
                } else {
                    englishDetailList.setAdapter(listDetailsAdapter);
                    listDetailsAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Same as the English version but for the French detail list; both share noResultText.
     */
    public void updateFrenchDetails(String[] values) {
        try {
            if (values.length == 0) {
                frenchDetailList.setVisibility(View.GONE);
                noResultText.setVisibility(View.VISIBLE);
            } else {
                frenchDetailList.setVisibility(View.VISIBLE);
                noResultText.setVisibility(View.GONE);
                ArrayAdapter listDetailsAdapter = new ArrayAdapter<>(context, R.layout.keyboarddetaillistadapter, R.id.detailtextview, values);
                if (selectedIndex != 0) {
                    frenchDetailList.setAdapter(listDetailsAdapter);
                    frenchDetailList.onRestoreInstanceState(listState);
                } else {
                    frenchDetailList.setAdapter(listDetailsAdapter);
                    listDetailsAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Shows the interstitial first, whether or not the word is found, then looks the input up in
     * the table for the current mode and uses only the first matching row.
     */
    public void openWordDetail(String input) {
        Cursor cursor;
        int isFavourite = 0;
        showInterstitialAd();
        Intent intent = new Intent(context, WordsDetailActivity.class);
        intent.putExtra("posfromkeyboard", 1);
        if (isFrench) {
            Log.e("KeyboardActivity", "getFrenchMean");
            cursor = database.getFrenchMeaning(input);
        } else {
            Log.e("KeyboardActivity", "getEngMean");
            cursor = database.getEnglishMeaning(input);
        }
        // Unlike the detail clicks, which always send false, this sends the current mode as the
        // language extra.
        intent.putExtra("language", isFrench);
        // A null or empty cursor means no match: a 500 ms toast is shown and both keyboards are
        // closed; in either case the cursor is closed at the end.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            isFavourite = cursor.getInt(cursor.getColumnIndex("is_favourite"));
            intent.putExtra("Word", cursor.getString(cursor.getColumnIndex("Word")));
            intent.putExtra("Meaning", cursor.getString(cursor.getColumnIndex("Meaning")));
            intent.putExtra("index", cursor.getInt(cursor.getColumnIndex("Id")));
            intent.putExtra("is_favourite", cursor.getInt(cursor.getColumnIndex("is_favourite")));
            dismissCustomKeyboard();
            context.startActivity(intent);
        } else {
            showToast("Word not found",500);
            hideSoftInput();
            dismissCustomKeyboard();
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard);
        GlobalClass.homeScreenActive = false;
        try {
            // A failure here leaves keyboardHelper null; dismissCustomKeyboard tolerates that
            // because it catches the exception.
            keyboardHelper = new KeyboardController(this, R.id.keyboardviewmain, R.xml.chinesekeyboard, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dictionaryTitle = findViewById(R.id.tvdictionary);
        englishSearchInput = findViewById(R.id.edtSearch_eng);
        // Runs on gaining and losing focus alike, since hasFocus is not read; choiceImage clears
        // focus before flipping isFrench, so that call still uses the old mode.
        englishSearchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isFrench) {
                    hideSoftInput();
                    showKeyboard(v);
                } else {
                    // Giving back a text input type undoes the TYPE_NULL set by showKeyboard, so
                    // the system keyboard can open.
                    englishSearchInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    dismissCustomKeyboard();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(englishSearchInput, InputMethodManager.SHOW_IMPLICIT);

                }
            }
        });
        searchBarLayout = findViewById(R.id.searcbarlayout);
        autoTextLayout = findViewById(R.id.Autotext2layout);
        choiceImage = findViewById(R.id.choiceimage);
        searchImage = findViewById(R.id.searchimage);
        progressBar = findViewById(R.id.progressbar);
        englishListsLayout = findViewById(R.id.englishlistslayout);
        frenchListsLayout = findViewById(R.id.frenchlistslayout);
        englishList = findViewById(R.id.listviewenglish);
        englishDetailList = findViewById(R.id.listviewenglishdetail);
        frenchList = findViewById(R.id.listviewfrench);
        frenchDetailList = findViewById(R.id.listviewfrenchdetail);
        englishAdapter = new EnglishAlphabetAdapter(context, R.layout.listview_item);
        frenchAdapter = new ChineseAlphabetAdapter(context, R.layout.listview_item);
        englishList.setAdapter(englishAdapter);
        frenchList.setAdapter(frenchAdapter);
        noResultText = findViewById(R.id.no_result_found_textview);
        backWhiteImage = findViewById(R.id.keyboard_backwhite);
        backGreyImage = findViewById(R.id.keyboard_backgreyeng);
        // A new instance starts on the first alphabet entry, matching the page 0 loads started
        // below.
        frenchSelectedPosition = 0;
        englishSelectedPosition = 0;
        // Leaves the custom keyboard for the system one and swaps the search field back to the
        // plain search bar.
        backGreyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                englishSearchInput.requestFocus();
                keyboardHelper.attachSystemKeyboard(englishSearchInput);
                dismissCustomKeyboard();
                englishSearchInput.setInputType(InputType.TYPE_CLASS_TEXT);
                autoTextLayout.setVisibility(View.GONE);
                searchBarLayout.setVisibility(View.VISIBLE);
                choiceImage.setVisibility(View.VISIBLE);
                searchImage.setVisibility(View.VISIBLE);
                hideSoftInput();
                logAnalyticsEvent("Keyboard back button", "Keyboard back button Click");
            }
        });

        // Binds the ad views and their listener before the title typeface is read from the
        // application object.
        bindViews();
        app =
                (GlobalClass) getApplicationContext();
        dictionaryTitle.setTypeface(app.titleTypeface);


        // onBackPressed may only collapse the search bar, so the text is cleared in either case.
        backWhiteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                englishSearchInput.setText("");
            }
        });


        // Listeners are attached only after every list view and adapter above has been assigned.
        setListListeners();
        // The two initial loads run on separate threads and never set isBusy, so they can overlap
        // with each other and with a first tap on an alphabet list; the loads are synchronized,
        // so they fill the lists one at a time.
        new Thread(new Runnable() {
            public void run() {
                loadFrenchWords(0);
                uiHandler.post(frenchLoadDone);
            }
        }).start();
        new Thread(new Runnable() {
            public void run() {
                loadEnglishWords(0);
                uiHandler.post(englishLoadDone);
            }
        }).start();
        englishSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; an empty field shows a toast, and returning
                // true marks the action as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!englishSearchInput.getText().toString().equals("")) {
                        openWordDetail(englishSearchInput.getText().toString());
                        englishSearchInput.setText("");
                    } else {
                        showToast(getString(R.string.please_enter_a_word),500);
                    }
                    return true;
                }
                return false;
            }
        });
        englishSearchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AutoCompleteTextView writes the chosen suggestion into the field before calling
                // this, so the text read here is the picked word.
                String input = englishSearchInput.getText().toString();
                openWordDetail(input);
                englishSearchInput.setText("");
            }

        });
        englishSearchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence input, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence input, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable input) {
                if (isFrench) {
                    suggestFrenchWords(input.toString());
                } else {
                    suggestEnglishWords(input.toString());
                }
            }
        });
        // Shows the lists of the current mode; the same choice is made again below together with
        // the mode icon.
        if (!isFrench) {
            englishListsLayout.setVisibility(View.VISIBLE);
            frenchListsLayout.setVisibility(View.GONE);
        } else {
            englishListsLayout.setVisibility(View.GONE);
            frenchListsLayout.setVisibility(View.VISIBLE);

        }

        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logAnalyticsEvent("KeyboardActivicty search button", "KeyboardActivicty search button Click");
                englishSearchInput.setText("");
                choiceImage.setVisibility(View.GONE);
                searchImage.setVisibility(View.GONE);
                englishSearchInput.setVisibility(View.VISIBLE);
                englishListsLayout.setVisibility(View.VISIBLE);
                autoTextLayout.setVisibility(View.VISIBLE);
                if (!englishSearchInput.getText().toString().trim().isEmpty()) {
                    openWordDetail(englishSearchInput.getText().toString());
                } else {
                    showToast(getString(R.string.search_word),500);
                }

                // In French mode the custom keyboard is attached to the field; a failure is only
                // logged and the layouts are still switched.
                if (isFrench) {
                    try {
                        keyboardHelper.attachToEditText(englishSearchInput);
                    } catch (Exception e) {
                        Log.e("Ec", "" + e.toString());
                    }
                    englishSearchInput.setVisibility(View.VISIBLE);
                    frenchListsLayout.setVisibility(View.VISIBLE);
                    englishListsLayout.setVisibility(View.GONE);
                } else {
                    englishSearchInput.setVisibility(View.VISIBLE);
                    englishListsLayout.setVisibility(View.VISIBLE);
                    frenchListsLayout.setVisibility(View.GONE);
                }
            }
        });
        choiceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first fires the focus listener with the mode as it was before
                // this tap.
                englishSearchInput.clearFocus();
                Log.e("SearchClickListener", "TRUE");
                logAnalyticsEvent("KeyboardActivicty choice button", "KeyboardActivicty choice button Click");
                // Toggles the mode and swaps the icon and visible lists; the lists already loaded
                // for each mode are kept, so switching does not reload them.
                if (isFrench) {
                    Log.e("Chinese", "IF Code");
                    isFrench = false;
                    choiceImage.setImageResource(R.drawable.eng);
                    englishListsLayout.setVisibility(View.VISIBLE);
                    frenchListsLayout.setVisibility(View.GONE);
                    frenchDetailList.smoothScrollBy(0, 0);
                    frenchList.smoothScrollBy(0, 0);
                } else {
                    Log.e("Chinese", "Else Code");

                    isFrench = true;
                    englishDetailList.smoothScrollBy(0, 0);
                    englishList.smoothScrollBy(0, 0);
                    choiceImage.setImageResource(R.drawable.french);
                    frenchListsLayout.setVisibility(View.VISIBLE);
                    englishListsLayout.setVisibility(View.GONE);
                }
            }
        });
        if (!isFrench) {
            choiceImage.setImageResource(R.drawable.eng);
            englishListsLayout.setVisibility(View.VISIBLE);
            frenchListsLayout.setVisibility(View.GONE);
        } else {
            choiceImage.setImageResource(R.drawable.french);
            frenchListsLayout.setVisibility(View.VISIBLE);
            englishListsLayout.setVisibility(View.GONE);
        }
        // Logs one view event each time the screen is created.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Keyboard Activity screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }


    /**
     * loadEnglishWords catches Exception itself, so the done runnable is still posted after a
     * database error and clears isBusy.
     */
    protected void loadEnglishWordsAsync(final int position) {
        Thread thread = new Thread() {
            public void run() {
                // isBusy is checked and set by the click listener on the UI thread before this
                // thread starts, so a second tap during a load is ignored there.
                loadEnglishWords(position);
                uiHandler.post(englishLoadDone);
            }
        };
        thread.start();
    }

    /**
     * French counterpart of the method above, posting frenchLoadDone after loading.
     */
    protected void loadFrenchWordsAsync(final int position) {
        Thread thread = new Thread() {
            public void run() {
                loadFrenchWords(position);
                uiHandler.post(frenchLoadDone);
            }
        };
        thread.start();
    }


    /**
     * Synchronized on the activity, so English and French loads never fill their lists at the same
     * time and a done runnable waits for a running load. Example: a page with 3 rows leaves 3
     * items and a wordNames array of those 3 names. A null cursor leaves the previous items and
     * names in place.
     */
    public synchronized void loadEnglishWords(int page) {
        try {
            // The database helper is opened lazily on first use, on whichever thread gets here
            // first, and closed in onDestroy.
            if (database == null) database = new DatabaseHelper(context);
            Cursor cursor = database.getEnglishWords(page);
            if (cursor != null) {
                // Clearing the shared list from a worker thread while the UI thread may read it in
                // a click handler depends on isBusy to keep the two apart; other loads wait on the
                // lock.
                englishItems.clear();
                wordNames = new String[cursor.getCount()];
                {
                    if (cursor.moveToFirst()) {
                        do {
                            Item item = new Item();
                            item.setName(cursor.getString(cursor.getColumnIndex("Word")));
                            item.setDescription(cursor.getString(cursor.getColumnIndex("Meaning")));
                            item.setPosition(cursor.getInt(cursor.getColumnIndex("Id")));
                            englishItems.add(item);
                        } while (cursor.moveToNext());
                    }
                    // Rebuilt from the list, so the array length always equals the number of items
                    // added; an empty cursor gives an empty array and the no-result text.
                    wordNames = new String[englishItems.size()];
                    for (int i = 0; i < englishItems.size(); ++i) {
                        wordNames[i] = englishItems.get(i).getName();
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            Log.e("Error", ex.toString());
            ex.toString();
        }
    }

    /**
     * Routes a search from the custom keyboard to the same lookup as the search action.
     */
    @Override
    public void onResult(String input) {        //for keyboard search
        openWordDetail(input);
    }

    /**
     * Same locking and lazy database as loadEnglishWords, but the array holds descriptions (the
     * Meaning column), and errors are not logged.
     */
    public synchronized void loadFrenchWords(int page) {
        try {
            if (database == null) database = new DatabaseHelper(context);
            Cursor cursor = database.getFrenchWords(page);
            if (cursor != null) {
                frenchItems.clear();
                meaningNames = new String[cursor.getCount()];
                {
                    if (cursor.moveToFirst()) {
                        do {
                            Item item = new Item();
                            item.setName(cursor.getString(cursor.getColumnIndex("Word")));
                            item.setDescription(cursor.getString(cursor.getColumnIndex("Meaning")));
                            item.setPosition(cursor.getInt(cursor.getColumnIndex("Id")));
                            frenchItems.add(item);
                        } while (cursor.moveToNext());
                    }
                    meaningNames = new String[frenchItems.size()];
                    for (int i = 0; i < frenchItems.size(); ++i) {
                        meaningNames[i] = frenchItems.get(i).getDescription();
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.toString();
        }
    }


    /**
     * The first back press closes the open search field and restores the search bar; only a press
     * with that field hidden leaves the screen.
     */
    public void onBackPressed() {
        if (autoTextLayout.getVisibility() == View.VISIBLE) {
            autoTextLayout.setVisibility(View.GONE);
            searchBarLayout.setVisibility(View.VISIBLE);
            choiceImage.setVisibility(View.VISIBLE);
            searchImage.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Queries only when the text has exactly one character; for "ab" nothing runs and the adapter
     * set for "a" stays in place, so longer input is matched against that first list.
     */
    public void suggestEnglishWords(String input) {
        try {
            if (input.length() == 1) {
                if (database == null) database = new DatabaseHelper(context);
                Cursor suggestionCursor = database.getEnglishSuggestions(input);

                if (suggestionCursor != null) {
                    String[] suggestions = new String[suggestionCursor.getCount()];
                    // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                    // array stays empty; any exception leaves the previous adapter in place.
                    suggestionCursor.moveToFirst();
                    for (int i = 0; !suggestionCursor.isAfterLast(); i++) {
                        suggestions[i] = suggestionCursor.getString(suggestionCursor.getColumnIndex("Word"));    // column name
                        suggestionCursor.moveToNext();
                    }
                    suggestionCursor.close();
                    ArrayAdapter<String> suggestionAdapter = new ArrayAdapter<>(context, R.layout.keyboarddetaillistadapter, R.id.detailtextview, suggestions);

                    englishSearchInput.setAdapter(suggestionAdapter);
                    suggestionAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * French counterpart reading the Meaning column and using a different row layout.
     */
    public void suggestFrenchWords(String input) {
        try {
            if (input.length() == 1) {
                if (database == null) database = new DatabaseHelper(context);
                Cursor suggestionCursor = database.getFrenchSuggestions(input);

                if (suggestionCursor != null) {
                    String[] suggestions = new String[suggestionCursor.getCount()];
                    suggestionCursor.moveToFirst();
                    for (int i = 0; !suggestionCursor.isAfterLast(); i++) {

                        suggestions[i] = suggestionCursor.getString(suggestionCursor.getColumnIndex("Meaning"));    // column name
                        suggestionCursor.moveToNext();
                    }
                    suggestionCursor.close();

                    ArrayAdapter<String> suggestionAdapter = new ArrayAdapter<>(context, R.layout.textview_layout, R.id.txtview, suggestions);

                    englishSearchInput.setAdapter(suggestionAdapter);
                    suggestionAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // Returning from the detail screen lands here, so detail taps work again.
        itemClicked=false;
        // Ad-free mode hides both ad views; otherwise the banner refresh loop restarts on each
        // resume.
        if (GlobalClass.isAdFree) {
            adImage.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        } else {
            startAds();
        }

    }

    public void onClickAdImage(View view) {
    }

    protected void onPause() {
        super.onPause();
        // Ads are paused only when they were started, matching the check in onResume.
        if (!GlobalClass.isAdFree) {
            pauseAds();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (!GlobalClass.isAdFree) {
            destroyAds();
        }
        // The helper exists only if a load or suggestion ran, so it may still be null here.
        if (database != null) {
            database.close();
        }
    }

    @Override
    public void onPress(int i) {

    }

    @Override
    public void onRelease(int i) {

    }

    /**
     * The key's primary code is sent as an Android key code in a single key-down event through the
     * activity to the focused view, so codes in the keyboard XML must be KeyEvent codes; no key-up
     * event is sent.
     */
    @Override
    public void onKey(int primaryCode, int[] i) {
        long when = System.currentTimeMillis();
        dispatchKeyEvent(new KeyEvent(when, when, KeyEvent.ACTION_DOWN,
                primaryCode, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
    }

    @Override
    public void onText(CharSequence charSequence) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * With no focused view getCurrentFocus returns null, the call throws, and the catch turns it
     * into a no-op.
     */
    public void hideSoftInput() {
        try {
            InputMethodManager inputManager = (InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }


    /**
     * Also a no-op when the controller was never created.
     */
    public void dismissCustomKeyboard() {
        try {
            keyboardHelper.hideKeyboard();
        } catch (Exception e) {
        }
    }


    public void setListListeners() {
        frenchList.setOnItemClickListener(frenchListClick);
        frenchDetailList.setOnItemClickListener(frenchDetailClick);
        englishList.setOnItemClickListener(englishListClick);
        englishDetailList.setOnItemClickListener(englishDetailClick);
    }
    /**
     * The description becomes the event name and value goes in as the VALUE parameter.
     */
    public void logAnalyticsEvent(String value, String description) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VALUE, value);
        mFirebaseAnalytics.logEvent(description, bundle);
    }
}
