/*
 * Lists seven grammar topics and opens SubCategoriesActivity for the one tapped, logging a screen
 * view whenever its view is built and an event per tap. onCreate keeps the host activity,
 * onCreateView builds the list and loads the grammar_french and grammar_urdu arrays, and
 * onItemClick maps a row position to an Intent. The hard-coded titles and both resource arrays
 * share one index, so their orders must match.
 */
package com.quanelio.learnchinese.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.GlobalClass;
import com.quanelio.learnchinese.activity.MainActivity;
import com.quanelio.learnchinese.activity.SubCategoriesActivity;

public class GrammarFragment extends Fragment implements AdapterView.OnItemClickListener {
    Context context;
    GrammarAdapter adapter;
    String category;
    /**
     * Seven titles, so positions run 0 to 6; getCount returns this length and the switch has a
     * case for each.
     */
    String[] grammarTitles = {
            "Personal Pronouns", "Prepositions", "Interrogative Articles",
            "Negation Articles", "Masculine Feminine", "Singular Plural",
            "Adjectives"
    };
    /**
     * Each resource array needs at least seven entries, since rows and clicks index it by the
     * title position.
     */
    String[] frenchTexts, urduTexts;
    GlobalClass globalApp;
    int position;
    TextView topTitle;
    ListView grammarList;
    RelativeLayout topLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View v = inflater.inflate(R.layout.fragment_categories, container, false);
        grammarList = v.findViewById(R.id.alphabetslistview);
        topLayout = v.findViewById(R.id.relativelayouttop);
        VocabularyFragment vocabularyFragment = new VocabularyFragment();
        vocabularyFragment.backButton = v.findViewById(R.id.backwhite);
        vocabularyFragment.backButton.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        adapter = new GrammarAdapter(context);
        grammarList.setAdapter(adapter);
        grammarList.setOnItemClickListener(this);
        topTitle = v.findViewById(R.id.tvtoplayout);
        topTitle.setVisibility(View.GONE);
//category
        Bundle bundle = this.getArguments();
        category = bundle.getString("category");
        MainActivity.headingView.setText(category);
        bundle.getString("frenchcategory");
        position = bundle.getInt("pos");
        Resources res = getResources();
        urduTexts = res.getStringArray(R.array.grammar_urdu);
        frenchTexts = res.getStringArray(R.array.grammar_french);

        globalApp = (GlobalClass) getActivity().getApplicationContext();
        position = bundle.getInt("pos");

        // Sent from onCreateView, so a VIEW_ITEM event named "Grammar Screen" goes out each time
        // this view is rebuilt, including on return from the back stack.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Grammar Screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);

        return (v);
    }

    /**
     * The event name is phrase and the VALUE parameter is name; onItemClick makes the tapped
     * topic's resource text the event name.
     */
    public void logEvent(String name, String phrase) {
          /*
        Logs an app event.
         */

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.VALUE, name);
        firebaseAnalytics.logEvent(phrase, params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Intent intent;
        String clickedEng = grammarTitles[pos];
        String clickedFrench = frenchTexts[pos];
        switch (pos) {
            case 0:
                intent = new Intent(context, SubCategoriesActivity.class);
                break;
            case 1:
                intent = new Intent(context, SubCategoriesActivity.class);
                break;
            case 2:
                intent = new Intent(context, SubCategoriesActivity.class);
                break;
            case 3:
                intent = new Intent(context, SubCategoriesActivity.class);
                break;
            case 4:
                intent = new Intent(context, SubCategoriesActivity.class);
                break;
            case 5:
                intent = new Intent(context, SubCategoriesActivity.class);
                break;
            case 6:
                intent = new Intent(context, SubCategoriesActivity.class);
                break;
            default:
                return;
        }
        // No position extra is sent from this list; the receiving activity gets only these two
        // strings.
        intent.putExtra("subcategory", clickedEng);
        intent.putExtra("subcategoryfrench", clickedFrench);
        startActivity(intent);

        logEvent("Grammar Items", clickedFrench);

    }


    /**
     * One row per grammar title, reusing rows through a holder kept in each row's tag; getItem and
     * getItemId return placeholders because clicks use the position.
     */
    public class GrammarAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        GrammarViewHolder holder;

        public GrammarAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return grammarTitles.length;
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
        public View getView(final int position, View rowView, ViewGroup parent) {
            // A recycled row already carries its holder as a tag, so only a new row is inflated
            // and searched for its views.
            if (rowView == null) {
                holder = new GrammarViewHolder();
                rowView = inflater.inflate(R.layout.vocabularyadapter, null);
                holder.englishText = rowView.findViewById(R.id.tvvoceng);
                holder.frenchText = rowView.findViewById(R.id.tvvocfrench);
                holder.transliterationText = rowView.findViewById(R.id.tvvoctransliteration);
                rowView.setTag(holder);
            } else {
                holder = (GrammarViewHolder) rowView.getTag();
            }
            // The grammar_french text goes in the tvvoceng view and the grammar_urdu text in the
            // transliteration view; the frenchText view keeps its inflated content.
            holder.englishText.setText(frenchTexts[position]);
            holder.transliterationText.setText(urduTexts[position]);
            return rowView;
        }

        public class GrammarViewHolder {
            TextView frenchText, englishText, transliterationText;

        }

    }


    @Override
    public void onResume() {
        super.onResume();

    }


}
