/*
 * Lists the words of one subcategory, read from the database with the first row skipped, and
 * speaks them in Italian through TextToSpeech, either one tapped row or the whole list from a
 * resume point. The play button queues the remaining words with each row index as the utterance
 * id. The progress listener then moves the highlighted row (playingIndex) and the resume point
 * (nextIndex) as each utterance starts, and resets both when the last row finishes. A ringing or
 * answered call, a row tap, the pause button and onPause stop the engine. A banner ad loads on
 * create when online, and a handler-driven retry task runs between onResume and onPause.
 */
package com.quanelio.learnchinese.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import common.ads.helper.BannerSizeHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.DatabaseHelper;
import com.quanelio.learnchinese.model.Word;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SubCategoriesActivity extends Activity {

    Context context = this;
    String subcategory;
    String subcategoryFrench;
    ListView listView;
    DatabaseHelper databaseHelper;
    TextView titleText;
    ImageView backButton;
    ImageView adImage;
    ArrayList<Word> words = new ArrayList<Word>();
    CategoriesAdapter adapter;
    /**
     * Row that getView highlights, with -1 meaning none. It is written by a row tap, by the posted
     * onStart work, and reset in onDone and onPause; being static, every instance of this activity
     * shares it.
     */
    public static int playingIndex  = -1;
    ImageView playButton;
    /**
     * Index where speakAll starts queueing. A tap on row 4 sets it to 5, each started utterance
     * moves it past its row, and finishing the last row sets it back to 0.
     */
    int nextIndex=0;
    int currentIndex;
    /**
     * Set by a row tap and cleared by the next onDone; the second pass of the call listener stops
     * speech only while it is true.
     */
    Boolean singlePlayMode = false;
    /**
     * Also static; cleared wherever continuous playback stops: the play button, a tap, a call,
     * onPause and the end of the list.
     */
    public static Boolean isPlaying = false;
    String currentText = "";
    private TextToSpeech tts;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneListener;
    /**
     * Set when a call stops speech and cleared when the call goes idle; nothing restarts speech
     * afterwards.
     */
    private boolean wasInterrupted = false;

    /**
     * Only redraws the rows from the current words and playingIndex; it reloads nothing from the
     * database.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * True only when an active network exists and reports both connected and available; with no
     * active network the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE );
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }


    /**
     * Registers a call-state listener so speech halts when a call rings or is taken. Each state
     * change runs two passes: the first handles continuous playback (isPlaying) and also restores
     * the play icon, the second handles a single tapped word (singlePlayMode) and only stops the
     * engine. If the telephony service is null, nothing is registered.
     */
    private void setupPhoneListener() {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (tts != null) {
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        if (tts.isSpeaking() && isPlaying) {
                            wasInterrupted = true;
                            // Stopping drops the queued words; playback ends and the icon switches
                            // to play, so the next button press plays again.
                            tts.stop();
                            isPlaying = false;
                            playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                        }
                    } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                        if (wasInterrupted) {
                            if (tts != null) {
                                wasInterrupted = false;
                            }
                        }
                    } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        // Off-hook also covers an outgoing or answered call, which may arrive
                        // without a ringing state before it.
                        if (tts.isSpeaking() && isPlaying) {
                            wasInterrupted = true;
                            tts.stop();
                            isPlaying = false;
                            playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                        }
                    }
                }

                if (tts != null) {
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        // If the TTS is speaking and the call is ringing
                        if (tts.isSpeaking() && singlePlayMode) {
                            wasInterrupted = true;
                            tts.stop();
                        }
                    } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                        // Call ended: clear the interruption flag
                        if (wasInterrupted) {
                            if (tts != null) {
                                wasInterrupted = false;
                            }
                        }
                    } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        if (tts.isSpeaking() && singlePlayMode) {
                            wasInterrupted = true;
                            tts.stop();
                        }
                    }
                }

                super.onCallStateChanged(state, incomingNumber);
            }
        };

        if (telephonyManager != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Logs one Firebase Analytics event named eventName, with eventValue under the standard VALUE
     * parameter.
     */
    public void logAnalyticsEvent(String eventValue, String eventName) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VALUE, eventValue);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Adapter over the activity's words list: the count follows words.size(), and each row shows
     * the Italian word, the Urdu transliteration and the category. The click listener reads words
     * by position directly rather than through getItem.
     */
    public class CategoriesAdapter extends BaseAdapter
    {
        /**
         * Shared across getView calls, so they only ever hold the text of the last row bound.
         */
        String frenchText,urduText,pronunciationText;
        ViewHolder holder=null;
        LayoutInflater inflater = null;
        public CategoriesAdapter(Context c)
        {
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }
        @Override
        public int getCount() {
            return words.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // New row views are inflated once and their children cached in the view's tag;
            // recycled views reuse that holder, so findViewById runs once per row view.
            holder =null;
            if(view==null)
            {
                holder=new ViewHolder();
                view=inflater.inflate(R.layout.categorieslistadapter, viewGroup,false);
                holder.frenchView= view.findViewById(R.id.tvfrench);
                holder.urduView= view.findViewById(R.id.tvurdu);
                holder.pronunciationView= view.findViewById(R.id.tvexamplepronounciation);
                holder.audioImage= view.findViewById(R.id.audioimage);
                holder.audioImage.setVisibility(View.VISIBLE);
                holder.rowLayout=view.findViewById(R.id.listrows);
                view.setTag(holder);
            }
            else
                holder=(ViewHolder)view.getTag();

            frenchText=words.get(i).getItalian();
            urduText=words.get(i).getUrdu();
            // The third text line of a row shows the word's category.
            pronunciationText=words.get(i).getCategory();


            holder.frenchView.setText(frenchText);
            holder.urduView.setText(urduText);
            holder.pronunciationView.setText(pronunciationText);
            // Rows are recycled, so both branches must set the background; otherwise a reused view
            // would keep the selection color of the row it showed before.
            if(playingIndex==i)
                holder.rowLayout.setBackgroundColor(getResources().getColor(R.color.selectionColor));
            else
                holder.rowLayout.setBackgroundColor(getResources().getColor(R.color.white));
            return view;
        }


        /**
         * Cached child views of one row, stored as the row view's tag.
         */
        public class ViewHolder
        {

            TextView frenchView;
            TextView urduView;
            TextView pronunciationView;
            ImageView audioImage;
            RelativeLayout rowLayout;
        }

    }

    /**
     * Runs adRecallTask; each post is preceded by removeCallbacks, so at most one recall is
     * pending.
     */
    private final Handler handler = new Handler();
    /**
     * Starts at 3000 ms, but the first offline attempt replaces it with longRetryDelay, so retries
     * then come every 10 seconds.
     */
    private int retryDelay = 3000; // 3 seconds retry delay
    private int longRetryDelay = 10000; // 10 seconds retry delay
    /**
     * 100 after onInit finds Italian missing or unsupported, 0 otherwise; before onInit runs it is
     * still 0.
     */
    private int ttsStatus;

    private Runnable adRecallTask = new Runnable() {
        @Override
        public void run() {
            Log.v("Ads", "Recall");
            loadAdWithRetry();
        }
    };

    /**
     * While offline, it reschedules itself every longRetryDelay ms, a loop that ends when the
     * network returns or onPause removes the task. When online, it builds a request and posts
     * nothing more.
     */
    private final void loadAdWithRetry() {
        if (isNetworkAvailable()) {
            new AdRequest.Builder().build();
        } else {
            // No network, retry after a delay
            retryDelay = longRetryDelay;
            handler.removeCallbacks(adRecallTask);
            handler.postDelayed(adRecallTask, retryDelay);
        }
    }


    /**
     * Builds the banner only if the network is up at call time, so starting offline leaves this
     * activity without a banner. The ad unit id comes from resources and the size from
     * BannerSizeHelper before loading.
     */
    public void loadBannerAd() {

        if (isNetworkAvailable()) {
            BannerSizeHelper bannerSizeHelper = new BannerSizeHelper(SubCategoriesActivity.this);

            FrameLayout adContainer = findViewById(R.id.ad_view_container);
            AdView adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_id));

            adContainer.addView(adView);

            // Create an ad request.
            AdRequest.Builder builder = new AdRequest.Builder();
            String deviceName = "B3EEABB8EE11C2BE770B684D95219ECB";
            builder.addTestDevice(deviceName);
            AdRequest adRequest = builder.build();

            adView.setAdSize(bannerSizeHelper.getAdSize());

            // Start loading the ad for banner.
            adView.loadAd(adRequest);
        }
    }

    /**
     * Posts the recall with zero delay, so the first check runs on the next handler turn; removing
     * callbacks first keeps repeated onResume calls from stacking tasks.
     */
    public void startAdCycle() {
        Log.i("Ads","Starts");
        isNetworkAvailable();
        handler.removeCallbacks(adRecallTask);
        int displayDelay = 0;
        handler.postDelayed(adRecallTask, displayDelay);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before loadBannerAd and the findViewById calls, which all look up
        // views in it.
        setContentView(R.layout.subcategoryactivity);
        loadBannerAd();
        adImage = findViewById(R.id.adimg);
        listView = findViewById(R.id.alphabetslistview);

        titleText = findViewById(R.id.tvtoplayout);
        adapter = new CategoriesAdapter(context);
        listView.setAdapter(adapter);

        backButton = findViewById(R.id.backwhite);

        playButton = findViewById(R.id.ivplaycategories);
        playButton.setVisibility(View.VISIBLE);

        // Initialisation is asynchronous: until onInit runs, the language is not set and no
        // utterance listener is attached.
        initTts();

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The engine lacks Italian, so the press only shows an error and playback state is
                // left unchanged.
                if(ttsStatus==100){
                    Toast.makeText(context,getResources().getString(R.string.error),Toast.LENGTH_LONG).show();
                }
                else {
                    if (!isPlaying) {

                        isPlaying = true;
                        playButton.setBackgroundResource(R.drawable.ic_baseline_pause_24);

                        // Queues from nextIndex, so pressing play after a pause continues after
                        // the last word that had started.
                        speakAll();

                    } else {

                        // Stopping the engine drops every queued word; nextIndex keeps the resume
                        // point for the next press.
                        isPlaying = false;
                        playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                        if (tts != null) {
                            tts.stop();
                        }

                    }
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                logAnalyticsEvent("Play single audio","single audio Click");
                // A tap first cancels continuous playback, so the tapped word is not queued behind
                // the rest of the list.
                playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                isPlaying = false;
                if (tts != null) {
                    tts.stop();
                }

                playingIndex = position;
                // The next play press continues after the tapped row: tapping row 4 makes play
                // start at row 5.
                nextIndex = position + 1;
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
                currentText = words.get(position).getItalian();
                singlePlayMode = true;
                HashMap<String, String> params = new HashMap();
                // The utterance id is the row position as a string; onStart and onDone parse it
                // back to find the row.
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "" + position);
                // Queued after stop() has emptied the queue, so it is the only pending utterance.
                tts.speak(currentText, TextToSpeech.QUEUE_ADD, params);


            }
        });

        databaseHelper = new DatabaseHelper(context);
        // The subcategory extra keys the database query; the subcategoryfrench extra is the title
        // and the analytics item name.
        subcategory=getIntent().getStringExtra("subcategory");
        subcategoryFrench=getIntent().getStringExtra("subcategoryfrench");
        titleText.setText(subcategoryFrench);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Fills the same list object the adapter was given, so no new adapter is needed.
        loadWords(subcategory);


        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, subcategoryFrench);

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

        // Registered last; onDestroy unregisters it.
        setupPhoneListener();
    }


    /**
     * Clears words and refills it from the rows of the given category, reading the _ID, Category,
     * Italian and Translitration_Urdu columns, then closes the database.
     */
    void loadWords(String unit)
    {
        words.clear();
        // A fresh helper per call replaces the one made in onCreate.
        databaseHelper = new DatabaseHelper(context);
        databaseHelper.openDatabase();
        Cursor cursor = databaseHelper.getWordsByCategory(unit);
        // Flag that stays 0 until the first row has been read, so a cursor of 5 rows yields 4
        // words and a single-row cursor yields none.
        int first=0;
        if(cursor!=null&&cursor.moveToFirst())
        {
            do
            {

                Word word=new Word();
                word.setId(cursor.getInt(cursor.getColumnIndex("_ID")));
                word.setCategory(cursor.getString(cursor.getColumnIndex("Category")));

                word.setItalian(cursor.getString(cursor.getColumnIndex("Italian")));

                word.setUrdu(cursor.getString(cursor.getColumnIndex("Translitration_Urdu")));

                // The first row is skipped
                if(first==0)
                    first=1;
                else
                    words.add(word);


            }while(cursor.moveToNext());
        }
        // Reached even when the query returned null, so close() assumes getWordsByCategory always
        // gives a cursor.
        cursor.close();

        databaseHelper.closeDatabase();

    }

    /**
     * Creates the engine; its onInit sets Italian, attaches the utterance listener whatever the
     * result, and records ttsStatus for the play button.
     */
    public void initTts() {
        tts = new TextToSpeech(SubCategoriesActivity.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                int result = tts.setLanguage(Locale.ITALIAN);
                setUtteranceListener(tts);
                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "This Language is not supported");
                    ttsStatus=100;
                } else {
                    Log.e("TTS", " supported");
                    ttsStatus=0;
                }

            }
        });


    }

    /**
     * Queues every word from nextIndex to the end in one pass, each with its index as the
     * utterance id, so the engine speaks them back to back. With 10 words and nextIndex 3, seven
     * utterances with ids 3 to 9 are queued.
     */
    public void speakAll() {
        for (int i = nextIndex; i < words.size(); i++) {
            currentIndex = i;
            currentText = words.get(currentIndex).getItalian();
            HashMap<String, String> params = new HashMap();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "" + i);
            tts.speak(currentText, TextToSpeech.QUEUE_ADD, params);
        }
    }


    /**
     * From API 15 on, onStart moves the highlight and resume point and onDone ends single-word
     * mode and resets after the last row; on older versions completions are only logged, so the
     * highlight never moves.
     */
    public void setUtteranceListener(TextToSpeech tts) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

            if (tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

                @Override
                public void onStart(String utteranceId) {

                    Log.e("French", "15-->" + utteranceId);
                    // Parsing succeeds because every id set in this class is a decimal row index.
                    final int position = Integer.parseInt(utteranceId);
                    // Set past each started utterance so that resuming with the play button
                    // continues from the word after the last one begun; after speaking items 0..2,
                    // nextIndex is 3.
                    nextIndex = position + 1;
                    // View and adapter work is posted to the list's UI thread; setSelection
                    // scrolls the list to the row being spoken.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {

                                playingIndex = position;
                                adapter.notifyDataSetChanged();
                                listView.setSelection(playingIndex);


                        }
                    });

                }

                @Override
                public void onDone(String utteranceId) {

                    // A tapped word has finished: clear its highlight, restore the play icon and
                    // leave single-word mode.
                    if (singlePlayMode) {

                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                playingIndex = -1;
                                adapter.notifyDataSetChanged();
                                playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                            }
                        });
                        singlePlayMode = false;
                    }
                    // The utterance id is the row, so the end of the list is seen even before the
                    // posted highlight has run; after the final row, playback state resets to the
                    // start.
                    if (Integer.parseInt(utteranceId) == words.size() - 1) {
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                playingIndex = -1;
                                adapter.notifyDataSetChanged();
                                nextIndex = 0;
                                isPlaying = false;
                                playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                            }
                        });
                    }

                }

                // Errors are ignored, so the last-row reset happens only through onDone.
                @Override
                public void onError(String utteranceId) {

                }

            }) != TextToSpeech.SUCCESS) {

                Log.e("FRENCH", "failed to add utterance progress listener");

            }

        } else {

            // Before API 15 this listener only logs the finished utterance id.
            if (tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                @Override
                public void onUtteranceCompleted(String utteranceId) {
                    Log.e("French", "-->" + utteranceId);
                }
            }) != TextToSpeech.SUCCESS) {

                Log.e("FRENCH", "failed to add utterance completed listener");

            }
        }

    }

    /**
     * Stops and releases the engine, and LISTEN_NONE unregisters the call listener so it no longer
     * reacts for this activity.
     */
    @Override
    protected void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        // Unregister phone state listener
        if (telephonyManager != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Speech stops when the activity leaves the foreground: playback ends, no row stays lit
        // and the ad retry stops until onResume starts it again.
        if (tts != null) {
            tts.stop();

        }
        isPlaying = false;
        playingIndex = -1;
        adapter.notifyDataSetChanged();
        playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
        handler.removeCallbacks(adRecallTask);
    }

    /**
     * Restarts the ad recall cycle that onPause removed, and sets the title again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        titleText.setText(subcategoryFrench);
        startAdCycle();
    }
}
