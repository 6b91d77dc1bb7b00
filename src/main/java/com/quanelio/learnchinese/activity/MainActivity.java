/*
 * Hosts the app's main screen: a toolbar, a navigation drawer listing six actions under a header
 * row, a banner ad and a content frame that starts on IndexFragment. onCreate prepares the bundled
 * database, applies the saved daily-notification choice through ReminderScheduler, and schedules
 * two repeating broadcasts once, using AlarmStateStore to remember that they were set. Drawer
 * clicks go to onItemClick, which swaps fragments, starts other activities, shares the app or
 * shows the rate dialog. Several views and the adapter are kept in public static fields, and
 * selectedPosition tells DrawerAdapter which row to highlight. Back presses close the drawer, pop
 * fragments, or at the root offer the rate prompt before finishing.
 */
package com.quanelio.learnchinese.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.DatabaseHelper;
import com.quanelio.learnchinese.GlobalClass;
import com.quanelio.learnchinese.SettingsPrefs;
import com.quanelio.learnchinese.model.Item;
import com.quanelio.learnchinese.dailynotifications.ReminderScheduler;
import com.quanelio.learnchinese.fragments.AboutUsFragment;
import com.quanelio.learnchinese.fragments.IndexFragment;
import com.quanelio.learnchinese.prefs.WordPreferences;
import com.quanelio.learnchinese.prefs.QuizWordStore;
import common.ads.helper.AdManager;
import common.ads.helper.BannerSizeHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public static DrawerLayout drawerLayout;
    public static DrawerAdapter drawerAdapter;
    /**
     * Index of the highlighted drawer row; -1 matches no row, so nothing is highlighted until an
     * item is clicked.
     */
    public static int selectedPosition = -1;
    public static ImageView notificationButton;
    public static Toolbar toolbar;
    public static TextView headingView;
    public static ImageView toolbarPlayIcon;
    public static int startMode = 1;
    public static Context mainContext;
    /**
     * Parallel to drawerTitles: icon i belongs to title i, and both are read at drawer position i
     * + 1 because row 0 is the header.
     */
    public static int[] drawerIcons = {R.drawable.home, R.drawable.quizoftheday, R.drawable.wordoftheday,
            R.drawable.aboutus, R.drawable.share, R.drawable.rateus};
    public static Activity activeActivity;
    Context context = this;
    Boolean notifyDialogOpen;
    String[] drawerTitles = {"Home", "Quiz of the Day", "Word of the Day", "About Us", "Share", "Rate Us"};
    ActionBarDrawerToggle drawerToggle;
    ListView drawerList;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Set when the share chooser is started and cleared in onResume, so repeated taps before the
     * activity comes back open only one chooser.
     */
    boolean shareInProgress = false;
    FrameLayout adContainer;
    GlobalClass app;
    ImageView adImage;
    int notificationChoice;
    ReminderScheduler alarmScheduler;
    /**
     * Overwritten in onCreate from the "checkAlarmactivity" extra, which defaults to false when
     * the extra is absent.
     */
    boolean openedFromAlarm = true;
    private SettingsPrefs notificationStore;
    private AdManager adManager;

    /**
     * Picks one random word and its answer choices, then stores them in one of two places. If the
     * daily store has neither a word nor a meaning, they become the daily word. Otherwise the
     * daily word is kept and the new pick is saved as the quiz word. Each call draws a new random
     * word, so calling it twice fills both stores with different words.
     */
    private void seedWordDatabase() {
        RandomWordProvider randomWordProvider = new RandomWordProvider(context);

        Item wordItem = randomWordProvider.fetchRandomWord();
        ArrayList<String> options = randomWordProvider.fetchWordChoices();

        DailyWordStore dailyWordStore = new DailyWordStore(context);
        QuizWordStore quizWordStore = new QuizWordStore(context);
        WordPreferences wordPreferences = new WordPreferences(context);

        if (dailyWordStore.getDailyWord() == null && dailyWordStore.getDailyWordMeaning() == null) {
            dailyWordStore.saveWordAndChoices(wordItem, options);
            wordPreferences.saveDailyWord(dailyWordStore);
        } else {
            quizWordStore.saveWordAndChoices(wordItem, options);
            wordPreferences.saveQuizWord(quizWordStore);
        }

    }

    /**
     * Reads the quiz settings rows and returns the is_favourite value of the last row visited. If
     * there are no rows, it returns 0. For example, if there are rows with values 1 and 2, the
     * loop ends on the second row and the method returns 2.
     */
    private int getFavouriteStatus() {
        int currentFavStatus = 0;
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        Cursor cursor = databaseHelper.getQuizSettings();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                currentFavStatus = cursor.getInt(cursor.getColumnIndex("is_favourite"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        databaseHelper.close();
        return currentFavStatus;
    }

    /**
     * Sets two daily repeating wake-up alarms: the word broadcast at 07:00 and the quiz broadcast
     * at 19:00 local time today. Both PendingIntents use request code 0. They stay distinct
     * because their intents name different receiver classes, and FLAG_UPDATE_CURRENT only
     * refreshes the extras of a matching one. If today's time has already passed, AlarmManager
     * delivers the first broadcast right away and then repeats every INTERVAL_DAY.
     */
    private void scheduleDailyAlarms() {
        Intent dailyWordIntent = new Intent(this, WordOfTheDayReciever.class);
        dailyWordIntent.putExtra("message", getString(R.string.daily_word_notification));
        dailyWordIntent.putExtra("title", getString(R.string.urdu_to_english_dictionary));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, dailyWordIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent quizOfDayIntent = new Intent(this, QuizOfTheDayReciever.class);
        quizOfDayIntent.putExtra("message", getString(R.string.daily_quiz_notification));
        quizOfDayIntent.putExtra("title", getString(R.string.urdu_to_english_dictionary));
        PendingIntent quizPendingIntent = PendingIntent.getBroadcast(this, 0, quizOfDayIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar = Calendar.getInstance();
        Calendar quizCalendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);

        quizCalendar.set(Calendar.HOUR_OF_DAY, 19);
        quizCalendar.set(Calendar.MINUTE, 00);
        quizCalendar.set(Calendar.SECOND, 00);

        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        am.setRepeating(AlarmManager.RTC_WAKEUP, quizCalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, quizPendingIntent);

        // Marking the alarms as running keeps onCreate from scheduling them again on later
        // launches.
        AlarmStateStore alarmStateStore = new AlarmStateStore(this);

        alarmStateStore.markAlarmRunning();
    }

    private void loadAdImage() {

        adImage = findViewById(R.id.adimg);

        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
        }

    }


    /**
     * Creates the database from the app's bundled copy when needed and then checks its version. An
     * IOException from either step is only printed, so startup continues without the database
     * being ready.
     */
    private void prepareDatabase() {
        DatabaseHelper myDbHelper = new DatabaseHelper(this);

        try {

            myDbHelper.createDatabase();
            myDbHelper.checkDatabaseVersion();

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * True whenever the system reports an active network. This does not prove the internet is
     * reachable, only that a connection exists.
     */
    private boolean isNetworkAvailable() {
        return ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The interstitial request and the banner come first, right after the layout is set, so
        // the banner container already exists when loadBannerAd looks it up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adManager = AdManager.getInstance(MainActivity.this);
        adManager.showAd();

        loadBannerAd();

        // Static references are published here so code outside this instance can reach the toolbar
        // views, the drawer and the current activity.
        mainContext = this;
        drawerLayout = findViewById(R.id.drawerlayout);
        drawerList = findViewById(R.id.drawerlistview);
        drawerAdapter = new DrawerAdapter(context, R.layout.custom);
        toolbar = findViewById(R.id.toolbarmainactivity);
        headingView = findViewById(R.id.tv_main_heading);
        notificationButton = findViewById(R.id.imgNotification);
        toolbarPlayIcon = findViewById(R.id.ivplaytoolbar);
        app = (GlobalClass) context.getApplicationContext();
        notificationStore = new SettingsPrefs(this);
        drawerList.setOnItemClickListener(this);
        drawerList.setAdapter(drawerAdapter);
        alarmScheduler = new ReminderScheduler(context);
        adContainer = findViewById(R.id.adView);
        activeActivity = this;

        prepareDatabase();
        loadAdImage();

        // Position 0 of the saved single-choice setting turns daily reminders on. Any other stored
        // position cancels them. The same position is shown as the preselected item in
        // showNotificationDialog.
        notificationChoice = notificationStore.getCheckedItemPosition();

        if (notificationChoice == 0) {
            Log.e("MainActivity", "setAlarm");
            alarmScheduler.scheduleDaily();

        } else {
            Log.e("MainActivity", "cancelAlaram");
            alarmScheduler.cancelDaily();
        }

        setSupportActionBar(toolbar);

        headingView.setText("Learn Italian");

        // When the activity is opened from an alarm with this extra set to true, the first
        // fragment replacement is skipped.
        openedFromAlarm = getIntent().getBooleanExtra("checkAlarmactivity", false);
        if (!openedFromAlarm) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, new IndexFragment());
            transaction.commit();
        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);

        // The built-in drawer indicator is turned off below, so the toolbar shows ic_menu as an up
        // icon. Opening and closing then rely on the navigation click listener rather than on the
        // toggle's own handling.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.On,
                R.string.Of) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
        };

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu);

        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                DrawerLayout mDrawerLayout = findViewById(R.id.drawerlayout);


                // Taps alternate the start-side drawer: if it is open they close it, and if it is
                // closed they open it.
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });

        drawerLayout.setDrawerListener(drawerToggle);

        drawerToggle.syncState();

        IndexFragment indexFragment = new IndexFragment();

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, indexFragment);
        fragmentTransaction.commit();

        AlarmStateStore alarmStateStore = new AlarmStateStore(context);

        // The comparison is written with the literal first, so a null state from the store does
        // not throw. A null state is treated like any value other than "not_running", and the
        // alarms are not scheduled.
        if ("not_running".equals(alarmStateStore.getAlarmState())) {
            Log.e("Calling", "YES Quiz Receiver");
            scheduleDailyAlarms();
        } else {
            Log.e("Calling", "NOT Quiz Receiver");
        }


        notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotificationDialog(v);
                logAnalyticsEvent("Notification", "Notification Button Click");
            }
        });

        // Logs a VIEW_ITEM event named Home_screen on every creation of the activity, including
        // recreation after a configuration change.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Home_screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);

    }

    /**
     * The second argument becomes the Firebase event name, and the first is attached as its VALUE
     * parameter. For example, ("Notification", "Notification Button Click") logs the event
     * "Notification Button Click" with value "Notification".
     */
    public void logAnalyticsEvent(String analyticsEvent, String eventName) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.VALUE, analyticsEvent);
        firebaseAnalytics.logEvent(eventName, params);
    }

    /**
     * Builds the banner at runtime and only when a network is active; otherwise the container
     * stays empty. The ad unit ID and ad size must both be set before loadAd, so the size from
     * BannerSizeHelper is applied after the view is added but before the request is made.
     */
    public void loadBannerAd() {

        if (isNetworkAvailable()) {
            BannerSizeHelper sizeHelper = new BannerSizeHelper(this);

            FrameLayout frameLayout = findViewById(R.id.ad_view_container);
            AdView bannerAdView = new AdView(this);
            bannerAdView.setAdUnitId(getString(R.string.admob_id));
            frameLayout.addView(bannerAdView);

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");

            AdRequest adRequest = adRequestBuilder.build();

            bannerAdView.setAdSize(sizeHelper.getAdSize());

            bannerAdView.loadAd(adRequest);

        }
    }

    void showNotificationDialog(View v) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        AlertDialog.Builder builder;


        builder = new AlertDialog.Builder(context,
                AlertDialog.THEME_HOLO_LIGHT);

        String dailyNotificationHeading = getResources()
                .getString(R.string.dailyNotification);

        // The saved position is reloaded so the dialog opens with the stored choice checked, even
        // if an earlier dialog changed the field without saving.
        notificationChoice = notificationStore.getCheckedItemPosition();

        builder.setCancelable(true)
                .setTitle(dailyNotificationHeading)
                .setSingleChoiceItems(
                        R.array.multichoiceItems, notificationChoice,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // Tapping a row only updates the field. Nothing is stored until OK
                                // is pressed.
                                notificationChoice = which;
                            }
                        })

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        Log.e("Key", " " + notificationChoice);

                        // After the choice is saved, position 1 cancels the daily reminders and
                        // any other position schedules them. An implicit broadcast with action
                        // "broadcastkey" then announces the change.
                        notificationStore.setCheckedItemPosition(notificationChoice);

                        if (notificationChoice == 1) {
                            alarmScheduler.cancelDaily();
                        } else {
                            alarmScheduler.scheduleDaily();
                        }

                        sendBroadcast(new Intent("broadcastkey"));

                        notifyDialogOpen = false;
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        notifyDialogOpen = false;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                notifyDialogOpen = false;
            }
        });

        final AlertDialog alert = builder.create();
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                notifyDialogOpen = false;
            }
        });
        alert.show();

    }

    @Override
    public void onBackPressed() {
        // Back is handled in three layers: an open drawer is closed first; at the root (an empty
        // fragment back stack) the rate prompt may be shown; otherwise the default handling pops a
        // fragment.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            notificationStore = new SettingsPrefs(context);
            // A user who said yes to rating is not asked again: back just closes.
            if (notificationStore.getRateUsPopupShownStatus()) {
                finish();
                return;
            }

            // The dialog is sized to 90% of the screen width and 50% of its height after a
            // transparent background is set. For example, a 1080×1920 display gives 972×960
            // pixels.
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.setContentView(R.layout.rate_us_dialog);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);

            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.50);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setLayout(width, height);
            dialog.show();

            ImageView yesButton = dialog.findViewById(R.id.yes);

            ImageView noButton = dialog.findViewById(R.id.no);

            // Yes records that the prompt was shown and opens the store's web page but leaves the
            // dialog and activity open. Later back presses at the root then finish at once.
            yesButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    notificationStore.setRateUsPopupShown();
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.learnitalianlanguageoffline.speakitalian"));
                    startActivity(intent);
                }
            });

            // No dismisses the prompt and finishes the activity without recording anything, so the
            // prompt appears again on the next exit.
            noButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    public void onClickAdImage(View v) {

    }


    /**
     * Every click closes the drawer and shows the ad container first, and only About Us hides it
     * again. Position 0 is the header row and has no case, so clicking it does nothing more.
     * Positions 1 to 6 follow the drawerTitles order.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        drawerLayout.closeDrawer(Gravity.START);
        adContainer.setVisibility(View.VISIBLE);

        switch (position) {

            case 1:
                IndexFragment indexFragment = new IndexFragment();

                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, indexFragment);
                // The pop is queued before the commit, and the fragment manager runs queued
                // operations in order. So the back stack is cleared first and then holds just this
                // Home entry.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                selectedPosition = 1;
                drawerAdapter.notifyDataSetChanged();
                logAnalyticsEvent("Home Fragment", "Home Click");
                break;

            case 2:
                Intent intent = new Intent(context, QuizOfTheDayActivity.class);
                startActivity(intent);

                drawerAdapter.notifyDataSetChanged();
                // Unless the app is ad-free, an interstitial is shown on every third Quiz of the
                // Day click. For example, with the counter at 0, the first two clicks raise it to
                // 1 and 2, and the third shows the ad and resets it to 0.
                if (!GlobalClass.adFree) {
                    if (GlobalClass.adCounter == 2) {
                        adManager.showAd();
                        GlobalClass.adCounter = 0;
                    } else {
                        GlobalClass.adCounter = GlobalClass.adCounter + 1;
                    }
                }


                logAnalyticsEvent("Quiz_of_the_day_Fragment",
                        "Quiz_of_the_day_Click");

                selectedPosition = 2;

                break;

            case 3:

                // The word activity is started before isWordOfTheDay is set and before the ad is
                // shown. Unlike the quiz item, this item shows the ad on every click without
                // checking adFree.
                openWordOfTheDay();
                GlobalClass.isWordOfTheDay = true;
                adManager.showAd();

                drawerAdapter.notifyDataSetChanged();

                logAnalyticsEvent("Word_of_the_day_Fragment",
                        "Word_of_the_day_Click");

                selectedPosition = 3;


                break;

            case 4:
                // About Us is the only destination shown without the banner container. Its heading
                // is replaced by onResume's "Learn Italian" whenever the activity resumes.
                adContainer.setVisibility(View.GONE);

                AboutUsFragment aboutus = new AboutUsFragment();
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, aboutus);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                headingView.setText("About Us");
                selectedPosition = 4;
                drawerAdapter.notifyDataSetChanged();
                logAnalyticsEvent("About Us Fragment",
                        "About Us Click");

                break;

            case 5:
                shareApp();

                drawerAdapter.notifyDataSetChanged();

                logAnalyticsEvent("Share App",
                        "Share App Click");

                selectedPosition = 5;
                break;

            case 6:
                showRateDialog(false);
                logAnalyticsEvent("Rate App",
                        "Rate App Click");
                selectedPosition = 6;

                break;


        }

    }

    /**
     * Shows the same sized rate dialog as the back-press prompt, but opens the store through the
     * market scheme first.
     */
    private void showRateDialog(boolean force) {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.rate_us_dialog);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);

        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.50);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(width, height);
        dialog.show();

        ImageView yesButton = dialog.findViewById(R.id.yes);

        ImageView noButton = dialog.findViewById(R.id.no);

        yesButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Records that the rate prompt was shown before the store is opened, so the record
                // is kept even if no app can open the market link. If that link fails, the web
                // store link is tried, and if that also fails a toast is shown.
                notificationStore.setRateUsPopupShown();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.learnitalianlanguageoffline.speakitalian"));
                    startActivity(intent);

                } catch (Exception e) {
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.learnitalianlanguageoffline.speakitalian");
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(i);
                        ((Activity) context).finish();


                    } catch (Exception e1) {
                        Toast.makeText(context, "No Application Found to open link", Toast.LENGTH_SHORT).show();

                    }

                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // finishAffinity on the static activeActivity closes this activity and those below
                // it in the same task that share its affinity, not just the dialog.
                activeActivity.finishAffinity();
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

        }
    }

    /**
     * Sends the app name as the subject and the share_msg string as plain text through a system
     * chooser. The guard stays set until onResume clears it.
     */
    private void shareApp() {

        if (!shareInProgress) {
            shareInProgress = true;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

            String shareBodyText = getString(R.string.share_msg);

            intent.putExtra(Intent.EXTRA_TEXT, shareBodyText);

            startActivity(Intent.createChooser(intent, "Share via"));
        }
    }

    /**
     * If no word has been saved yet, a random one is seeded first, so the stored fields are filled
     * before they are read below.
     */
    private void openWordOfTheDay() {
        WordPreferences wordPreferences = new WordPreferences(context);

        if (wordPreferences.getWord() == null) {
            seedWordDatabase();
        }

        Intent intent = new Intent(context, WordsDetailActivity.class);

        intent.putExtra("posfrommain", 1);

        // When the saved version is WordPreferences.VERSION, the stored word, meaning, index and
        // favourite flag are sent. Any other version sends the default strings plus the settings
        // favourite status.
        if (wordPreferences.getVersion() == WordPreferences.VERSION) {

            wordPreferences.getIsFavourite();

            intent.putExtra("Word", wordPreferences.getWord());
            intent.putExtra("Meaning", wordPreferences.getMeaning());
            intent.putExtra("index", wordPreferences.getIndex());
            intent.putExtra("is_favourite", wordPreferences.getIsFavourite());
        } else {

            // In this branch the "index" extra carries the stored version number, and the
            // favourite flag comes from the quiz settings table rather than from the word
            // preferences.
            int favStatus = getFavouriteStatus();

            String queryWord, queryMeaning;

            intent.putExtra("index", wordPreferences.getVersion());
            intent.putExtra("toolbarTitle", getString(R.string.word_of_the_day));
            intent.putExtra("is_favourite", favStatus);
            intent.putExtra("language", false);

            // A favourite status of 2 swaps the two default strings, so the Word extra carries
            // default_meaning and the Meaning extra carries default_word. Any other status sends
            // them the normal way round.
            if (favStatus == 2) {
                queryWord = getResources().getString(R.string.default_meaning);
                queryMeaning = getResources().getString(R.string.default_word);

                intent.putExtra("Word", queryWord);
                intent.putExtra("Meaning", queryMeaning);
            } else {
                queryWord = getResources().getString(R.string.default_word);
                queryMeaning = getResources().getString(R.string.default_meaning);

                intent.putExtra("Word", queryWord);
                intent.putExtra("Meaning", queryMeaning);
            }


        }

        startActivity(intent);
    }

    /**
     * Runs after returning from the share chooser or any started activity. It re-enables sharing
     * and resets the toolbar heading that About Us changed.
     */
    protected void onResume() {
        super.onResume();
        shareInProgress = false;
        headingView.setText("Learn Italian");

    }

    /**
     * Draws each drawer row from one layout that contains both a header block and an item footer,
     * and shows one of the two depending on the position.
     */
    public class DrawerAdapter extends ArrayAdapter<String> {

        Context context;
        int layoutResourceId;
        TextView textView;
        ImageView imageView;
        RelativeLayout header;
        RelativeLayout footer;

        RelativeLayout separatorLayout;

        public DrawerAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            this.context = context;
            layoutResourceId = textViewResourceId;
        }

        // One extra row for the drawer header
        public int getCount() {

            return drawerTitles.length + 1;
        }

        /**
         * A new row is inflated on every call and convertView is not reused. The view fields are
         * reassigned each time, so they only ever point at the row built most recently.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            View myView = ((Activity) context).getLayoutInflater().inflate(
                    layoutResourceId, parent, false);
            textView = myView.findViewById(R.id.textViewName);
            header = myView.findViewById(R.id.relative_layout);
            footer = myView.findViewById(R.id.footer);
            imageView = myView.findViewById(R.id.imageViewIcon);
            separatorLayout = myView.findViewById(R.id.seprator_line);

            if (position == 7) {
                separatorLayout.setVisibility(View.VISIBLE);
            } else {
                separatorLayout.setVisibility(View.GONE);
            }

            if (position == 0) {
                header.setVisibility(View.VISIBLE);
                footer.setVisibility(View.GONE);

            } else {
                // Position 5 is the Share row. Its footer is hidden when the app is ad-free, and
                // every other item row always shows its footer.
                if (position == 5) {
                    if (GlobalClass.adFree) {
                        footer.setVisibility(View.GONE);
                    } else {
                        footer.setVisibility(View.VISIBLE);
                    }
                } else {
                    footer.setVisibility(View.VISIBLE);
                }


                header.setVisibility(View.GONE);
                // Titles and icons are read at position - 1 because row 0 is the header. For
                // example, position 1 gives "Home" with R.drawable.home, and position 6 gives
                // "Rate Us".
                textView.setText(drawerTitles[position - 1]);
                imageView.setImageResource(drawerIcons[position - 1]);

            }
            // Only the row equal to selectedPosition gets the highlighted background. onItemClick
            // calls notifyDataSetChanged after changing it so rows are redrawn.
            if (selectedPosition == position) {
                footer.setBackgroundResource(R.drawable.drawercolorselector);
            } else {
                footer.setBackgroundResource(R.drawable.drawerplainselector);
            }

            // The outer activity's context field is the activity itself, so this reads the app's
            // GlobalClass instance, whose typeface is applied to every row's text.
            MainActivity.this.app = (GlobalClass) MainActivity.this.context.getApplicationContext();

            textView.setTypeface(MainActivity.this.app.typeface);

            return myView;

        }
    }
}
