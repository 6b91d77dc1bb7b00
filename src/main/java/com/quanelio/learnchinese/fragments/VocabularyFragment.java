/*
 * Lists sixteen vocabulary categories and opens SubCategoriesActivity for the chosen one, logging
 * analytics along the way. onCreateView inflates the same categories layout used elsewhere, hides
 * its top bar and back button, loads the French and Urdu category arrays, sets MainActivity's
 * heading from the "category" argument and logs a view event. The inner adapter and onItemClick
 * index those arrays by row position, so row i pairs vocabularyCategories[i] with frenchNames[i]
 * and urduNames[i]. A tap passes the English label, French name and index as extras, then logs a
 * custom event named after the French name.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.GlobalClass;
import com.quanelio.learnchinese.activity.MainActivity;
import com.quanelio.learnchinese.activity.SubCategoriesActivity;

public class VocabularyFragment extends Fragment implements AdapterView.OnItemClickListener {

    VocabularyAdapter adapter;
    ListView categoriesList;
    /**
     * Set in onCreate from getActivity(); it feeds the adapter's inflater lookup and serves as the
     * intent's context.
     */
    Context context;
    TextView topTitle;
    RelativeLayout topLayout;
    /**
     * Hidden as soon as the view is created, so this screen shows no back control of its own.
     */
    ImageView backButton;
    String selectedCategory;
    String[] frenchNames, urduNames;
    GlobalClass app;
    int position;

    /**
     * Row labels sent as the "subcategory" extra; their sixteen entries fix the row count, so both
     * resource arrays need at least sixteen items.
     */
    String[] vocabularyCategories = {"Days", "Months", "Time", "Place", "Manner", "Frequency", "Weather",
            "Colors", "Food", "Animal", "Body Parts", "House", "Health", "Countries", "Languages", "People"};

    private void readGlobalFlag() {
        boolean isBreakout = GlobalClass.isBreakout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        categoriesList = view.findViewById(R.id.alphabetslistview);
        topLayout = view.findViewById(R.id.relativelayouttop);
        backButton = view.findViewById(R.id.backwhite);
        backButton.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        adapter = new VocabularyAdapter(context);
        categoriesList.setAdapter(adapter);
        categoriesList.setOnItemClickListener(this);
        topTitle = view.findViewById(R.id.tvtoplayout);
        topTitle.setVisibility(View.GONE);
        // Arguments with "category" and "pos" are required; without them getArguments() is null and this
        // throws.
        selectedCategory = getArguments().getString("category");
        MainActivity.headingView.setText(selectedCategory);
        getArguments().getString("frenchcategory");
        position = getArguments().getInt("pos");

        Resources res = getResources();
        // Filled after setAdapter; the list requests rows only when it is laid out, which happens
        // after this view has been returned and attached.
        frenchNames = res.getStringArray(R.array.Vocabularycategoriesfrench);
        urduNames = res.getStringArray(R.array.Vocabularycategoriesurdu);

        // The cast requires the application object to be a GlobalClass; any other Application type
        // throws ClassCastException here.
        app = (GlobalClass) getActivity().getApplicationContext();
        position = getArguments().getInt("pos");

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        // Logged on every view creation, so a return from the back stack, which rebuilds the view,
        // logs the screen again.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Vocabulary Screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle); // For Logging In Firebase
        return view;
    }


    /**
     * Binds each of the sixteen rows to the French and Urdu category arrays, caching row views in
     * a holder so recycled rows skip findViewById.
     */
    public class VocabularyAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        ViewHolder holder;

        public VocabularyAdapter(Context con) {
            inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public class ViewHolder {
            TextView englishText, frenchText, transliterationText;
        }

        @Override
        public int getCount() {

            return vocabularyCategories.length;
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

            // A null view means no recycled row is available, so one is inflated and its views are
            // cached in its tag; otherwise the cached holder is read back.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.vocabularyadapter, null);


                holder.englishText = view.findViewById(R.id.tvvoceng);
                holder.frenchText = view.findViewById(R.id.tvvocfrench);

                holder.transliterationText = view.findViewById(R.id.tvvoctransliteration);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Example: row 7 shows frenchNames[7] and urduNames[7]; its label "Colors" appears
            // only in the click extras, since getView never reads vocabularyCategories.
            String frenchWord = frenchNames[i];
            String urduWord = urduNames[i];

            holder.englishText.setText(frenchWord);
            holder.transliterationText.setText(urduWord);


            return view;
        }


    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        String englishWord, frenchWord;
        Intent in = null;
        englishWord = vocabularyCategories[position];
        frenchWord = frenchNames[position];
        // Cases 0 to 15 match the sixteen rows and all build the same intent; default returns
        // early, so in is non-null past the switch.
        switch (position) {
            case 0:
                in = new Intent(context, SubCategoriesActivity.class);

                break;
            case 1:
                in = new Intent(context, SubCategoriesActivity.class);

                break;
            case 2:
                in = new Intent(context, SubCategoriesActivity.class);
                break;
            case 3:
                in = new Intent(context, SubCategoriesActivity.class);
                break;
            case 4:
                in = new Intent(context, SubCategoriesActivity.class);
                break;
            case 5:
                in = new Intent(context, SubCategoriesActivity.class);
                break;
            case 6:
                in = new Intent(context, SubCategoriesActivity.class);
                break;
            case 7:
                in = new Intent(context, SubCategoriesActivity.class);
                break;
            case 8:
                in = new Intent(context, SubCategoriesActivity.class);
                break;
            case 9:
                in = new Intent(context, SubCategoriesActivity.class);
                break;
            case 10:
                in = new Intent(context, SubCategoriesActivity.class);
                break;
            case 11:
                in = new Intent(context, SubCategoriesActivity.class);
                break;
            case 12:
                in = new Intent(context, SubCategoriesActivity.class);
                break;
            case 13:
                in = new Intent(context, SubCategoriesActivity.class);
                break;
            case 14:
                in = new Intent(context, SubCategoriesActivity.class);
                break;
            case 15:
                in = new Intent(context, SubCategoriesActivity.class);
                break;
            default:
                return;
        }
        in.putExtra("subcategory", englishWord);
        in.putExtra("subcategoryfrench", frenchWord);
        in.putExtra("pos", position);
        startActivity(in);
        // Sent after startActivity, with the category's French name as the event name and
        // "Vocabulary words" as its value parameter.
        logAnalyticsEvent("Vocabulary words", frenchWord);

        readGlobalFlag();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Fetches the analytics instance on each call; itemName becomes the event name itself and
     * contentType is stored under the VALUE parameter, so each distinct item produces a separately
     * named event.
     */
    public void logAnalyticsEvent(String contentType, String itemName) {
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VALUE, contentType);
        mFirebaseAnalytics.logEvent(itemName, bundle); // For Logging In Firebase
    }

}
