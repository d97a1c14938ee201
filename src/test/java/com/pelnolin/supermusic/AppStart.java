/*
 * Drives one full launch under Robolectric and records each screen as a PNG plus its visible
 * texts. start() prepares the stub server and the device songs before anything is launched, so the
 * screens load from them. launch() builds whatever activity an Intent names, so the flow follows
 * the app's own intents rather than fixed classes. Each show() call comes after the main looper
 * has been advanced, so delayed work has run before the picture is taken.
 */
package com.pelnolin.supermusic;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allmusic.downloadmusic.mp3downloader.godownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, as a user would on a first launch: the stub music
 * server serves the music services, the manifest's MAIN/LAUNCHER activity starts, storage is
 * allowed, Start is tapped and the main screen shows. Each screen goes to target/NAME.png, and its
 * texts are printed. Outside the default test run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        TestSupport.installDeviceSongs();
        Context app = RuntimeEnvironment.getApplication();
        Activity welcome = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Answers the storage request the welcome screen raised during setup; if the activity made
        // no request, this fails with a NullPointerException.
        TestSupport.answerPermissions(welcome, true);
        // Advances the clock three seconds so delayed welcome work, such as the logo fade-in, has
        // finished before the picture.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        show(welcome, "welcome");

        welcome.findViewById(R.id.tv_start_btn).performClick();
        // The Start tap only records the intent in Robolectric; the main screen is built here from
        // that recorded intent.
        Activity main = launch(shadowOf(welcome).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(main, "main");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; an implicit one has a null component, and
        // this line then throws a NullPointerException.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static void show(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // With w360dp-h640dp-xhdpi, which is 2 pixels per dp, a full-screen decor view gives a
        // 720x1280 bitmap.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path resolves against the working directory, so a target directory must
        // already exist there, as it does under Maven.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        System.out.println(activity.getClass().getSimpleName() + " (target/" + name + ".png):" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Invisible and gone views are skipped along with all their children, so none of their
        // texts print.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts are TextViews too, so their labels and input are printed, in
        // depth-first layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
