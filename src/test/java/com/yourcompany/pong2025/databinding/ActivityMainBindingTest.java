/*
 * Checks the binding for the main layout. Inflating it fills every view field, and binding a root
 * that lacks one required view fails with a NullPointerException that names the view.
 */
package com.yourcompany.pong2025.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainBindingTest {

    @Test
    public void inflateBindsAllViewsAndBindNamesAMissingOne() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityMainBinding binding = ActivityMainBinding.inflate(LayoutInflater.from(context));
        for (Object view : new Object[] {binding.bottomBoundary, binding.gameContainer,
                binding.gameOverText, binding.player1Score, binding.player2Score,
                binding.scoreArea, binding.startMessageText, binding.timeText}) {
            assertNotNull(view);
        }

        ViewGroup root = binding.getRoot();
        // With the game-over text removed, bind cannot find that id, and the message gives the
        // full resource name including the package.
        root.removeView(binding.gameOverText);
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> ActivityMainBinding.bind(root));
        assertEquals("Missing required view with ID: com.yourcompany.pong2025:id/gameOverText",
                e.getMessage());
    }
}
