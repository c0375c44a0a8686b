/*
 * Hosts the game on a SurfaceView. Surface callbacks start and stop a GameThread, which calls
 * update() and draw() once per frame, and touch input moves the player's paddle and starts or
 * resets play. The PongGame model is built only after layout, in a posted task, so update, draw
 * and touch skip their work while it is null. Scores, time, the start prompt and the game-over
 * text are sent to the owning MainActivity, which is found only when the context is that activity.
 */
package com.yourcompany.pong2025;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    private GameThread thread;
    private PongGame pongGame;
    private Paint paint;
    /**
     * Set once the posted task has built pongGame, so a recreated surface keeps the existing game
     * and its scores instead of building a new one.
     */
    private boolean isInitialized = false;
    private MainActivity mainActivity;

    public GameView(Context context) {
        super(context);
        getHolder().addCallback(this);
        // Created here but started only in surfaceCreated, which replaces it if it has already run
        // and finished.
        thread = new GameThread(getHolder(), this);
        paint = new Paint();
        paint.setAntiAlias(true);
        setFocusable(true);

        // Get reference to MainActivity
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("Pong2025", "surfaceCreated");

        if (!isInitialized) {
            // Initialize the game once the view has been laid out
            this.post(() -> {
                // Playfield runs from a fixed top offset down to the view's bottom
                int topBoundary = 80;
                // getHeight() is read inside the posted task so the view already has its laid-out
                // size. For example, a 1080x2200 view gives a playfield from y 80 to 2200.
                int bottomBoundary = getHeight();

                Log.d("Pong2025", "GameView dimensions: " + getWidth() + "x" + getHeight());
                Log.d("Pong2025", "Boundaries - Top: " + topBoundary + ", Bottom: " + bottomBoundary);

                pongGame = new PongGame(getWidth(), getHeight(), topBoundary, bottomBoundary);
                isInitialized = true;

                // Show initial game state (start message)
                if (mainActivity != null) {
                    mainActivity.showStartMessage();
                }
            });
        }

        // isAlive is false both for a new thread and for one that ended after surfaceDestroyed.
        // Only the ended one is TERMINATED and must be rebuilt, because calling start() on it
        // throws IllegalThreadStateException.
        if (!thread.isAlive()) {
            // A finished thread cannot be started again
            if (thread.getState() == Thread.State.TERMINATED) {
                thread = new GameThread(getHolder(), this);
            }
            thread.setRunning(true);
            thread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("Pong2025", "surfaceChanged: " + width + "x" + height);

        if (pongGame != null) {
            int topBoundary = 80;
            int bottomBoundary = height;
            // Uses the same 80 px top offset as the first setup. setScreenSize recentres the
            // paddles and ball but keeps the scores and the timer.
            pongGame.setScreenSize(width, height, topBoundary, bottomBoundary);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("Pong2025", "surfaceDestroyed");
        // Clearing the flag lets the loop exit after its current frame. join(100) waits at most
        // 100 ms and returns normally even if the thread is still running, which ends this loop,
        // so only an interruption leads to another try, up to 10 in all.
        thread.setRunning(false);
        boolean retry = true;
        int attempts = 0;

        while (retry && attempts < 10) {
            try {
                thread.join(100);
                retry = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Try a few times before giving up
                attempts++;
            }
        }
    }

    public void update() {
        // Runs on the game thread every frame. Once the game is over none of this runs, so
        // showGameOver is sent only on the frame where isGameOver first turns true.
        if (pongGame != null && !pongGame.isGameOver()) {
            pongGame.update();

            // Update UI through MainActivity
            if (mainActivity != null) {
                // MainActivity posts each of these to the UI thread, so calling them from the game
                // thread works; this call is made every frame.
                mainActivity.updateScores(
                        pongGame.getPlayer1Score(),
                        pongGame.getPlayer2Score(),
                        pongGame.getTimeRemaining()
                );

                // Check for game over
                if (pongGame.isGameOver()) {
                    // A tie, such as 3-3 when time runs out, counts as an AI win because the test
                    // is strictly greater.
                    boolean player1Won = pongGame.getPlayer1Score() > pongGame.getPlayer2Score();
                    mainActivity.showGameOver(player1Won);
                }

                // Show/hide start message based on game state
                if (pongGame.isGameStarted() && !pongGame.isGameOver()) {
                    // Called on every frame of play, not only once; it only sets the prompt to
                    // GONE.
                    mainActivity.hideStartMessage();
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw paints the view's own background first, and the playfield colour drawn below
        // then covers it.
        if (canvas != null) super.draw(canvas);
        if (canvas != null && pongGame != null) {
            // Draw background
            canvas.drawColor(getResources().getColor(R.color.pong_background));

            // Draw boundary lines (top and bottom only)
            drawBoundaryLines(canvas);

            // Draw dashed center line
            paint.setColor(getResources().getColor(R.color.pong_net));
            paint.setStrokeWidth(4);
            // Each dash is 20 px long and a new one starts every 35 px, leaving 15 px gaps, from
            // the top boundary down to the bottom one.
            for (int i = pongGame.getTopBoundary(); i < pongGame.getBottomBoundary(); i += 35) {
                canvas.drawLine(getWidth() / 2, i, getWidth() / 2, i + 20, paint);
            }

            // Draw paddles with glow effect
            RectF player1Paddle = pongGame.getPlayer1Paddle();
            RectF player2Paddle = pongGame.getPlayer2Paddle();

            if (player1Paddle != null && player2Paddle != null) {
                // Draw paddle glow
                drawPaddleWithGlow(canvas, player1Paddle, R.color.player1_color);
                drawPaddleWithGlow(canvas, player2Paddle, R.color.player2_color);
            }

            // Draw ball with glow effect
            drawBallWithGlow(canvas);
        }
    }

    private void drawBoundaryLines(Canvas canvas) {
        if (pongGame == null) return;

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);

        // Draw top boundary line
        float topY = pongGame.getTopBoundary();
        canvas.drawLine(0, topY, getWidth(), topY, paint);

        // Draw bottom boundary line
        float bottomY = pongGame.getBottomBoundary();
        canvas.drawLine(0, bottomY, getWidth(), bottomY, paint);
    }

    private void drawPaddleWithGlow(Canvas canvas, RectF paddle, int color) {
        // Draw glow effect
        paint.setColor(getResources().getColor(R.color.glow_effect));
        RectF glowRect = new RectF(
                paddle.left - 5,
                paddle.top - 5,
                paddle.right + 5,
                paddle.bottom + 5
        );
        // The glow is a rectangle 5 px larger on every side, drawn first so that the paddle drawn
        // next sits on top of it.
        canvas.drawRoundRect(glowRect, 10, 10, paint);

        // Draw paddle
        paint.setColor(getResources().getColor(color));
        canvas.drawRoundRect(paddle, 8, 8, paint);
    }

    private void drawBallWithGlow(Canvas canvas) {
        // Draw glow effect
        paint.setColor(getResources().getColor(R.color.glow_effect));
        canvas.drawCircle(pongGame.getBallX(), pongGame.getBallY(), pongGame.getBallRadius() + 5, paint);

        // Draw ball
        paint.setColor(getResources().getColor(R.color.ball_color));
        canvas.drawCircle(pongGame.getBallX(), pongGame.getBallY(), pongGame.getBallRadius(), paint);

        // Draw white highlight toward the upper left
        paint.setColor(Color.WHITE);
        // The highlight is offset a third of the radius up and to the left, with a quarter of the
        // radius as its size; for the radius of 10 that is about 3.3 px of offset and 2.5 px of
        // radius.
        canvas.drawCircle(pongGame.getBallX() - pongGame.getBallRadius() / 3,
                pongGame.getBallY() - pongGame.getBallRadius() / 3,
                pongGame.getBallRadius() / 4, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even with no game yet, so the view keeps getting the rest of each gesture.
        if (pongGame == null) return true;

        if (event.getAction() == MotionEvent.ACTION_MOVE ||
                event.getAction() == MotionEvent.ACTION_DOWN) {

            // Centres the paddle on the finger, clamped to the playfield. When play has not begun
            // and the game is not over, this call also starts the game and the timer.
            pongGame.setPlayer1PaddlePosition(event.getY());

            // Hide start message on first touch and start game
            if (!pongGame.isGameStarted() && !pongGame.isGameOver()) {
                if (mainActivity != null) {
                    mainActivity.hideStartMessage();
                    pongGame.setGameStarted(true);
                }
            }
        }

        // Handle tap to reset when game is over
        if (event.getAction() == MotionEvent.ACTION_DOWN && pongGame.isGameOver()) {
            // On a down event after game over, the paddle move above is discarded because
            // resetGame puts both paddles back in the centre, and the next touch starts a new
            // round.
            pongGame.resetGame();
            if (mainActivity != null) {
                // showStartMessage also hides the game-over text, so this reset needs no separate
                // hide call.
                mainActivity.showStartMessage();
                // The display shows the full time before the next start.
                mainActivity.updateScores(0, 0, PongGame.GAME_TIME);
            }
        }

        return true;
    }

    public PongGame getPongGame() {
        // Null until the posted setup task has run.
        return pongGame;
    }
}
