/*
 * Polling helper for Robolectric tests. It runs up to 500 rounds; each round runs the main
 * looper's pending tasks, checks the condition and sleeps 20 ms. It therefore fails the test after
 * roughly ten seconds.
 */
package sk.syberen.zoznamapp;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Lets the app's background threads work and runs what they post to the paused main looper, until
 * the condition holds.
 */
public final class Wait {

    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and polling goes on.
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    private Wait() {
    }
}
