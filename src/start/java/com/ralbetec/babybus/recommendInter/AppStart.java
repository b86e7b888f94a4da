package com.ralbetec.babybus.recommendInter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app as the phone would, with the app-store stand-in, and for each screen
 * prints its visible texts and saves a screenshot under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class AppStart {

    @Rule
    public AppStoreRule appStore = new AppStoreRule();

    /**
     * Counts screens from 1 in launch order and numbers the screenshot files.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The same launcher intent the home screen uses.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = launch(intent);
        // Follows the chain of started activities until one starts nothing.
        while (activity != null) {
            settle();
            show(activity);
            // Two seconds of main-looper time let delayed startActivity calls fire before the
            // check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component, such as an implicit one, ends the walk.
            activity = next == null || next.getComponent() == null ? null : launch(next);
        }
    }

    private Activity launch(Intent intent) throws Exception {
        // The next activity is built from its own intent, so its extras reach it.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the window visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the network answers and the images arrive, and their fade-in animations run. */
    private void settle() throws Exception {
        // Uses about three seconds of real time, so background threads can finish. Idling the
        // looper in 20 ms steps runs what they post back; that is about 60 rounds.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(50);
        }
    }

    private void show(Activity activity) throws Exception {
        screen++;
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + screen + ": " + activity.getClass().getSimpleName());
        printTexts(root);
        // The decor view must already be laid out by setup(); a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // a first draw starts the images' cross-fades; they end before the second one
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example "3-SearchActivity.png".
        File file = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("   screenshot: " + file);
    }

    private void printTexts(View view) {
        // Hidden subtrees are skipped entirely, so texts in gone frames are not printed.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
