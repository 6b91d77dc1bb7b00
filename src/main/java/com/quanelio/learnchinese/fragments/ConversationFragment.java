/*
 * Shows the list of conversation topics and opens a detail screen for the one tapped. onCreate
 * stores the host activity as the context, onCreateView builds the list and then reads the
 * caller's arguments and the two string-array resources the adapter draws from, and onItemClick
 * turns a row position into an Intent carrying that row's texts. The hard-coded titles, both
 * resource arrays and the switch are all indexed by the same row position, so their orders must
 * match. Each tap that opens a screen is also logged to Firebase Analytics through logEvent.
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
import com.quanelio.learnchinese.activity.Conversationsubcategories;
import com.quanelio.learnchinese.activity.MainActivity;

/**
 * Acts as its own list click listener, and its adapter is an inner class so it can read the
 * fragment's arrays directly.
 */
public class ConversationFragment extends Fragment implements AdapterView.OnItemClickListener {
    Context context;
    ConversationAdapter adapter;
    String category;
    /**
     * Thirty-two English titles; their count sets the list length through getCount, and the entry
     * at the tapped position is sent as the "subcategory" extra.
     */
    String[] conversationTitles = {
            "Greetings & Goodbyes", "Introduction & Small Talks", "Students Talking",
            "Asking for Directions", "Talking on Flight", "Talk about Hobbies",
            "Talk about Weather", "At Breakfast", "At Coffee Shop",
            "At Lunch", "At Dinner", "Talk about Time",
            "Preparing Travel Documents", "At Bank", "Filling the Account Opening Form",
            "Accomodation / Hotel", "At Hospital", "Buy Shoes",
            "Buy Leather Jacket", "Buy Camera", "At Mall",
            "Museum and Talking About Museum", "Going to Movies", "Scheduling Soccer Game",
            "Going to the Beach", "Job Interview", "Talking to Co Worker",
            "Exchange Currency", "Going through Immigration", "Hiring a Taxi",
            "Taking a Bus", "Boarding a Train"
    };
    /**
     * Filled from the conversationfrench and conversationurdu arrays in onCreateView; each needs
     * at least as many entries as conversationTitles, since rows and clicks index them by the same
     * position.
     */
    String[] frenchTexts, urduTexts;
    GlobalClass globalApp;
    int position;
    TextView topTitle;
    ListView conversationList;
    RelativeLayout topLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so this context is set by the time the adapter and
        // later the Intents are built from it.
        context = getActivity();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The shared categories layout is reused here; the back arrow, the top bar and its title
        // are hidden below so only the list shows.
        View v = inflater.inflate(R.layout.fragment_categories, container, false);
        conversationList = v.findViewById(R.id.alphabetslistview);
        topLayout = v.findViewById(R.id.relativelayouttop);
        VocabularyFragment vocabularyFragment = new VocabularyFragment();
        // The back arrow is reached through the backButton field of a new VocabularyFragment
        // instance, which this method uses only to hide that view.
        vocabularyFragment.backButton = v.findViewById(R.id.backwhite);
        vocabularyFragment.backButton.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        // The adapter is attached before frenchTexts and urduTexts are loaded; rows are drawn only
        // after onCreateView returns, by which time both arrays are set.
        adapter = new ConversationAdapter(context);
        conversationList.setAdapter(adapter);
        conversationList.setOnItemClickListener(this);
        topTitle = v.findViewById(R.id.tvtoplayout);
        topTitle.setVisibility(View.GONE);
//category
        Bundle bundle = this.getArguments();
        category = bundle.getString("category");
        // headingView is a static view on MainActivity, so this writes straight into the host
        // activity's heading.
        MainActivity.headingView.setText(category);
        bundle.getString("frenchcategory");
        // HomeFragment stored "pos" with putSerializable; getInt still reads it because the bundle
        // holds a boxed Integer.
        position = bundle.getInt("pos");
        Resources res = getResources();
        urduTexts = res.getStringArray(R.array.conversationurdu);
        frenchTexts = res.getStringArray(R.array.conversationfrench);

        // Assumes the app's Application class is GlobalClass; the cast fails otherwise.
        globalApp = (GlobalClass) getActivity().getApplicationContext();
        position = bundle.getInt("pos");

        return (v);
    }

    /**
     * Sends one Analytics event named by the phrase argument with the name argument as its VALUE
     * parameter; onItemClick passes the tapped row's resource text as the event name.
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
        String clickedEng = conversationTitles[pos];
        String clickedFrench = frenchTexts[pos];
        switch (pos) {
            case 0:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 1:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 2:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 3:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 4:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 5:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 6:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 7:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 8:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 9:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 10:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 11:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 12:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 13:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 14:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 15:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 16:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 17:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 18:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 19:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 20:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 21:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 22:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 23:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 24:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 25:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 26:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 27:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 28:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 29:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 30:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 31:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            case 32:
                intent = new Intent(context, Conversationsubcategories.class);
                break;
            default:
                return;
        }
        // The receiving activity gets these three keys; GrammarFragment uses a different key,
        // "subcategoryfrench", for the same kind of value.
        intent.putExtra("subcategory", clickedEng);
        intent.putExtra("frenchsubcategory", clickedFrench);
        intent.putExtra("pos", pos);
        startActivity(intent);
        logEvent("Conversation item", clickedFrench);

    }


    /**
     * Serves one row per conversation title, reusing rows through a view holder stored as each
     * row's tag. getItem and getItemId return placeholders, so the click handler works from the
     * position alone.
     */
    public class ConversationAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        ConversationViewHolder holder;

        public ConversationAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return conversationTitles.length;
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
            // A new row is inflated and its three TextViews are cached in a holder set as its tag;
            // a recycled row gets that holder back from the tag instead of repeating the
            // findViewById lookups.
            if (rowView == null) {
                holder = new ConversationViewHolder();
                rowView = inflater.inflate(R.layout.vocabularyadapter, null);
                holder.englishText = rowView.findViewById(R.id.tvvoceng);
                holder.frenchText = rowView.findViewById(R.id.tvvocfrench);
                holder.transliterationText = rowView.findViewById(R.id.tvvoctransliteration);
                rowView.setTag(holder);
            } else {
                holder = (ConversationViewHolder) rowView.getTag();
            }
            // The tvvoceng view shows the conversationfrench entry for this position and the
            // transliteration view the conversationurdu entry; the frenchText view is looked up
            // but keeps its inflated content.
            holder.englishText.setText(frenchTexts[position]);
            holder.transliterationText.setText(urduTexts[position]);
            return rowView;
        }

        /**
         * Caches one row's text views and stays tied to that row through setTag.
         */
        public class ConversationViewHolder {
            TextView frenchText, englishText, transliterationText;

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


}
