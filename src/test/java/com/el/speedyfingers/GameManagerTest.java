/*
 * Checks two GameManager helpers: which message list GetRandomMessage draws from at three scores,
 * and that every string GetRandomColor returns over 500 draws is accepted by Color.parseColor.
 */
package com.el.speedyfingers;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameManagerTest {

    @Test
    public void messageTierFollowsTheScore() {
        // Scores of 45, 50 and 100 map to the weak, medium and strong lists. The weak-to-medium
        // boundary therefore lies somewhere from 46 to 50.
        assertTrue(Arrays.asList(GameManager.weakMessagesArray).contains(GameManager.GetRandomMessage(45)));
        assertTrue(Arrays.asList(GameManager.mediumMessagesArray).contains(GameManager.GetRandomMessage(50)));
        assertTrue(Arrays.asList(GameManager.strongMessagesArray).contains(GameManager.GetRandomMessage(100)));
    }

    @Test
    public void everyRandomColorParses() {
        // There is no assertion here: a malformed colour makes parseColor throw
        // IllegalArgumentException, which fails the test. Repeating 500 times covers many random
        // picks.
        for (int i = 0; i < 500; i++) {
            Color.parseColor(GameManager.GetRandomColor());
        }
    }
}
