package com.yourcompany.pong2025;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Set;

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

    @Test
    public void surfaceCreatedBuildsGameAndNullCanvasDrawsNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameView gameView = (GameView) ((FrameLayout) activity.findViewById(R.id.gameContainer))
                .getChildAt(0);
        SurfaceHolder holder = gameView.getHolder();
        Set<SurfaceHolder.Callback> callbacks =
                shadowOf(gameView).getFakeSurfaceHolder().getCallbacks();
        callbacks.forEach(callback -> callback.surfaceCreated(holder));
        try {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(gameView.getHeight(), gameView.getPongGame().getBottomBoundary());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.startMessageText).getVisibility());
            // lockCanvas() gives null while the surface is unavailable.
            gameView.draw(null);
        } finally {
            callbacks.forEach(callback -> callback.surfaceDestroyed(holder));
        }
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
