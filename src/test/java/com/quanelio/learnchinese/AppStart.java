/*
 * Starts a translation server and points GoogleTranslator.host at its url. It then builds whatever
 * activity the package's launch intent names. After the wait and an idle of the main looper, it
 * follows each activity started in turn until none is pending, so the last one built is the screen
 * on display. That screen's decor view is walked for its texts and drawn into a PNG, and the
 * server is stopped at the end.
 */
package com.quanelio.learnchinese;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanelio.learnchinese.stub.TranslationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): starts the app in its host, Robolectric,
 * with the stand-in translation server, launches the manifest's launcher activity, lets the
 * splash's 4 s pass, then prints the activity showing and its texts (the closed drawer's rows
 * marked so) and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TranslationServer server = TranslationServer.start(0);
        GoogleTranslator.host = server.url();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // visible() attaches the window, so the decor view is laid out and isShown can be true for
        // its children.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().visible().get();
        System.out.println("Launched: " + activity.getClass().getName());
        // Waiting 4.5 s, longer than the splash's 4 s, means its delayed start is due when the
        // main looper is idled.
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();
        // Each started intent is built as the next activity and the looper is idled again, so
        // chains of several screens are followed to the end.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Showing: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Needs a laid-out root; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
        server.stop();
    }

    private static void printTexts(View view) {
        // A GONE view and its whole subtree are skipped, while INVISIBLE views are still walked.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // isShown is false when any ancestor is hidden, which is how rows in the closed drawer
            // get their own label.
            System.out.println((view.isShown() ? "  text: " : "  text (off screen, in the closed drawer): ")
                    + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
