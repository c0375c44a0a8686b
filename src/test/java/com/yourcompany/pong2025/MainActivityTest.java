/*
 * Drives MainActivity under Robolectric on an 800 by 400 dp landscape screen and checks what the
 * player sees as the game view gets surface events, touches and frames. Each test gets a fresh
 * activity and takes the GameView from the game container. Most tests then call game(), which
 * creates and destroys the surface once so the view has its game but no render thread; the test
 * then runs frames itself with update(). Labels are read only after idle() has run the main
 * looper. Private game fields are changed through PongGameTest's reflection helpers set and
 * moveClock.
 */
package com.yourcompany.pong2025;

import static com.yourcompany.pong2025.PongGameTest.moveClock;
import static com.yourcompany.pong2025.PongGameTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BiConsumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Checks mask the decor's flags with these two, so other flags the decor carries do not affect
     * the result.
     */
    private static final int BARS_HIDDEN =
            View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    /**
     * Kept so the system-bars test can pause and resume this same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private GameView gameView;

    /**
     * Runs before each test, so each one starts from a new activity whose game container's first
     * child is the view under test.
     */
    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        gameView = (GameView) ((FrameLayout) activity.findViewById(R.id.gameContainer))
                .getChildAt(0);
    }

    @Test
    public void launchShowsStartScreenWithGameViewInContainer() {
        // No surface event has happened yet, and the labels already show the start screen.
        assertStartScreen();
        assertEquals("TAP SCREEN TO START", text(R.id.startMessageText));
        assertSame(activity.findViewById(R.id.gameContainer), gameView.getParent());
    }

    @Test
    public void surfaceCreatedBuildsGameAndStartsTheRenderThread() {
        // Fires surfaceCreated on every callback of the fake holder; the finally block destroys
        // the surface, which stops the thread even when an assertion fails.
        surface(SurfaceHolder.Callback::surfaceCreated);
        try {
            assertEquals(1, renderThreads());
            idle();
            // The game is sized only after the looper runs, and its bottom boundary then matches
            // the view's height.
            assertEquals(gameView.getHeight(), gameView.getPongGame().getBottomBoundary());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.startMessageText).getVisibility());
            // lockCanvas() gives null while the surface is unavailable.
            gameView.draw(null);
        } finally {
            surface(SurfaceHolder.Callback::surfaceDestroyed);
        }
    }

    @Test
    public void touchMovesThePaddleToTheFingerAndStartsPlay() {
        PongGame game = game();
        // A down at y 200 centres the player's paddle there, and a move makes the paddle follow
        // the finger to 250; after that the game counts as started, and one frame hides the start
        // message.
        touch(MotionEvent.ACTION_DOWN, 200);
        assertEquals(200, game.getPlayer1Paddle().centerY(), 0);
        touch(MotionEvent.ACTION_MOVE, 250);
        assertEquals(250, game.getPlayer1Paddle().centerY(), 0);
        assertTrue(game.isGameStarted());
        frame();
        assertEquals(View.GONE, activity.findViewById(R.id.startMessageText).getVisibility());
    }

    @Test
    public void framesMoveTheBallOffTheAiPaddleUntilAPointAndTheLabelsFollow() throws Exception {
        PongGame game = game();
        touch(MotionEvent.ACTION_DOWN, 100);
        set(game, "ballSpeedX", 12f);
        set(game, "ballSpeedY", 4f);
        // At 12 px per update, 40 updates carry the ball 480 px to the right of the serve unless
        // something sends it back.
        for (int i = 0; i < 40; i++) {
            gameView.update();
        }
        // The AI paddle met the ball, which is on its way back.
        assertEquals(0, game.getPlayer1Score() + game.getPlayer2Score());
        assertTrue(game.getBallX() < 700);
        // The cap of 10000 updates ends the loop even if no point is ever scored, and the loop
        // stops at the first point, so the total checked below is 1.
        for (int i = 0; i < 10000 && game.getPlayer1Score() + game.getPlayer2Score() == 0; i++) {
            gameView.update();
        }
        idle();
        assertEquals("P1: " + game.getPlayer1Score(), text(R.id.player1Score));
        assertEquals("AI: " + game.getPlayer2Score(), text(R.id.player2Score));
        assertEquals(1, game.getPlayer1Score() + game.getPlayer2Score());
        // After a point, the ball is served from the horizontal centre of the view.
        assertEquals(gameView.getWidth() / 2, game.getBallX(), 0);
    }

    @Test
    public void tenthPointEndsTheGameAndShowsTheWinner() throws Exception {
        PongGame game = game();
        touch(MotionEvent.ACTION_DOWN, 200);
        set(game, "player1Score", 10);
        // The score is set straight to 10, and a single frame then shows the win without a point
        // being played.
        frame();
        assertEquals("P1: 10", text(R.id.player1Score));
        assertEquals("PLAYER 1 WINS!", text(R.id.gameOverText));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gameOverText).getVisibility());
        float ballX = game.getBallX();
        // Once the game is over, another frame leaves the ball where it was.
        frame();
        assertEquals(ballX, game.getBallX(), 0);
    }

    @Test
    public void clockAtZeroEndsTheGameAndATieGoesToTheAi() throws Exception {
        // The clock runs out with both scores still at 0, so this is the tie case.
        gameOverByClock();
        assertEquals("0s", text(R.id.timeText));
        assertEquals("AI WINS!", text(R.id.gameOverText));
        assertEquals(View.GONE, activity.findViewById(R.id.startMessageText).getVisibility());
    }

    @Test
    public void tapAfterGameOverResetsAndTheNextTouchStartsAFreshClock() throws Exception {
        PongGame game = gameOverByClock();
        // The first tap after game over only goes back to the start screen and does not start
        // play.
        touch(MotionEvent.ACTION_DOWN, 200);
        idle();
        assertStartScreen();
        assertFalse(game.isGameStarted());
        // The second tap starts play with a new clock; after 30 seconds the label shows 120 − 30 =
        // 90s.
        touch(MotionEvent.ACTION_DOWN, 200);
        moveClock(game, 30);
        frame();
        assertEquals("90s", text(R.id.timeText));
    }

    @Test
    public void frameShowsPaddlesAndBallInTheirColours() {
        PongGame game = game();
        // Draws through the view's own draw into a bitmap the size of the view, with no surface
        // involved.
        Bitmap frame = Bitmap.createBitmap(gameView.getWidth(), gameView.getHeight(),
                Bitmap.Config.ARGB_8888);
        gameView.draw(new Canvas(frame));
        assertColour(R.color.player1_color, frame, game.getPlayer1Paddle().centerX(),
                game.getPlayer1Paddle().centerY());
        assertColour(R.color.player2_color, frame, game.getPlayer2Paddle().centerX(),
                game.getPlayer2Paddle().centerY());
        assertColour(R.color.ball_color, frame, game.getBallX(), game.getBallY());
        // A point 200 px in from the left and 20 px below the top boundary is expected to show the
        // background colour.
        assertColour(R.color.pong_background, frame, 200, game.getTopBoundary() + 20);
    }

    @Test
    public void resizeRecentresPaddlesAndBallButKeepsScoresAndClock() throws Exception {
        PongGame game = game();
        touch(MotionEvent.ACTION_DOWN, 100);
        set(game, "player2Score", 3);
        moveClock(game, 30);
        // The top boundary stays at 80, so the ball's x is 600 / 2 = 300, and the AI paddle's
        // right edge sits 50 px inside the new width.
        surface((callback, holder) ->
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 600, 300));
        // Playfield 80 to 300: centre y 190.
        assertEquals(190, game.getPlayer1Paddle().centerY(), 0);
        assertEquals(190, game.getPlayer2Paddle().centerY(), 0);
        assertEquals(550, game.getPlayer2Paddle().right, 0);
        assertEquals(300, game.getBallX(), 0);
        assertEquals(190, game.getBallY(), 0);
        // The score and the clock survive the resize: the AI keeps 3, and 30 seconds gone still
        // reads 90s.
        frame();
        assertEquals("AI: 3", text(R.id.player2Score));
        assertEquals("90s", text(R.id.timeText));
    }

    @Test
    public void surfaceDestroyedStopsTheRenderThreadAndANewOneResumesTheSameGame() {
        PongGame game = game();
        // game() already destroyed its surface, so no render thread is alive before this create.
        assertEquals(0, renderThreads());
        surface(SurfaceHolder.Callback::surfaceCreated);
        try {
            assertEquals(1, renderThreads());
            idle();
            // The new surface reuses the existing PongGame object instead of building a new one.
            assertSame(game, gameView.getPongGame());
        } finally {
            surface(SurfaceHolder.Callback::surfaceDestroyed);
        }
    }

    @Test
    public void resetGameFromCodeResetsTheGameAndLabels() throws Exception {
        PongGame game = gameOverByClock();
        // Calling resetGame from code, without a tap, gives the same start screen and clears game
        // over.
        activity.resetGame();
        idle();
        assertStartScreen();
        assertFalse(game.isGameOver());
    }

    @Test
    public void systemBarsAreHiddenAtStartOnResumeOnFocusAndTwoSecondsAfterShowing() {
        View decor = activity.getWindow().getDecorView();
        assertEquals(BARS_HIDDEN, decor.getSystemUiVisibility() & BARS_HIDDEN);
        decor.setSystemUiVisibility(0);
        // Bars are checked after a pause and resume, and again after a focus gain, with the flags
        // cleared before each step.
        controller.pause().resume();
        assertEquals(BARS_HIDDEN, decor.getSystemUiVisibility() & BARS_HIDDEN);
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(BARS_HIDDEN, decor.getSystemUiVisibility() & BARS_HIDDEN);

        decor.setSystemUiVisibility(0);
        // Reporting that the bars were shown starts a delay: at 1900 ms the flags are still clear,
        // and by 2000 ms the bars are hidden again.
        decor.dispatchSystemUiVisibilityChanged(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(0, decor.getSystemUiVisibility() & BARS_HIDDEN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(BARS_HIDDEN, decor.getSystemUiVisibility() & BARS_HIDDEN);
    }

    @Test
    public void backKeyClosesTheActivity() {
        // Sends a full down and up of the back key, which leaves the activity finishing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    /**
     * Creates the surface as a device does, so the view builds its game, then destroys it again
     * so that the test, not the render thread, runs the frames.
     */
    private PongGame game() {
        surface(SurfaceHolder.Callback::surfaceCreated);
        surface(SurfaceHolder.Callback::surfaceDestroyed);
        // Runs the work waiting on the main looper before the game is read.
        idle();
        return gameView.getPongGame();
    }

    /**
     * Starts play with a touch, then moves the clock start back 120 seconds, the full time the
     * start screen shows, so one frame ends the game on time.
     */
    private PongGame gameOverByClock() throws Exception {
        PongGame game = game();
        touch(MotionEvent.ACTION_DOWN, 200);
        moveClock(game, 120);
        frame();
        assertTrue(game.isGameOver());
        return game;
    }

    /**
     * Passes the view's holder to each callback registered on Robolectric's fake holder, as a
     * device would when its surface changes.
     */
    private void surface(BiConsumer<SurfaceHolder.Callback, SurfaceHolder> event) {
        shadowOf(gameView).getFakeSurfaceHolder().getCallbacks()
                .forEach(callback -> event.accept(callback, gameView.getHolder()));
    }

    /** One pass of the render loop, then the UI changes it posted. */
    private void frame() {
        gameView.update();
        idle();
    }

    private void touch(int action, float y) {
        // Touches land at x 60, where the tests expect them to move the player's paddle; event and
        // down times are 0.
        gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 60, y, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long renderThreads() {
        // Counts every live GameThread in the JVM, not only the one belonging to this view.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof GameThread && thread.isAlive()).count();
    }

    /**
     * Used at launch and after each way of resetting the game.
     */
    private void assertStartScreen() {
        assertEquals("P1: 0", text(R.id.player1Score));
        assertEquals("AI: 0", text(R.id.player2Score));
        assertEquals("120s", text(R.id.timeText));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startMessageText).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gameOverText).getVisibility());
    }

    private void assertColour(int colour, Bitmap frame, float x, float y) {
        // Compares the colours as hex strings so that a failure shows readable ARGB values; the
        // coordinates are cut down to whole pixels.
        assertEquals(Integer.toHexString(activity.getColor(colour)),
                Integer.toHexString(frame.getPixel((int) x, (int) y)));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
