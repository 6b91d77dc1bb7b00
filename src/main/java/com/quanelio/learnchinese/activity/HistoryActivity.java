/*
 * Reads six comma-separated preference strings into six lists, decoding each element, and hands
 * the lists to a SpeakAndTranslateAdapter that calls back here to speak or remove an entry. On
 * removal every key is written back from the in-memory lists, re-encoded and without the removed
 * index. One TextToSpeech engine is created in onCreate and shut down in onDestroy, and onInit
 * ignores its status.
 */
package com.quanelio.learnchinese.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.SpeakAndTranslateAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the translations Speak & Translate saved in the "history" preferences: six comma-terminated
 * strings whose Nth elements describe the same translation; "%25" and "%2C" in them stand for "%"
 * and ",".
 */
public class HistoryActivity extends AppCompatActivity implements SpeakAndTranslateAdapter.ItemActionListener, TextToSpeech.OnInitListener {

    /**
     * The order matters: index k of lists holds KEYS[k], and the adapter receives lists 0 to 5 in
     * this order.
     */
    private static final String[] KEYS = {"TextTo", "TextFrom", "FlagTo", "FlagFrom", "CodeTo", "CodeFrom"};

    private SharedPreferences history;
    /**
     * Element i of every inner list belongs to history entry i, so all six lists must keep the
     * same length and order.
     */
    private final List<List<String>> lists = new ArrayList<>();
    private TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        Toolbar toolbar = findViewById(R.id.historyToolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        history = getSharedPreferences("history", MODE_PRIVATE);
        for (String key : KEYS) {
            String value = history.getString(key, "");
            List<String> list = new ArrayList<>();
            // An empty or missing value gives an empty list, because "".split(",") would return
            // one empty element. The trailing comma adds no element, because split drops trailing
            // empty strings. For example, "a%2Cb,c," gives "a%2Cb" and "c".
            for (String item : value.isEmpty() ? new String[0] : value.split(",")) {
                // "%2C" is decoded before "%25". A stored "%252C" (the text "%2C") first stays
                // unchanged and then becomes "%2C". In the other order it would end as ",".
                list.add(item.replace("%2C", ",").replace("%25", "%"));
            }
            lists.add(list);
        }
        textToSpeech = new TextToSpeech(getApplicationContext(), this);

        RecyclerView recyclerView = findViewById(R.id.historyRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SpeakAndTranslateAdapter(this, lists.get(0), lists.get(1), lists.get(2), lists.get(3), lists.get(4), lists.get(5)));
    }

    @Override
    public void onInit(int status) {
    }

    /** A history text as stored: "%" as "%25" and "," as "%2C", so its commas do not split it. */
    public static String escape(String text) {
        // "%" is escaped first, so the "%" added by "%2C" is not escaped again. For example,
        // "a,b%" becomes "a,b%25" and then "a%2Cb%25".
        return text.replace("%", "%25").replace(",", "%2C");
    }

    /**
     * Called before the adapter shrinks its lists; the preferences are written again without the
     * entry at position.
     */
    @Override
    public void onItemRemoved(int position) {
        SharedPreferences.Editor editor = history.edit();
        for (int k = 0; k < KEYS.length; k++) {
            StringBuilder value = new StringBuilder();
            List<String> list = lists.get(k);
            for (int i = 0; i < list.size(); i++) {
                // Each kept element is re-escaped and followed by a comma, which is the format
                // onCreate parses.
                if (i != position) value.append(escape(list.get(i))).append(",");
            }
            // If nothing is left the key is removed; onCreate reads a missing key as "" and builds
            // an empty list from it.
            if (value.length() == 0) editor.remove(KEYS[k]);
            else editor.putString(KEYS[k], value.toString());
        }
        editor.apply();
    }

    @Override
    public void onSpeak(String text, String languageCode) {
        textToSpeech.setLanguage(new Locale(languageCode));
        // QUEUE_FLUSH drops any utterance still playing, so only the tapped text is heard.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    protected void onDestroy() {
        textToSpeech.shutdown();
        super.onDestroy();
    }
}
