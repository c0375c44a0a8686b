package com.yourcompany.pong2025;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsStartScreenWithGameViewInContainer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("P1: 0", text(activity, R.id.player1Score));
        assertEquals("AI: 0", text(activity, R.id.player2Score));
        assertEquals("120s", text(activity, R.id.timeText));
        assertEquals("TAP SCREEN TO START", text(activity, R.id.startMessageText));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startMessageText).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gameOverText).getVisibility());
        FrameLayout container = activity.findViewById(R.id.gameContainer);
        assertTrue(container.getChildAt(0) instanceof GameView);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
