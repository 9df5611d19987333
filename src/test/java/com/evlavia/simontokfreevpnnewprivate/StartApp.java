/*
 * Runs the app's real launch path under Robolectric with native graphics while a ConfigServer
 * serves the default document. The test waits for the splash to request its next activity, then
 * builds MainActivity from that same intent so any extras carry over. It waits again until the
 * "primium_state" key exists, then captures the main screen and, if one is showing, its latest
 * dialog. For each capture, show prints every non-empty text in visible views, depth first, and
 * writes a PNG of the drawn view tree.
 */
package com.evlavia.simontokfreevpnnewprivate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlavia.simontokfreevpnnewprivate.activity.MainActivity;
import com.evlavia.simontokfreevpnnewprivate.activity.SplashNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of a start (README): serves the config document on 127.0.0.1, launches the
 * launcher, follows its flow to the main screen and prints what each screen shows, with a
 * screenshot of each under target/. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is closed by try-with-resources when start ends, even if a wait or a capture
        // throws.
        try (ConfigServer server = new ConfigServer(ConfigServer.document())) {
            SplashNewActivity splash = Robolectric.setupActivity(SplashNewActivity.class);
            show("splash", splash.getWindow().getDecorView());
            // peek leaves the recorded intent in place; the next line then takes it, so the intent
            // is read only once the splash has actually started something.
            ConfigServer.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
            Intent next = shadowOf(splash).getNextStartedActivity();
            // setup() runs the activity through create, start and resume, so its window has a
            // decor view to draw.
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // billing tells the screen the user is unpaid, and the ads load
            ConfigServer.runUntil(() -> main.getSharedPreferences("vpn-preference", 0).contains("primium_state"));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame to lay the banner out
            show("main", main.getWindow().getDecorView());
            // getLatestDialog can return a dialog that was already dismissed, hence the isShowing
            // check as well as the null check.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show("main-dialog", dialog.getWindow().getDecorView());
            }
        }
    }

    private static void show(String name, View root) throws Exception {
        System.out.println("== " + name + " ==");
        printTexts(root);
        // Bitmap.createBitmap rejects a zero width or height, so a view that was never laid out
        // gives a 1x1 image instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws; PNG is lossless, so
        // the quality argument 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot: target/screen-" + name + ".png)");
    }

    private static void printTexts(View view) {
        // Any non-VISIBLE view, INVISIBLE or GONE, ends the walk for its whole subtree, so texts
        // inside hidden containers are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels print; views with empty text are skipped to
        // keep the listing short.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
