/*
 * Tests the main menu and holds helpers that the other test classes reuse. lastColor reads the
 * colour last set on a view's GradientDrawable background, and inPalette matches a colour against
 * GameManager.colorsArray. sweepStep advances the AsyncTask colour sweep by one step, and rate
 * clicks a rate button and returns the intent it started. The tests cover the title font and
 * colour, the ring sweep, and the play, share and rate buttons, including the fall-back from the
 * market link to the web store page.
 */
package com.el.speedyfingers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String STORE_PAGE = "play.google.com/store/apps/details?id=com.el.speedyfingers";

    static int lastColor(View block) {
        // The cast throws ClassCastException if the view's background is not a GradientDrawable.
        return shadowOf((GradientDrawable) block.getBackground()).getLastSetColor();
    }

    static boolean inPalette(int color) {
        for (String c : GameManager.colorsArray) {
            // Palette entries are stored without a leading #, so one is added before parsing.
            if (Color.parseColor("#" + c) == color) return true;
        }
        return false;
    }

    /** Runs the sweep's queued AsyncTasks, then their onPostExecute on the main looper. */
    static void sweepStep(PausedExecutorService tasks) {
        tasks.runAll();
        // runAll only runs doInBackground. onPostExecute is posted to the main looper, so without
        // idle() no colour would change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rate on either screen: the store intent it starts, and TimesAsked set to -1. */
    static Intent rate(Activity activity, View rateButton) {
        rateButton.performClick();
        // A successful rate click stores -1 in TimesAsked. The default of 0 means an unwritten key
        // fails this check.
        assertEquals(-1, activity.getSharedPreferences("RatingPref", 0).getInt("TimesAsked", 0));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void openPaintsTitleAndButtonsThenSweepsTheRings() {
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int unlit = Color.parseColor("#111111");

        assertEquals("fonts/font1.TTF",
                shadowOf(activity.titleTV.getTypeface()).getFontDescription().getFamilyName());
        assertTrue(inPalette(activity.titleTV.getCurrentTextColor()));
        assertTrue(inPalette(lastColor(activity.shareButton)));
        assertEquals(lastColor(activity.shareButton), lastColor(activity.rateButton));
        // The outer ring starts unlit and, unlike the title and buttons, is not coloured when the
        // screen opens.
        assertEquals(unlit, lastColor(activity.outerRingIV));

        assertEquals(unlit, lastColor(activity.playButton));
        sweepStep(tasks);
        int lit = lastColor(activity.playButton);
        assertTrue(inPalette(lit));
        sweepStep(tasks);
        assertEquals(unlit, lastColor(activity.playButton));
        // The second step hands the play button's colour inward to the inner ring.
        assertEquals(lit, lastColor(activity.innerRingIV));
    }

    @Test
    public void playOpensTheGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.playButton.performClick();
        assertEquals(ActivityGame.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareOffersTheStoreLink() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://" + STORE_PAGE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheMarketOrElseTheStorePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent market = rate(activity, activity.rateButton);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.el.speedyfingers", market.getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + STORE_PAGE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        // Clearing RatingPref removes the -1 left by the first click, so the check inside rate
        // reflects this second click.
        activity.getSharedPreferences("RatingPref", 0).edit().clear().commit();
        assertEquals(web.getData(), rate(activity, activity.rateButton).getData());
    }
}
