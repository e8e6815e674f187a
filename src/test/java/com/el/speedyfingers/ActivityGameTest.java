/*
 * Plays one round of the tap game under Robolectric. The first tap on gameButton hides the start
 * prompt and begins counting. Later taps raise the score and set the button colour and a message.
 * The paused main looper's clock drives the ten-second countdown, which then starts
 * ActivityGameResult carrying the tap count. Other tests check that leaving during a round opens
 * no result, and that the banners stay hidden when their load fails.
 */
package com.el.speedyfingers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityGameTest {

    @Test
    public void roundCountsTapsForTenSecondsThenOpensTheResult() {
        ActivityGame game = Robolectric.buildActivity(ActivityGame.class).setup().get();
        assertEquals(View.VISIBLE, game.startTextView.getVisibility());

        game.gameButton.performClick();
        assertEquals(View.GONE, game.startTextView.getVisibility());
        assertEquals(View.VISIBLE, game.scoreTextView.getVisibility());
        assertEquals("1", game.scoreTextView.getText().toString());
        // After one tap the message is still empty. After five taps it holds a weak-tier message,
        // as GameManagerTest expects for any score up to 45.
        assertEquals("", game.messagesTextView.getText().toString());
        for (int i = 0; i < 4; i++) game.gameButton.performClick();
        assertEquals("5", game.scoreTextView.getText().toString());
        assertTrue(MainActivityTest.inPalette(MainActivityTest.lastColor(game.gameButton)));
        assertTrue(Arrays.asList(GameManager.weakMessagesArray).contains(game.messagesTextView.getText().toString()));

        // Advancing the main looper by one second ticks the countdown once, and the result screen
        // has not started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Time Remaining: 9s", game.timeRemainingTextView.getText().toString());
        assertEquals(null, shadowOf(game).getNextStartedActivity());
        // Nine more seconds bring the timer to 0s. The result then starts with the five taps as
        // its Score extra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("Time Remaining: 0s", game.timeRemainingTextView.getText().toString());
        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(ActivityGameResult.class.getName(), result.getComponent().getClassName());
        assertEquals(5, result.getIntExtra("Score", -1));
    }

    @Test
    public void leavingARunningRoundOpensNoResult() {
        ActivityController<ActivityGame> controller = Robolectric.buildActivity(ActivityGame.class).setup();
        controller.get().gameButton.performClick();
        controller.get().onBackPressed();
        // The activity is backed out and destroyed mid-round, then ten seconds pass. The
        // countdown's end must not start a result from the dead screen.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void bannersStayGoneWhenNoAdLoads() {
        ActivityGame game = Robolectric.buildActivity(ActivityGame.class).setup().get();
        // idle() delivers the ad load's failure callback, which is posted to the main looper.
        // After it runs, both banners are expected to be GONE.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, game.findViewById(R.id.HeaderAd).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.FooterAd).getVisibility());
    }
}
