/*
 * Shows the main menu of eight categories and routes a tap either to the translator activity or to
 * a content fragment that replaces the host's content frame. The title array, the icon array and
 * both category resource arrays are indexed by the same row position, and that position also picks
 * the switch case. Each tap is logged to Analytics and counted, and the count decides whether an
 * ad is shown. onResume resets static toolbar and drawer state on MainActivity so the home look
 * returns after a child screen closes.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.GlobalClass;
import com.quanelio.learnchinese.activity.MainActivity;
import com.quanelio.learnchinese.activity.TranslatorActivity;
import common.ads.helper.AdManager;

public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener {
    Context context;
    HomeAdapter adapter;
    ListView homeList;
    /**
     * Eight English titles; getCount uses this length, so both resource arrays and categoryIcons
     * need at least eight entries.
     */
    String[] categoryTitles = {
            "French Translator", "Alphabets", "Numbers", "Ordinal Numbers",
            "Vocabulary", "Phrases", "Grammar", "Conversation"
    };
    String[] urduCategories;
    String[] frenchCategories;
    /**
     * Icons in the same order as categoryTitles, row 0 being the translator icon.
     */
    public static int[] categoryIcons = {
            R.drawable.translator,
            R.drawable.alphabets,
            R.drawable.numbers, R.drawable.ordinalnumbers,
            R.drawable.vocabulary, R.drawable.phrases,
            R.drawable.grammar, R.drawable.conversations
    };
    String selectedTitle, selectedFrenchTitle;
    /**
     * Counts taps for the life of this instance; it is not saved, so a new instance starts again
     * at zero.
     */
    int clickCount = 0;
    GlobalClass globalApp;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    AdManager adManager;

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
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        homeList = v.findViewById(R.id.indexlistview);
        adapter = new HomeAdapter(context);
        // Set once per view; maybeShowAd relies on it being present before any tap arrives.
        adManager = AdManager.getInstance(getActivity());

        homeList.setAdapter(adapter);
        homeList.setOnItemClickListener(this);
        globalApp = (GlobalClass) getActivity().getApplicationContext();
        Resources res = getResources();
        urduCategories = res.getStringArray(R.array.categoriesUrdu);
        frenchCategories = res.getStringArray(R.array.categoriesFrench);

        // headingView is a static TextView on MainActivity; onResume sets the same text again when
        // this fragment comes back.
        MainActivity.headingView.setText("Learn Italian");

        return (v);
    }

    /**
     * The event name is phrase and the VALUE parameter is name; onItemClick passes fixed strings
     * for each category.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position runs from 0 to 7. Both the title and the resource title are read before the
        // switch, so a short categoriesFrench array throws even for row 0.
        selectedTitle = categoryTitles[position];
        selectedFrenchTitle = frenchCategories[position];
        Fragment conversationFrag, grammarFrag, categoriesFrag, vocabularyFrag, categoryfrag;
        Bundle bundle;

        // Row 0 starts TranslatorActivity with no extras. Rows 1 to 7 each build a new fragment
        // with a bundle of the English title, the resource title and the position, replace
        // content_frame with it and add the change to the back stack. Rows 1 to 3 use
        // CategoryFragment and also hide MainActivity's toolbar; rows 4 to 7 leave it visible. For
        // example, row 6 creates GrammarFragment with "category" set to "Grammar" and "pos" 6.
        switch (position) {
            case 0:
                Intent intent = new Intent(context, TranslatorActivity.class);
                startActivity(intent);
                logEvent("Urdu to English ", "French to English  Click");
                break;
            case 1:

                categoryfrag = new CategoryFragment();
                fragmentManager = getParentFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                bundle = new Bundle();
                bundle.putString("category", selectedTitle);
                bundle.putString("frenchcategory", selectedFrenchTitle);
                // Stored as a boxed Integer; the receiving fragments read it with getInt, which
                // returns the same int.
                bundle.putSerializable("pos", position);
                categoryfrag.setArguments(bundle);
                fragmentTransaction.replace(R.id.content_frame, categoryfrag);
                // Back then pops this replace, so the child is removed and this fragment's view is
                // rebuilt and onResume runs again.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                logEvent("Alphabets", "Alphabets Click");
                // The toolbar is hidden only for the three category screens; onResume makes it
                // visible again on return.
                MainActivity.toolbar.setVisibility(View.GONE);
                break;

            case 2:

                categoryfrag = new CategoryFragment();
                fragmentManager = getParentFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                bundle = new Bundle();
                bundle.putString("frenchcategory", selectedFrenchTitle);
                bundle.putString("category", selectedTitle);
                bundle.putSerializable("pos", position);
                categoryfrag.setArguments(bundle);
                fragmentTransaction.replace(R.id.content_frame, categoryfrag);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                logEvent("Numbers", "Numbers Click");
                MainActivity.toolbar.setVisibility(View.GONE);
                break;

            case 3:

                categoryfrag = new CategoryFragment();
                fragmentManager = getParentFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                bundle = new Bundle();
                bundle.putString("frenchcategory", selectedFrenchTitle);
                bundle.putString("category", selectedTitle);
                bundle.putSerializable("pos", position);
                categoryfrag.setArguments(bundle);
                fragmentTransaction.replace(R.id.content_frame, categoryfrag);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                logEvent("Ordinarynumbers", "Ordinarynumbers Click");
                MainActivity.toolbar.setVisibility(View.GONE);
                break;

            case 4:
                vocabularyFrag = new VocabularyFragment();
                fragmentManager = getParentFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                bundle = new Bundle();
                bundle.putString("frenchcategory", selectedFrenchTitle);
                bundle.putString("category", selectedTitle);
                bundle.putSerializable("pos", position);
                vocabularyFrag.setArguments(bundle);
                fragmentTransaction.replace(R.id.content_frame, vocabularyFrag);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                logEvent("Vocabulary", "Vocabulary Click");

                break;
            case 5:
                categoriesFrag = new CategoriesFragment();
                fragmentManager = getParentFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                bundle = new Bundle();
                bundle.putString("frenchcategory", selectedFrenchTitle);
                bundle.putString("category", selectedTitle);
                bundle.putSerializable("pos", position);
                categoriesFrag.setArguments(bundle);
                fragmentTransaction.replace(R.id.content_frame, categoriesFrag);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                logEvent("Pharases", "Pharases Click");

                break;

            case 6:

                grammarFrag = new GrammarFragment();
                fragmentManager = getParentFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                bundle = new Bundle();
                bundle.putString("frenchcategory", selectedFrenchTitle);
                bundle.putString("category", selectedTitle);
                bundle.putSerializable("pos", position);
                grammarFrag.setArguments(bundle);
                fragmentTransaction.replace(R.id.content_frame, grammarFrag);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                logEvent("Grammar", "Grammar Click");

                break;

            case 7:

                conversationFrag = new ConversationFragment();
                fragmentManager = getParentFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                bundle = new Bundle();
                bundle.putString("frenchcategory", selectedFrenchTitle);
                bundle.putString("category", selectedTitle);
                bundle.putSerializable("pos", position);
                conversationFrag.setArguments(bundle);
                fragmentTransaction.replace(R.id.content_frame, conversationFrag);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                logEvent("Conversations", "Conversations Click");


                break;


        }
        // Incremented before the call, so the first tap passes 1; every row counts, the translator
        // row included.
        maybeShowAd(++clickCount);

    }

    /**
     * Attempts to display an ad for every 2nd click by checking if it is time to show an ad based on the click count.
     *
     * @param clickCount the current click count
     */
    public void maybeShowAd(int clickCount) {
        // The test is true for odd counts, so an ad is requested on taps 1, 3, 5 and so on, and
        // none on taps 2, 4 and 6.
        if (clickCount % 2 != 0) {// Checks for every 2nd click
            adManager.showAd();
        }
    }

    /**
     * One row per category with an icon and two texts, reusing rows through a holder kept in the
     * row's tag; getItem and getItemId return placeholders because the click handler works from
     * the position.
     */
    public class HomeAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        HomeViewHolder holder;

        public HomeAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return categoryTitles.length;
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
        public View getView(int position, View rowView, ViewGroup parent) {
            // A fresh row is inflated and its views cached in a holder set as its tag; a recycled
            // row reuses that holder without new lookups.
            if (rowView == null) {
                holder = new HomeViewHolder();
                rowView = inflater.inflate(R.layout.indexadapter, null);
                holder.categoryText = rowView.findViewById(R.id.textCategory);
                holder.urduText = rowView.findViewById(R.id.textUrdu);
                holder.categoryImage = rowView.findViewById(R.id.categoryImage);
                rowView.setTag(holder);
            } else {
                holder = (HomeViewHolder) rowView.getTag();
            }
            // The main text comes from categoriesFrench and the second line from categoriesUrdu,
            // not from categoryTitles, which only feeds the bundles and Intents.
            holder.categoryText.setText(frenchCategories[position]);
            holder.categoryImage.setImageResource(categoryIcons[position]);
            holder.urduText.setText(urduCategories[position]);
            return rowView;
        }

        public class HomeViewHolder {
            TextView categoryText, urduText;
            ImageView categoryImage;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Resets MainActivity's shared static state each time this fragment resumes: heading and
        // toolbar title, notification button shown, play icon hidden while still taking its space,
        // and the toolbar visible again after rows 1 to 3 hid it.
        MainActivity.headingView.setText("Learn Italian");
        MainActivity.notificationButton.setVisibility(View.VISIBLE);
        MainActivity.toolbarPlayIcon.setVisibility(View.INVISIBLE);
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        // Both static fields are set to 1 before the drawer adapter is notified, so its list
        // redraws against the new values.
        MainActivity.selectedPosition = 1;
        MainActivity.startMode = 1;
        MainActivity.toolbar.setTitle("Learn Italian");
        MainActivity.drawerAdapter.notifyDataSetChanged();

    }


}
