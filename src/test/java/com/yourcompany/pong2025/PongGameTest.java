/*
 * Checks PongGame's rules on a game built directly, not through the activity. Each test places the
 * ball and sets its speed by reflection on private fields, runs one update, and reads the result.
 * The static set, get and moveClock helpers are shared with MainActivityTest.
 */
package com.yourcompany.pong2025;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import java.lang.reflect.Field;

import org.junit.Test;

public class PongGameTest {
    // Playfield 80 to 480: centre y 280, paddles 205 to 355, ball radius 10.
    private final PongGame game = new PongGame(800, 480, 80, 480);

    @Test
    public void paddleStaysInsideThePlayfieldAtBothBounds() {
        // Centre 100 would put the top of the 150 px paddle at 25, so the top is held at 80.
        // Centre 470 would put the bottom at 545, so the bottom is held at 480 and the top at 330.
        game.setPlayer1PaddlePosition(100);
        assertEquals(80, game.getPlayer1Paddle().top, 0);
        game.setPlayer1PaddlePosition(470);
        assertEquals(480, game.getPlayer1Paddle().bottom, 0);
        assertEquals(330, game.getPlayer1Paddle().top, 0);
    }

    @Test
    public void ballBouncesOffTheTopAndTheBottom() throws Exception {
        game.setGameStarted(true);
        // Moving up 6 from y 92 takes the ball to 86, and its top then passes 80. The ball is put
        // back at 90, one radius below the boundary, and now moves down at 5 or more.
        ball(400, 92, 12, -6);
        game.update();
        assertEquals(90, game.getBallY(), 0);
        assertTrue((float) get(game, "ballSpeedY") >= 5);

        ball(400, 468, 12, 6);
        game.update();
        assertEquals(470, game.getBallY(), 0);
        assertTrue((float) get(game, "ballSpeedY") <= -5);
    }

    @Test
    public void paddleHitReturnsTheBall5PercentFasterAngledByWhereItHit() throws Exception {
        game.setGameStarted(true);
        RectF player1 = game.getPlayer1Paddle();
        // A leftward speed of 12 reverses to 12 × 1.05 = 12.6, and a hit at the paddle's centre
        // adds no vertical speed.
        ball(97, player1.centerY(), -12, 0);
        game.update();
        assertEquals(12.6f, (float) get(game, "ballSpeedX"), 1e-4);
        assertEquals(0, (float) get(game, "ballSpeedY"), 1e-4);

        RectF ai = game.getPlayer2Paddle();
        // The speed goes back as 12.6 × 1.05 = 13.23 to the left, and a hit on the paddle's top
        // edge gives a vertical speed of −12.
        ball(703, ai.top, 12.6f, 0);
        game.update();
        assertEquals(-13.23f, (float) get(game, "ballSpeedX"), 1e-4);
        assertEquals(-12, (float) get(game, "ballSpeedY"), 1e-4);
    }

    @Test
    public void ballPastASideScoresForTheOtherAndIsServedFromTheCentre() throws Exception {
        game.setGameStarted(true);
        // At x −45 the ball is past the left side, so the AI scores and the ball is served from
        // (400, 280) moving right at 12.
        ball(-45, 280, -12, 0);
        game.update();
        assertEquals(1, game.getPlayer2Score());
        assertEquals(400, game.getBallX(), 0);
        assertEquals(280, game.getBallY(), 0);
        assertEquals(12, (float) get(game, "ballSpeedX"), 0);
        assertTrue(game.isGameStarted());

        // Past the right side, the player scores instead and the serve goes left at −12.
        ball(845, 280, 12, 0);
        game.update();
        assertEquals(1, game.getPlayer1Score());
        assertEquals(-12, (float) get(game, "ballSpeedX"), 0);
    }

    private void ball(float x, float y, float speedX, float speedY) throws Exception {
        set(game, "ballX", x);
        set(game, "ballY", y);
        set(game, "ballSpeedX", speedX);
        set(game, "ballSpeedY", speedY);
    }

    /** Moves the game's clock start back, as if that many seconds had passed. */
    static void moveClock(PongGame game, int seconds) throws Exception {
        set(game, "gameStartTime", (long) get(game, "gameStartTime") - seconds * 1000L);
    }

    static void set(PongGame game, String name, Object value) throws Exception {
        field(name).set(game, value);
    }

    static Object get(PongGame game, String name) throws Exception {
        return field(name).get(game);
    }

    /**
     * A wrong field name throws NoSuchFieldException, which the test then reports as an error.
     */
    private static Field field(String name) throws Exception {
        Field field = PongGame.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
