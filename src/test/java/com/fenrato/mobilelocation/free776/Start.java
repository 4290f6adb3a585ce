/*
 * Resolves the activity class from the system property, builds and resumes it, and runs pending
 * main-looper work. It then draws the decor view into an ARGB bitmap saved as a PNG and walks the
 * view tree depth first, printing each visible non-empty text. Native graphics mode is what makes
 * the drawing produce real pixels.
 */
package com.fenrato.mobilelocation.free776;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, not one of the tests: launches the activity named by
 * -Dactivity (the launcher by default), writes its window to target/NAME.png and prints the texts
 * it shows. See README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "MobileNumberLocatorMenu");
        // A name without a dot is taken as a class of this app's package, so
        // "SearchNumberActivity" loads com.fenrato.mobilelocation.free776.SearchNumberActivity;
        // asSubclass throws ClassCastException for a class that is not an Activity.
        Class<? extends Activity> screen = Class.forName(name.contains(".") ? name : "com.fenrato.mobilelocation.free776." + name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Runs work posted during setup so the drawn window is the settled one.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        // createBitmap throws if the window measured zero in width or height.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The target folder must already exist, or FileOutputStream throws.
        File png = new File("target", screen.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of " + screen.getName() + ": " + png.getAbsolutePath());
        printTexts(window);
    }

    private static void printTexts(View view) {
        // A view that is hidden or gone is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
