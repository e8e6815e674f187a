/*
 * Drives the game-result screen under Robolectric and checks its labels, its stored high score,
 * its window width, the button colour sweep, and where each button leads. storeHighScore must run
 * before result builds the screen, because setup already reads the saved record: the label shows
 * it right after setup. The sweep test installs a PausedExecutorService before building the
 * activity, so queued AsyncTasks wait until MainActivityTest.sweepStep runs them one step at a
 * time. One test clears the static ActivityGame.levelActivity to check the buttons with no game
 * screen recorded.
 */
package com.el.speedyfingers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ActivityGameResultTest {

    /**
     * setup() runs the whole create, start and resume lifecycle, so the returned screen has
     * already read its Score extra and filled its labels.
     */
    private static ActivityGameResult result(int score) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGameResult.class).putExtra("Score", score);
        return Robolectric.buildActivity(ActivityGameResult.class, intent).setup().get();
    }

    private static void storeHighScore(int highScore) {
        GameManager.UpdateHighScore(RuntimeEnvironment.getApplication(), highScore);
    }

    @Test
    public void newRecordIsShownStoredAndLabelled() {
        // The executor is overridden before the activity exists, so the sweep's first AsyncTask is
        // queued instead of run, and the first colour checks see the buttons still unlit.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        storeHighScore(3);
        ActivityGameResult screen = result(7);
        assertEquals("Taps: 7", screen.scoreTV.getText().toString());
        assertEquals("Highest Taps: 7", screen.highScoreTV.getText().toString());
        assertEquals(View.VISIBLE, screen.newHighScoreTV.getVisibility());
        assertEquals(7, GameManager.GetCurrentHighScore(screen));

        DisplayMetrics dm = screen.getResources().getDisplayMetrics();
        // The window is expected at 95% of the display width, truncated to an int: for a
        // 320-pixel-wide display, (int) (320 * .95) = 304.
        assertEquals((int) (dm.widthPixels * .95), screen.getWindow().getAttributes().width);

        int unlit = Color.parseColor("#212121");
        assertEquals(unlit, MainActivityTest.lastColor(screen.retryButton));
        // The first step lights the retry button in a palette colour. The second step turns it
        // back to unlit and hands that same colour on to the home button.
        MainActivityTest.sweepStep(tasks);
        int lit = MainActivityTest.lastColor(screen.retryButton);
        assertTrue(MainActivityTest.inPalette(lit));
        MainActivityTest.sweepStep(tasks);
        assertEquals(unlit, MainActivityTest.lastColor(screen.retryButton));
        assertEquals(lit, MainActivityTest.lastColor(screen.homeButton));
    }

    @Test
    public void lowerScoreKeepsTheRecordAndATieIsLabelled() {
        storeHighScore(10);
        ActivityGameResult lower = result(4);
        assertEquals("Highest Taps: 10", lower.highScoreTV.getText().toString());
        assertEquals(View.GONE, lower.newHighScoreTV.getVisibility());
        assertEquals(10, GameManager.GetCurrentHighScore(lower));

        // A tie (a score of 10 against a stored 10) still shows the new-record label. Only a
        // strictly lower score hides it.
        assertEquals(View.VISIBLE, result(10).newHighScoreTV.getVisibility());
    }

    @Test
    public void backDoesNothing() {
        ActivityGameResult screen = result(1);
        screen.onBackPressed();
        // Back is swallowed, so the screen stays open and the player must use one of its buttons.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void retryReplacesTheGameScreen() {
        ActivityGame game = Robolectric.buildActivity(ActivityGame.class).setup().get();
        ActivityGameResult screen = result(1);
        screen.retryButton.performClick();
        // Retry finishes the game screen built above as well as the result screen itself, and
        // starts a fresh ActivityGame in their place.
        assertTrue(game.isFinishing());
        assertTrue(screen.isFinishing());
        assertEquals(ActivityGame.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeClosesTheGameAndTheResult() {
        ActivityGame game = Robolectric.buildActivity(ActivityGame.class).setup().get();
        ActivityGameResult screen = result(1);
        screen.homeButton.performClick();
        assertTrue(game.isFinishing());
        assertTrue(screen.isFinishing());
        // Home closes both screens but starts nothing, which leaves the app on whatever screen
        // lies beneath them.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void restoredResultWithoutTheGameScreenStillRetriesAndGoesHome() {
        // No game instance is recorded here, so retry and home must work without one to finish.
        ActivityGame.levelActivity = null;
        ActivityGameResult retried = result(1);
        retried.retryButton.performClick();
        assertEquals(ActivityGame.class.getName(),
                shadowOf(retried).getNextStartedActivity().getComponent().getClassName());
        ActivityGameResult left = result(1);
        left.homeButton.performClick();
        assertTrue(left.isFinishing());
    }

    @Test
    public void shareTellsTheScore() {
        ActivityGameResult screen = result(12);
        screen.shareButton.performClick();
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The score is placed in the opening sentence of the share text, and the text ends with
        // the same store link that the main screen shares.
        assertTrue(text.startsWith("I tapped 12 times in 10 seconds!"));
        assertTrue(text.endsWith("https://" + MainActivityTest.STORE_PAGE));
    }

    @Test
    public void rateOpensTheMarket() {
        ActivityGameResult screen = result(1);
        assertEquals("market://details?id=com.el.speedyfingers",
                MainActivityTest.rate(screen, screen.rateButton).getDataString());
    }

    @Test
    public void interstitialCounterCyclesOverThreeScreens() {
        // Starting from a fresh AdPref file, three result screens in a row leave TimeAd at 1, then
        // 2, then 0. The counter wraps back to 0 on the third screen.
        int[] expected = {1, 2, 0};
        for (int counter : expected) {
            ActivityGameResult screen = result(1);
            assertEquals(counter, screen.getSharedPreferences("AdPref", 0).getInt("TimeAd", -1));
        }
    }
}
