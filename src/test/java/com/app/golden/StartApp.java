/*
 * Builds each screen in turn and keeps it on disk as a picture. The splash is drawn first; the
 * test then waits for it to finish, takes the intent it started and builds the dashboard from that
 * intent. The dashboard is drawn only after its celebs pager has pages and exactly one
 * content-pages request has been recorded, plus one more second of main looper time. The tall
 * screen qualifier keeps the whole dashboard in a single picture.
 */
package com.app.golden;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.app.golden.activity.DashboardNewActivity;
import com.app.golden.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app under Robolectric against the backend stand-in: the splash, then the screen it
 * opens. Prints each screen and writes its picture to target/screens/. Run by the README's start
 * command; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1500dp")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws IOException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash, "1-splash");

        idleUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building from the splash's own intent keeps any extras it passed.
        DashboardNewActivity dashboard = Robolectric.buildActivity(DashboardNewActivity.class, next).setup().get();
        ViewPager2 celebs = dashboard.findViewById(R.id.celebs_viewpager);
        idleUntil(() -> celebs.getAdapter().getItemCount() > 0 && backend.records("content-pages").size() == 1);
        // Advancing the main looper clock by a second runs work posted with delays of up to that
        // long before the picture is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(dashboard, "2-dashboard");
    }

    private static void show(Activity activity, String name) throws IOException {
        // Runs pending main-thread work so layout is done before the decor view's size is used for
        // the bitmap.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and mkdirs creates the folder on the
        // first run.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing " + activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }
}
