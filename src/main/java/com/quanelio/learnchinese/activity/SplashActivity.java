/*
 * A launch screen that opens MainActivity after about four seconds. onCreate shows the splash
 * layout and starts a background thread that waits, starts MainActivity without a transition
 * animation and finishes this screen. onDestroy interrupts that thread, so a splash that is left
 * early never opens the main screen.
 */
package com.quanelio.learnchinese.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.learnitalianlanguageoffline.speakitalian.R;
import common.ads.helper.AdManager;

public class SplashActivity extends AppCompatActivity {

    ImageView splashImage;
    TextView appNameText;
    RelativeLayout relativeLayout;
    Thread splashThread;

    private void startSplashTimer() {
        splashThread = new Thread() {
            @Override
            public void run() {
                super.run();

                int waited = 0;
                // Waits in 100 ms steps up to 4000 ms; an interrupt (from onDestroy) ends the wait
                // without opening the main screen.
                while (waited < 4000) {
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    waited += 100;
                }
                Intent i = new Intent(SplashActivity.this,
                        MainActivity.class);
                // Suppresses the transition animation into the main screen.
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
                // Removes the splash from the back stack, so a back press from the main screen
                // does not return to it.
                finish();
            }
        };
        splashThread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AdManager.getInstance(this);
        splashImage = findViewById(R.id.imageViewSplash);
        appNameText = findViewById(R.id.txtAppName);
        relativeLayout = findViewById(R.id.relative);
        startSplashTimer();
    }

    @Override
    protected void onDestroy() {
        // Has no effect if the thread has already finished; otherwise it ends the wait as the
        // existing comment describes.
        splashThread.interrupt();
        super.onDestroy();
    }
}
