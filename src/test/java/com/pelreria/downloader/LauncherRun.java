/*
 * Resolves the app's own launch intent through the package manager, loads the named activity class
 * and builds it through resume with that intent. It then prints the class name, the title and
 * every visible non-empty text in the view tree.
 */
package com.pelreria.downloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the activity that the manifest marks MAIN/LAUNCHER, as Android
 * would, and prints the title and the texts that its screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {

    @Test
    public void start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Flags 0. The resolved name is the fully qualified class that the manifest declares.
        ActivityInfo info = launch.resolveActivityInfo(context.getPackageManager(), 0);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("Screen: " + info.name);
        System.out.println("Title: " + activity.getTitle());
        // Starting at the decor view visits every view in the window.
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // isShown leaves out views that are hidden themselves or by an ancestor. Buttons are
        // TextViews, so their labels print too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        // Depth-first in child index order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
