/*
 * Lists the words of one category from the database and reads them aloud in Italian with the
 * platform TextToSpeech engine. It speaks either one tapped word or all words in turn. Each
 * utterance uses its list index as its id, so the progress listener can highlight and scroll to
 * the spoken row and record where play-all should resume. The highlight index, play state and
 * resume point are fields shared by the tap handlers, the speech callbacks and the phone-state
 * listener, which stops speech when a call rings or is answered.
 */
package com.quanelio.learnchinese.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.DatabaseHelper;
import com.quanelio.learnchinese.activity.MainActivity;
import com.quanelio.learnchinese.model.Word;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CategoryFragment extends Fragment {
    int position;
    ArrayList<Word> words = new ArrayList<>();
    ListView listView;
    DatabaseHelper database;
    Context context;
    String category;
    String frenchCategory;
    private TextToSpeech tts;
    WordAdapter adapter;
    /**
     * Index of the highlighted row, or -1 for none; it is static, so every instance of this
     * fragment shares it.
     */
    public static int selectedPosition = -1;
    ImageView backButton;
    int currentIndex;
    TextView titleView;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneListener;
    ImageView playButton;
    RelativeLayout topLayout;
    /**
     * True while a single tapped word is being spoken, as opposed to play-all.
     */
    Boolean itemSpeaking = false;
    /**
     * Play-all state behind the play/pause button; like selectedPosition it is static and shared
     * across instances.
     */
    static Boolean playing = false;
    /**
     * Set when a call stops speech; an idle call state only clears it, and speech is not resumed.
     */
    private boolean pausedByCall = false;

    /**
     * Registers a call-state listener. Ringing and off-hook both stop the engine: the first block
     * handles play-all and also resets the button, the second handles a tapped word.
     */
    private void initPhoneListener() {
        telephonyManager = (TelephonyManager) getActivity().
                getSystemService(Context.TELEPHONY_SERVICE);
        phoneListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (tts != null) {
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        if (tts.isSpeaking() && playing) {
                            pausedByCall = true;
                            tts.stop();
                            playing = false;
                            playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                        }
                    } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                        if (pausedByCall && tts != null) {
                            pausedByCall = false;
                        }
                    } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        if (tts.isSpeaking() && playing) {
                            pausedByCall = true;
                            tts.stop();
                            playing = false;
                            playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                        }
                    }
                }

                if (tts != null) {
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        if (tts.isSpeaking() && itemSpeaking) {
                            pausedByCall = true;
                            tts.stop();
                        }
                    } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                        if (pausedByCall && tts != null) {
                            pausedByCall = false;
                        }
                    } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        if (tts.isSpeaking() && itemSpeaking) {
                            pausedByCall = true;
                            tts.stop();
                        }
                    }
                }

                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Removed again in onDestroy with LISTEN_NONE; until then the listener keeps receiving
        // call states.
        if (telephonyManager != null)
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Expects an arguments bundle holding category (the database key and toolbar heading),
     * frenchcategory (the top title) and pos; if getArguments() returns null, this throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        category = getArguments().getString("category");
        MainActivity.headingView.setText(category);
        frenchCategory = getArguments().getString("frenchcategory");
        position = getArguments().getInt("pos");
        initPhoneListener();
    }

    /**
     * Where the next play-all starts: set past a tapped row, advanced by onStart, and reset to 0
     * after the last word.
     */
    int startIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        listView = view.findViewById(R.id.alphabetslistview);
        backButton = view.findViewById(R.id.backwhite);
        playButton = view.findViewById(R.id.ivplaycategories);
        titleView = view.findViewById(R.id.tvtoplayout);
        topLayout = view.findViewById(R.id.relativelayouttop);
        titleView.setText(frenchCategory);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getParentFragmentManager().popBackStack();
            }
        });

        // The engine initialises asynchronously; until onInit runs, ttsStatus keeps its initial 0,
        // so the play button does not yet report a missing language.
        initTts();
        adapter = new WordAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // A tap cancels any play-all and speaks only that word. Example: tapping row 3
                // highlights it, sets startIndex to 4 and queues word 3 with utterance id "3".
                // Because stop() discarded the queue, QUEUE_ADD plays it at once.
                playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                playing = false;
                if (tts != null) {
                    tts.stop();
                    selectedPosition = i;
                    startIndex = i + 1;
                    listView.smoothScrollToPosition(startIndex);
                    // Posted so the highlight redraw runs on a later pass of the UI thread rather
                    // than inside the click handler.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    currentText = words.get(i).getItalian();
                    itemSpeaking = true;
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, i+"");
                    tts.speak(currentText, TextToSpeech.QUEUE_ADD, params);
                }
            }
        });
        // The helper is created before loadWords, which opens and closes it around the query.
        database = new DatabaseHelper(context);
        loadWords(category);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // onInit sets 100 when the Italian voice data is missing or unsupported; in that
                // case a toast is the only result.
                if (ttsStatus == 100) {
                    Toast.makeText(context, getActivity().getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                } else {
                    // This is a toggle. Starting queues everything from startIndex; pausing stops
                    // the engine, and by then onStart has already moved startIndex past the word
                    // being spoken.
                    if (!playing) {
                        playing = true;
                        playButton.setBackgroundResource(R.drawable.ic_baseline_pause_24);

                        speakAll();
                    } else {
                        playing = false;
                        playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                        if (tts != null) {
                            tts.stop();
                        }
                    }
                }
            }
        });
        // Each view creation logs a VIEW_ITEM event named after the category.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        //Analytics
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, category);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (telephonyManager != null)
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public void onDestroyView() {
        // The engine made in onCreateView is released with its view; a new view makes a new one.
        if (tts != null)
            tts.shutdown();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Stops speaking when the screen pauses so audio does not keep playing in the background;
        // play-all ends with it.
        if (tts != null) {
            tts.stop();
        }
        playing = false;
        super.onPause();
    }

    /**
     * Rows come straight from the words list by position; getItem and getItemId return null and 0,
     * so callers must index words themselves.
     */
    public class WordAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        ViewHolder holder;
        String frenchWord, urduWord, pronunciation;

        public WordAdapter(Context context) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return words.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled: a new row caches its views in a ViewHolder tag, and a recycled
            // row reads that tag back.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.categorieslistadapter, parent, false);
                holder.frenchText = convertView.findViewById(R.id.tvfrench);
                holder.urduText = convertView.findViewById(R.id.tvurdu);
                holder.pronunciationText = convertView.findViewById(R.id.tvexamplepronounciation);
                holder.audioIcon = convertView.findViewById(R.id.audioimage);
                holder.audioIcon.setVisibility(View.VISIBLE);
                holder.rowLayout = convertView.findViewById(R.id.listrows);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The Italian text and transliteration are trimmed for display; the third line shows
            // whatever getCategory returns.
            frenchWord = words.get(position).getItalian().trim();
            urduWord = words.get(position).getUrdu().trim();
            pronunciation = words.get(position).getCategory();


            if (category == "Alphabets") {
            }

            holder.frenchText.setText(frenchWord);
            holder.urduText.setText(urduWord);
            holder.pronunciationText.setText(pronunciation);

            // Only the row being spoken is highlighted; drawing it scrolls the list to it.
            if (selectedPosition == position) {
                listView.smoothScrollToPosition(selectedPosition);
                holder.rowLayout.setBackgroundColor(getResources().getColor(R.color.selectionColor));
            } else {
                holder.rowLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }
            return convertView;
        }

        public class ViewHolder {
            TextView frenchText;
            TextView urduText;
            TextView pronunciationText;
            ImageView audioIcon;
            RelativeLayout rowLayout;
        }
    }

    void loadWords(String category) {
        // Clearing first keeps a reload from appending duplicates.
        words.clear();
        database.openDatabase();
        // The query uses the category field set in onCreate.
        Cursor cursor = database.getWordsByCategory(this.category);
        if (cursor != null) {
            // Each row maps the _ID, Category, Italian and Translitration_Urdu columns onto a new
            // Word; an empty cursor leaves the list empty.
            if (cursor.moveToFirst()) {
                do {
                    Word w = new Word();
                    w.setId(cursor.getInt(cursor.getColumnIndex("_ID")));
                    w.setCategory(cursor.getString(cursor.getColumnIndex("Category")));
                    w.setItalian(cursor.getString(cursor.getColumnIndex("Italian")));
                    w.setUrdu(cursor.getString(cursor.getColumnIndex("Translitration_Urdu")));
                    words.add(w);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        database.closeDatabase();
    }


    String currentText = "";

    public void initTts() {
        // onInit runs after the constructor returns; it sets the language, attaches the progress
        // listener and records support in ttsStatus.
        tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                int result = tts.setLanguage(Locale.ITALIAN);
                setUtteranceListener(tts);
                if (result == TextToSpeech.LANG_MISSING_DATA ||
                        result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "This Language is not supported");
                    ttsStatus = 100;
                } else {
                    Log.e("TTS", " supported");
                    ttsStatus = 0;
                }

            }
        });
    }

    // 100 marks that the speech language is not available
    int ttsStatus = 0;
    /**
     * Queues every word from startIndex to the end, each under its index as utterance id. Example:
     * with ten words and startIndex 4, ids 4 to 9 are queued, and onDone for id 9 resets the
     * screen. If startIndex is already at the end, for example after tapping the last row, nothing
     * is queued.
     */
    public void speakAll() {

        for (currentIndex= startIndex; currentIndex < words.size(); currentIndex++) {
            currentText = words.get(currentIndex).getItalian();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, currentIndex+"");
            tts.speak(currentText, TextToSpeech.QUEUE_ADD, params);
        }
    }

    /**
     * Returning to the screen clears the highlight and shows the play icon; onPause has already
     * stopped speech and play-all.
     */
    @Override
    public void onResume() {
        super.onResume();
        selectedPosition = -1;
        playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
        playButton.setVisibility(View.VISIBLE);
    }


    /**
     * Attaches the callbacks that drive highlighting. On API 15 and above the progress listener is
     * used; below that, completion is only logged and rows are not highlighted.
     */
    public void setUtteranceListener(TextToSpeech tts) {

        int errorCode = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Speech callbacks can arrive off the main thread, so every UI change here is posted
            // to the list view.
            errorCode = tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onDone(String utteranceId) {
                    // When a tapped word finishes, the highlight clears and the button shows play
                    // again.
                    if (itemSpeaking) {
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                selectedPosition = -1;
                                adapter.notifyDataSetChanged();
                                playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                            }
                        });
                        itemSpeaking = false;
                    }
                    // After the last word (read from the utterance id, as the posted highlight may
                    // not have run yet), the highlight clears and play-all restarts from the top
                    // next time.
                    if (Integer.parseInt(utteranceId) == words.size() - 1) {
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                selectedPosition = -1;
                                adapter.notifyDataSetChanged();
                                startIndex = 0;
                                playing = false;
                                playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                            }
                        });
                    }

                }

                @Override
                public void onError(String utteranceId) {
                }

                @Override
                public void onStart(String utteranceId) {
                    Log.e("French", "15-->" + utteranceId);
                    // The utterance id is the row index set in speakAll or in the tap handler.
                    final int position = Integer.parseInt(utteranceId);
                    // Points past the started utterance, so a stopped play-all resumes after the
                    // last word begun.
                    startIndex = position + 1;
                    // Highlights the row and scrolls to it as its speech begins.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            selectedPosition = position;
                            listView.smoothScrollToPosition(position);
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            });
            // A failure only logs; speech still works, but rows are not highlighted.
            if (errorCode != TextToSpeech.SUCCESS) {
                Log.e("FRENCH", "failed to add utterance progress listener");
            }
        } else {
            errorCode = tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                @Override
                public void onUtteranceCompleted(String utteranceId) {
                    Log.e("French", "-->" + utteranceId);
                }
            });

            if (errorCode != TextToSpeech.SUCCESS) {
                Log.e("FRENCH", "failed to add utterance completed listener");
            }
        }
    }
}
