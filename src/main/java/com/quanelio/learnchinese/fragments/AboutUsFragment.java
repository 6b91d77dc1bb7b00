/*
 * Shows the static About Us layout inside MainActivity and adjusts the host's shared toolbar. It
 * sets the heading text and hides the notification and play icons. Each view creation logs a
 * VIEW_ITEM analytics event. Each resume writes MainActivity's static selection fields and
 * refreshes the drawer, so the drawer highlight follows this screen.
 */
package com.quanelio.learnchinese.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.activity.MainActivity;

public class AboutUsFragment extends Fragment {
Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so onResume() can cast it to MainActivity, which only works while the host is that
        // activity.
        context = getActivity();
        MainActivity.headingView.setText("About Us");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_about_usfragment, container, false);
        // These toolbar icons are static views on MainActivity, so hiding them here affects the
        // host until another screen shows them again.
        MainActivity.notificationButton.setVisibility(View.GONE);
        MainActivity.toolbarPlayIcon.setVisibility(View.GONE);
        MainActivity.headingView.setText("About Us");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "About Us screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both shared fields get the fixed value 6 before the drawer adapter redraws against them.
        MainActivity.selectedPosition = 6;
        MainActivity.startMode = 6;
        MainActivity.headingView.setText("About Us");
        MainActivity activity = (MainActivity) context;
        activity.drawerAdapter.notifyDataSetChanged();
    }
}
