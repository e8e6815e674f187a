/*
 * Looks up the activity the manifest declares as launcher, instead of naming it, and runs it
 * through setup(). It then prints the activity's class, its lifecycle state and the game-name
 * title text. Nothing is asserted, so the test fails only if the lookup, a cast or setup throws.
 */
package com.el.speedyfingers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: launches the app's launcher activity under Robolectric, as `mvn -q test -Dtest=Start`. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and the
        // next statement would then throw a NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast to AppCompatActivity gives access to getLifecycle. A launcher activity of any
        // other type throws ClassCastException here.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        TextView title = activity.findViewById(R.id.ActivityMainGameName);
        System.out.println(activity.getClass().getName() + " " + activity.getLifecycle().getCurrentState()
                + ": " + title.getText());
    }
}
