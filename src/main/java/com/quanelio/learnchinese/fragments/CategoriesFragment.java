/*
 * Shows a fixed list of five entries (Past, Present, Future, Negative, Imperative) and opens
 * SubCategoriesActivity for the one tapped. onCreateView inflates the shared categories layout,
 * hides its top bar, binds the inner adapter and reads the caller's arguments to set the main
 * heading. The adapter and the click handler both index the same string-array resources by row
 * position. A tap sends the English label, the matching phrases_french entry and the row index as
 * extras.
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

import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.GlobalClass;
import com.quanelio.learnchinese.activity.MainActivity;
import com.quanelio.learnchinese.activity.SubCategoriesActivity;

public class CategoriesFragment extends Fragment implements AdapterView.OnItemClickListener {
    CategoryAdapter adapter;
    ListView categoriesList;
    TextView topTitle;
    RelativeLayout topLayout;
    String selectedCategory;
    String[] urduPhrases, frenchPhrases;
    GlobalClass app;
    int position;
    Context context = getActivity();

    /**
     * Row labels sent as the "subcategory" extra; their count of five sets the row count, so
     * phrases_urdu and phrases_french must each hold at least five entries or getView and
     * onItemClick throw an index error.
     */
    String[] subcategoryNames = {"Past", "Present", "Future", "Negative", "Imperative"};

    public CategoriesFragment() {
        // Required empty public constructor
    }

    private void readGlobalFlag() {
        boolean isBreakout = GlobalClass.isBreakout;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the adapter built there receives the hosting activity as
        // its context.
        context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        categoriesList = view.findViewById(R.id.alphabetslistview);
        topLayout = view.findViewById(R.id.relativelayouttop);
        // The back button is stored on a new VocabularyFragment instance and hidden
        (new VocabularyFragment().backButton = view.findViewById(R.id.backwhite)).setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        adapter = new CategoryAdapter(context);
        categoriesList.setAdapter(adapter);
        categoriesList.setOnItemClickListener(this);
        topTitle = view.findViewById(R.id.tvtoplayout);
        topTitle.setVisibility(View.GONE);
        // Requires arguments with "category"; missing arguments make getArguments() null and this throws.
        selectedCategory = getArguments().getString("category");
        // Writes into a static view held by MainActivity, so this fragment must be shown inside
        // that activity after its heading view exists.
        MainActivity.headingView.setText(selectedCategory);
        getArguments().getString("frenchcategory");
        position = getArguments().getInt("pos");

        Resources resources = getResources();
        urduPhrases = resources.getStringArray(R.array.phrases_urdu);
        frenchPhrases = resources.getStringArray(R.array.phrases_french);

        // The cast requires the application object to be a GlobalClass; any other Application type
        // throws ClassCastException here.
        app = (GlobalClass) getActivity().getApplicationContext();
        position = getArguments().getInt("pos");

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        String englishWord, frenchWord;
        Intent in = null;
        // The parameter position shadows the field of the same name and is the tapped row; for
        // example, row 2 gives "Future" and frenchPhrases[2].
        englishWord = subcategoryNames[position];
        frenchWord = frenchPhrases[position];
        // Cases 0 to 4 all build the same intent; any other index returns before extras are set,
        // so in is non-null below the switch.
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
            default:
                return;
        }
        in.putExtra("subcategory", englishWord);
        in.putExtra("subcategoryfrench", frenchWord);
        // Passes the tapped row index, not the "pos" argument this fragment itself received.
        in.putExtra("pos", position);
        startActivity(in);

        readGlobalFlag();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Binds each of the five rows to the phrase arrays, caching row views in a holder so recycled
     * rows skip findViewById.
     */
    public class CategoryAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        /**
         * One holder field shared across getView calls; it only carries the current row's views
         * from the branch below to the setText calls.
         */
        ViewHolder holder;

        public CategoryAdapter(Context con) {
            inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public class ViewHolder {
            TextView englishText, frenchText, transliterationText;
        }

        @Override
        public int getCount() {

            return subcategoryNames.length;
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

            // Row i shows phrases_french[i] in the view with id tvvoceng and phrases_urdu[i] in
            // the transliteration view.
            String frenchWord = frenchPhrases[i];
            String urduWord = urduPhrases[i];

            holder.englishText.setText(frenchWord);
            holder.transliterationText.setText(urduWord);


            return view;
        }


    }

}
