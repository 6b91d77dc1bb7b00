/*
 * Shows the lines of one conversation, read from the database, as alternating chat bubbles of
 * Italian text and transliteration, and reads them aloud with TextToSpeech. onCreate loads the
 * rows into conversations and wires tap-to-speak and play-all; onResume builds a fresh engine
 * whose onInit sets Italian, installs the utterance listener and speaks any line that is waiting.
 * Each utterance id is a list position, so the listener callbacks can move highlightedPosition and
 * nextIndex, which the adapter and play-all read. A phone state listener stops speech during
 * calls, onPause shuts the engine down, and a banner ad plus a handler-driven refresh task run
 * beside this.
 */
package com.quanelio.learnchinese.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.DatabaseHelper;
import com.quanelio.learnchinese.GlobalClass;
import com.quanelio.learnchinese.model.Word;
import common.ads.helper.BannerSizeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Conversationsubcategories extends AppCompatActivity
{
    /**
     * Not read anywhere in this class.
     */
    public static int speechLanguageStatus;
    String subcategory, frenchSubcategory;
    DatabaseHelper dbHelper;
    ArrayList<Word> conversations = new ArrayList<>();
    Context context;
    ListView listView;
    ConversationAdapter adapter;
    int currentIndex;
    private TextToSpeech tts;
    /**
     * Position where the next play-all starts; onStart moves it past each line that begins, and
     * the last line's onDone resets it to 0.
     */
    int nextIndex = 0;
    String currentText = "";
    TextView headerText;
    ImageView playButton, backButton, adImage;
    Boolean isSingleSpeaking = false;
    /**
     * Static, so the adapter's getView can read it; -1 means no row is lit.
     */
    public static int highlightedPosition = -1;
    GlobalClass globalClass;
    /**
     * Static flag for play-all mode, shared by the play button, the call listener, onDone and
     * onPause.
     */
    static Boolean isPlayAll = false;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;

    public Conversationsubcategories()
    {
        // The refresh task is built in the constructor so it exists before startAdRefresh posts it
        // from onResume; when offline, each run of loadAdWithRetry may post it again.
        adRefreshTask = new Runnable() {
            public void run() {
                Log.v("Ads", "Recall");
                loadAdWithRetry();
            }
        };
    }

    private void initAdImage()
    {
        adImage = findViewById(R.id.adimg);

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // An absent active network, as in airplane mode, gives false, as does one that is not both
        // connected and available.
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable());
    }


    public void logAnalyticsEvent(String value, String event_name) {
        // Uses the context field, so it only works after onCreate has assigned it; the play button
        // click is the caller here.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VALUE, value);
        firebaseAnalytics.logEvent(event_name, bundle);
    }

    private void listenForCalls() {

        // The listener is kept in a field so onDestroy can unregister the same instance with
        // LISTEN_NONE.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {


                // The first pass covers play-all: a call going off-hook or ringing stops the
                // queue, clears isPlayAll and restores the play icon, so the next press queues
                // again from nextIndex.
                if (tts != null) {
                    if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        // Call in progress
                        if (tts.isSpeaking() && isPlayAll) {
                            wasInterrupted = true;
                            tts.stop(); // Stop the app's audio immediately
                            isPlayAll = false;
                            playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);

                        }
                    } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                        // Call ended
                        if (wasInterrupted && tts != null) {
                            wasInterrupted = false; // Reset interruption flag
                        }
                    } else if (state == TelephonyManager.CALL_STATE_RINGING) {
                        // Incoming call is currently ringing
                        if (tts.isSpeaking() && isPlayAll) {
                            wasInterrupted = true;
                            tts.stop(); // Stop the app's audio immediately
                            isPlayAll = false;
                            playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);

                        }
                    }
                }


                // The second pass covers a single tapped line: speech stops, but isSingleSpeaking
                // and the icon are left as they are.
                if (tts != null) {
                    if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        // Call in progress
                        if (tts.isSpeaking() && isSingleSpeaking) {
                            wasInterrupted = true;
                            tts.stop(); // Stop the app's audio immediately

                        }
                    } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                        // Call ended
                        if (wasInterrupted && tts != null) {
                            wasInterrupted = false; // Reset interruption flag
                        }
                    } else if (state == TelephonyManager.CALL_STATE_RINGING) {
                        // Incoming call is currently ringing
                        if (tts.isSpeaking() && isSingleSpeaking) {
                            wasInterrupted = true;
                            tts.stop(); // Stop the app's audio immediately

                        }
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        if (telephonyManager != null) telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Set when a call cuts speech off and cleared when the call goes idle; speech is not resumed
     * afterwards.
     */
    private boolean wasInterrupted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_subcategories);
        loadBannerAd();
        // Must be set before the adapter, DatabaseHelper, GlobalClass and the click handlers use
        // it.
        context = this;
        listView = findViewById(R.id.alphabetslistview);
        listView.setDividerHeight(0);
        headerText = findViewById(R.id.tvtoplayout);
        adapter = new ConversationAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Any running speech is stopped, play-all ended and the old engine shut down before
                // the tapped line is spoken.
                playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                isPlayAll = false;
                if (tts != null) {
                    if (tts.isSpeaking()) {
                        tts.stop();
                    }
                    tts.shutdown();
                }
                // Lighting the tapped row and pointing nextIndex after it means a later play-all
                // continues from there, e.g. tapping row 3 makes play-all start at row 4.
                highlightedPosition = i;
                nextIndex = i + 1;
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
                currentText = conversations.get(i).getItalian();
                isSingleSpeaking = true;
                HashMap<String, String> params = new HashMap();
                // The position is the utterance id so onStart and onDone can parse it back into a
                // row index.
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "" + i);
                // The new engine speaks the line in onInit, once it is ready.
                tappedLine = params;
                // initTextToSpeech replaces tts, so the setLanguage below reaches the new engine
                // before it is ready; onInit sets Italian again once it is.
                initTextToSpeech();
                tts.setLanguage(Locale.ITALIAN);
            }
        });

        globalClass = (GlobalClass) context.getApplicationContext();
        backButton = findViewById(R.id.backwhite);
        playButton = findViewById(R.id.ivplaycategories);
        playButton.setVisibility(View.VISIBLE);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ttsStatus becomes 100 in onInit when Italian data is missing or unsupported, and
                // play-all is refused with an error toast.
                if (ttsStatus == 100) {
                    Toast.makeText(context, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                    return;

                }
                logAnalyticsEvent("Play all conversations", "Play all conversations Click");

                // The button toggles: pressing while playing stops the engine but keeps nextIndex,
                // which onStart has already moved to the line after the one being spoken, so
                // play-all resumes from that following line.
                if (!isPlayAll) {
                    isPlayAll = true;
                    playButton.setBackgroundResource(R.drawable.ic_baseline_pause_24);
                    speakAll();
                } else {
                    isPlayAll = false;
                    playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                    if (tts != null) {
                        tts.stop();
                    }

                }
            }
        });
        dbHelper = new DatabaseHelper(context);
        // subcategory is the key for the database query, while frenchSubcategory is only header
        // text, which onResume sets again.
        subcategory = getIntent().getStringExtra("subcategory");
        frenchSubcategory = getIntent().getStringExtra("frenchsubcategory");
        headerText.setText(frenchSubcategory);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        loadConversations(subcategory);
        initAdImage();

        /////Firebase-Analytics Screen Log/////
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ConversationSubcategories Screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        /////////////////////////////////////

        listenForCalls();
    }

    /**
     * Opens the database, copies each row's id, category, Italian and transliteration columns into
     * a Word, and closes cursor and database at the end. Because the first row is dropped, a query
     * of 6 rows yields 5 lines at positions 0 to 4. The list is cleared first, so a repeated call
     * does not duplicate lines.
     */
    void loadConversations(String category) {
        conversations.clear();
        dbHelper = new DatabaseHelper(context);
        dbHelper.openDatabase();
        Cursor cursor = dbHelper.getConversations(category);

        if (cursor != null) {
            int count = 0;
            if (cursor.moveToFirst()) {
                do {
                    Word conversation = new Word();
                    conversation.setId(cursor.getInt(cursor.getColumnIndex("_ID")));
                    conversation.setCategory(cursor.getString(cursor.getColumnIndex("Category")));
                    conversation.setItalian(cursor.getString(cursor.getColumnIndex("Italian")));
                    conversation.setUrdu(cursor.getString(cursor.getColumnIndex("Translitration_Urdu")));
                    // The first row is skipped
                    if (count == 0) {
                        count++;
                    } else {
                        conversations.add(conversation);
                    }

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        dbHelper.closeDatabase();
    }

    /**
     * 0 while the engine accepts Italian, 100 after onInit finds it missing or unsupported; read
     * by the play button.
     */
    private int ttsStatus = 0;
    /** Utterance params of a tapped line waiting for its engine; null when none waits. */
    private HashMap<String, String> tappedLine;

    /**
     * Each call creates a new engine and overwrites tts; the callers, onResume after onPause and
     * the item click, shut the previous one down first. The language and utterance listener are
     * set inside onInit because each new engine needs them again and only takes them once
     * initialised.
     */
    public void initTextToSpeech() {
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                int result = tts.setLanguage(Locale.ITALIAN);
                setUtteranceListener(tts);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "This Language is not supported");
                    ttsStatus = 100;
                } else {
                    ttsStatus = 0;
                    Log.e("TTS", " supported");

                }
                // A tapped line is spoken as soon as its engine is ready, then cleared so the
                // engine that onResume builds later does not speak it again.
                if (tappedLine != null) {
                    tts.speak(currentText, TextToSpeech.QUEUE_ADD, tappedLine);
                    tappedLine = null;
                }

            }
        });
    }

    public void speakAll() {
        for (currentIndex = nextIndex; currentIndex < conversations.size(); currentIndex++) {
            currentText = conversations.get(currentIndex).getItalian();
            HashMap<String, String> params = new HashMap();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "" + currentIndex);

            tts.speak(currentText, TextToSpeech.QUEUE_ADD, params);

        }

    }

    public void setUtteranceListener(TextToSpeech tts) {
        // On API 15 and above progress callbacks drive the highlighting; on older versions
        // completions are only logged, so no row is lit there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            int result = tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(final String utteranceId) {
                    Log.e("French", "15-->" + utteranceId);
                    // The id is the position string set by speakAll or the item click, so parsing
                    // it gives the row; nextIndex then points to the row after it.
                    final int position = Integer.parseInt(utteranceId);
                    nextIndex = position + 1;
                    // Engine callbacks do not arrive on the main thread, so the highlight and
                    // scroll are posted to the list view.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            highlightedPosition = position;
                            adapter.notifyDataSetChanged();
                            listView.setSelection(highlightedPosition);
                        }
                    });
                }

                @Override
                public void onDone(String utteranceId) {
                    // In single-line mode the finished line clears the highlight and restores the
                    // play icon, ending that mode.
                    if (isSingleSpeaking) {
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                highlightedPosition = -1;
                                adapter.notifyDataSetChanged();
                                playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);

                            }
                        });
                        isSingleSpeaking = false;
                    }

                    // The last position finishing ends play-all, e.g. id "4" with 5 lines:
                    // highlight cleared, list scrolled to the top and nextIndex reset so the next
                    // press starts from the first line. A tapped last line reaches this branch as
                    // well.
                    if (Integer.parseInt(utteranceId) == conversations.size() - 1) {

                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                highlightedPosition = -1;
                                adapter.notifyDataSetChanged();
                                listView.setSelection(0);
                                nextIndex = 0;
                                isPlayAll = false;
                                playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);

                            }
                        });
                    }


                }

                @Override
                public void onError(String utteranceId) {
                }
            });
            // Returns on success; only a failed registration falls through to the log line.
            if (result == TextToSpeech.SUCCESS) {
                return;
            }
            Log.e("FRENCH", "failed to add utterance progress listener");
        } else {
            int result = tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                @Override
                public void onUtteranceCompleted(String utteranceId) {
                    Log.e("French", "-->" + utteranceId);
                }
            });
            if (result == TextToSpeech.SUCCESS) {
                return;
            }
            Log.e("FRENCH", "failed to add utterance completed listener");
        }
    }

    /**
     * Reads the activity's conversations list and highlightedPosition directly, so
     * notifyDataSetChanged after either changes is enough to redraw.
     */
    public class ConversationAdapter extends BaseAdapter {
        Context context;
        LayoutInflater layoutInflater;
        ViewHolder holder;

        public ConversationAdapter(Context con) {
            context = con;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }


        // Even and odd rows use different layouts, so the list recycles each only for its own side.
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Even positions get type 0 and odd ones type 1, matching the layout choice in
            // getView.
            return position % 2;
        }

        public class ViewHolder {
            TextView frenchText, urduText;
            RelativeLayout innerLayout, bubbleLayout;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;

            // A view is inflated only when none is recycled; since recycled views come from the
            // same type, an even row always reuses a right-side bubble and an odd row a left-side
            // one.
            if (convertView == null) {
                holder = new ViewHolder();
                if (position % 2 == 0) {
                    view = LayoutInflater.from(context).inflate(R.layout.conversationadapterright, parent, false);
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.conversationadapterleft, parent, false);
                }
                holder.frenchText = view.findViewById(R.id.frenchdilog);
                holder.urduText = view.findViewById(R.id.urdudilog);
                holder.bubbleLayout = view.findViewById(R.id.bubblelayout);
                holder.innerLayout = view.findViewById(R.id.innerlayout);

                view.setTag(holder);

            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();


            }
            holder.frenchText.setText(conversations.get(position).getItalian());
            holder.urduText.setText(conversations.get(position).getUrdu());
            // Only the row equal to highlightedPosition gets the highlight colour; every other row
            // is set back to the bubble selector, so a recycled view never keeps an old highlight.
            if (highlightedPosition == position) {

                holder.innerLayout.setBackgroundColor(view.getResources().getColor(R.color.highlightercolor));
            } else {
                holder.innerLayout.setBackground(view.getResources().getDrawable(R.drawable.message_bubble_selector));

            }

            return view;
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast it receives just redraws the list.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The engine is stopped and released here as well as in onPause.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (telephonyManager != null) {
            // Unregistering stops call events from reaching this activity after it is destroyed.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Created with the activity, so it posts to the main thread's looper.
     */
    private final Handler handler = new Handler();
    private Runnable adRefreshTask;
    /**
     * Retry delay in milliseconds; offline, loadAdWithRetry raises it to maxRetryDelay, so the
     * task reposts every 10 seconds until the network returns or onPause removes it.
     */
    private int currentRetryDelay = 3000;
    private int maxRetryDelay = 10000;

    private final void loadAdWithRetry() {
        // Offline the task schedules itself again; online nothing reposts it, so the retry chain
        // ends there.
        if (!isNetworkAvailable()) {
            currentRetryDelay = maxRetryDelay;
            handler.removeCallbacks(adRefreshTask);
            handler.postDelayed(adRefreshTask, currentRetryDelay);
        } else {
            new AdRequest.Builder().build();
        }

    }

    public void onClickAdImage(View v) {
    }


    public void startAdRefresh() {
        Log.i("Ads", "Starts");
        if (isNetworkAvailable()) {
            // The pending copy is removed before posting, so repeated onResume calls leave just
            // one queued task; both branches run it at once.
            handler.removeCallbacks(adRefreshTask);
            handler.postDelayed(adRefreshTask, 0);
        } else {
            handler.removeCallbacks(adRefreshTask);
            handler.postDelayed(adRefreshTask, 0);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The engine is shut down on every pause, play-all ends, no line stays lit and the ad
        // retry stops; onResume creates a new engine through initTextToSpeech and restarts the ad
        // refresh.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        isPlayAll = false;
        highlightedPosition = -1;
        adapter.notifyDataSetChanged();
        playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
        handler.removeCallbacks(adRefreshTask);
    }

    public void loadBannerAd() {
        // The banner is only built when a network is available at creation; the size comes from
        // BannerSizeHelper and is set before loadAd.
        if (isNetworkAvailable()) {
            BannerSizeHelper bannerSizeHelper = new BannerSizeHelper(this);
            final FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            AdView adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_id));
            adContainerView.addView(adView);
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            AdRequest adRequest = builder.build();
            adView.setAdSize(bannerSizeHelper.getAdSize());
            adView.loadAd(adRequest);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause, which shut the last engine down; a new engine is built on every
        // resume.
        initTextToSpeech();
        // With the adsRemoved flag set the ad image is hidden and no refresh is started; otherwise
        // the refresh task runs.
        if (GlobalClass.adsRemoved) {
            adImage.setVisibility(View.GONE);
        } else {
            startAdRefresh();
        }
        headerText.setText(frenchSubcategory);
    }


}
