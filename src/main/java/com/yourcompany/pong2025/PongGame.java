package com.yourcompany.pong2025;

import android.graphics.RectF;

/**
 * Game model in pixels. Player 1's paddle is on the left and the AI's on the right, with play
 * confined between topBoundary and bottomBoundary. All speeds are per update call, that is per
 * frame.
 */
public class PongGame {
    // Game dimensions and physics constants
    private static final int PADDLE_WIDTH = 25;
    private static final int PADDLE_HEIGHT = 150;
    private static final int BALL_SIZE = 20;
    private static final float BALL_SPEED = 12f;
    private static final float PADDLE_SPEED = 15f;

    // Game state
    private int screenWidth, screenHeight;
    private int topBoundary, bottomBoundary;
    private RectF player1Paddle;
    private RectF player2Paddle;
    private float ballX, ballY;
    private float ballSpeedX, ballSpeedY;
    private float ballRadius;

    // Game logic
    private int player1Score, player2Score;
    private boolean gameStarted;
    private boolean gameOver;
    private static final int WIN_SCORE = 10;
    static final int GAME_TIME = 120; // seconds (2 minutes)
    private long gameStartTime;
    private int timeRemaining;
    private boolean timerStarted = false;

    // AI state
    private int aiDelayCounter = 0;
    /**
     * The AI retargets on every fourth update (counter 0 to 3) and keeps moving toward the old
     * target in between.
     */
    private static final int AI_REACTION_TIME = 3;
    private float targetY;

    public PongGame(int screenWidth, int screenHeight) {
        // Defaults match the 80 px top offset that GameView uses.
        this(screenWidth, screenHeight, 80, screenHeight);
    }

    public PongGame(int screenWidth, int screenHeight, int topBoundary, int bottomBoundary) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.topBoundary = topBoundary;
        this.bottomBoundary = bottomBoundary;
        resetGame();
    }

    /**
     * Unlike resetGame, this keeps scores and timer and only recentres paddles and ball.
     */
    public void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
        this.bottomBoundary = height;
        resetPaddles();
        resetBall();
    }

    public void setScreenSize(int width, int height, int topBoundary, int bottomBoundary) {
        this.screenWidth = width;
        this.screenHeight = height;
        this.topBoundary = topBoundary;
        this.bottomBoundary = bottomBoundary;
        resetPaddles();
        resetBall();
    }

    /**
     * resetBall's alternating serve is overridden by the random direction chosen below.
     */
    public void resetGame() {
        player1Score = 0;
        player2Score = 0;
        gameStarted = false;
        gameOver = false;
        timerStarted = false;
        timeRemaining = GAME_TIME;
        gameStartTime = 0;

        resetPaddles();
        resetBall();

        // Randomize initial ball direction
        ballSpeedX = (Math.random() > 0.5 ? 1 : -1) * BALL_SPEED;
        // Vertical speed is uniform in [-6, 6).
        ballSpeedY = (float)(Math.random() * BALL_SPEED - BALL_SPEED/2);
    }

    private void resetPaddles() {
        // Example: bounds 80 and 1080 give centerY 580, so the paddles span 505 to 655.
        int centerY = topBoundary + (bottomBoundary - topBoundary) / 2;
        player1Paddle = new RectF(50, centerY - PADDLE_HEIGHT/2,
                50 + PADDLE_WIDTH, centerY + PADDLE_HEIGHT/2);
        // Paddles sit 50 px in from each side edge and are 25 px wide.
        player2Paddle = new RectF(screenWidth - 50 - PADDLE_WIDTH, centerY - PADDLE_HEIGHT/2,
                screenWidth - 50, centerY + PADDLE_HEIGHT/2);
    }

    private void resetBall() {
        // Integer division: a width of 1081 puts the ball at 540.
        ballX = screenWidth / 2;
        ballY = topBoundary + (bottomBoundary - topBoundary) / 2;
        ballRadius = BALL_SIZE / 2f;

        // Alternate ball direction after a point
        if (ballSpeedX > 0) {
            // Flips the previous direction, so after a point the serve heads toward the side that
            // scored. It also drops any speed gained from hits back to 12.
            ballSpeedX = -BALL_SPEED;
        } else {
            ballSpeedX = BALL_SPEED;
        }
        ballSpeedY = (float)(Math.random() * BALL_SPEED - BALL_SPEED/2);
    }

    public void update() {
        // Check for game over conditions
        if (gameOver) return;

        // Update timer only when game has started
        if (timerStarted && gameStartTime > 0) {
            // Example: 30.5 s after the start gives 120 - 30 = 90.
            timeRemaining = Math.max(0, GAME_TIME - (int)((System.currentTimeMillis() - gameStartTime) / 1000));
            if (timeRemaining <= 0) {
                gameOver = true;
                return;
            }
        }

        // Check win condition
        if (player1Score >= WIN_SCORE || player2Score >= WIN_SCORE) {
            // Checked before any movement, so the update after the tenth point ends the game.
            gameOver = true;
            return;
        }

        // Only update ball and AI if game has started
        if (!gameStarted) return;

        // Update ball position
        ballX += ballSpeedX;
        ballY += ballSpeedY;

        // Ball collision with top and bottom boundaries
        if (ballY <= topBoundary + ballRadius) {
            ballSpeedY = -ballSpeedY;
            // Placing the ball back on the edge keeps it from staying past it and reversing again
            // on the next frame.
            ballY = topBoundary + ballRadius;
            // Add some randomness to prevent repetitive patterns
            ballSpeedY += (Math.random() - 0.5) * 2;
            // Adds up to ±1 of jitter, then limits vertical speed to ±14.4.
            ballSpeedY = Math.max(-BALL_SPEED * 1.2f, Math.min(BALL_SPEED * 1.2f, ballSpeedY));
        }
        if (ballY >= bottomBoundary - ballRadius) {
            ballSpeedY = -ballSpeedY;
            ballY = bottomBoundary - ballRadius;
            // Add some randomness
            ballSpeedY += (Math.random() - 0.5) * 2;
            ballSpeedY = Math.max(-BALL_SPEED * 1.2f, Math.min(BALL_SPEED * 1.2f, ballSpeedY));
        }

        // Ball collision with player 1 paddle
        if (ballX <= player1Paddle.right + ballRadius &&
                ballX >= player1Paddle.left &&
                ballY >= player1Paddle.top &&
                ballY <= player1Paddle.bottom) {

            // Calculate where on the paddle the ball hit (0 to 1)
            float hitPosition = (ballY - player1Paddle.top) / PADDLE_HEIGHT;

            // Map hit position to a vertical factor (-1 to +1)
            float offset = hitPosition * 2f - 1f;

            // Slight speed increase with each hit, ball moves away from paddle
            ballSpeedX = Math.min(Math.abs(ballSpeedX) * 1.05f, PADDLE_WIDTH + ballRadius);
            // abs keeps the ball heading right even while it still overlaps the paddle on later
            // frames. A centre hit gives vertical speed 0 and the paddle ends give ±12. Each hit
            // multiplies horizontal speed by 1.05 (12, 12.6, 13.23, ...), up to 35 px, the width
            // of the hit strip, so that a frame's step cannot carry the ball past a paddle.
            ballSpeedY = offset * BALL_SPEED;
        }

        // Ball collision with AI paddle (player2)
        if (ballX >= player2Paddle.left - ballRadius &&
                ballX <= player2Paddle.right &&
                ballY >= player2Paddle.top &&
                ballY <= player2Paddle.bottom) {

            // Calculate where on the paddle the ball hit (0 to 1)
            float hitPosition = (ballY - player2Paddle.top) / PADDLE_HEIGHT;

            // Map hit position to a vertical factor (-1 to +1)
            float offset = hitPosition * 2f - 1f;

            // Slight speed increase with each hit, ball moves away from paddle
            ballSpeedX = -Math.min(Math.abs(ballSpeedX) * 1.05f, PADDLE_WIDTH + ballRadius);
            // Mirror of the player 1 hit: the ball always leaves leftward.
            ballSpeedY = offset * BALL_SPEED;
        }

        // Ball out of bounds (score points)
        if (ballX < -50) {
            // Player 2 scores
            player2Score++;
            resetBall();
            // Cleared here but set again at the end of this same update, because resetBall puts
            // the ball exactly on the centre line. The next serve therefore follows at once.
            gameStarted = false;
        } else if (ballX > screenWidth + 50) {
            // Player 1 scores
            player1Score++;
            resetBall();
            gameStarted = false;
        }

        // AI for player 2 with reaction delay
        updateAI();

        // Resume play once the ball is back at the center
        if (!gameStarted && Math.abs(ballX - screenWidth / 2) < 5) {
            gameStarted = true;
        }
    }

    private void updateAI() {
        // Add slight delay to AI reaction
        if (aiDelayCounter++ >= AI_REACTION_TIME) {
            aiDelayCounter = 0;

            // AI tries to predict ball position
            if (ballSpeedX > 0) { // Ball moving towards AI
                // Calculate where ball will intersect with paddle's x position
                float timeToTravel = (player2Paddle.left - ballX) / ballSpeedX;
                if (timeToTravel > 0) {
                    float predictedY = ballY + (ballSpeedY * timeToTravel);

                    // Keep predicted Y within bounds
                    predictedY = Math.max(topBoundary + PADDLE_HEIGHT/2,
                            Math.min(bottomBoundary - PADDLE_HEIGHT/2, predictedY));

                    targetY = predictedY;
                } else {
                    // Ball has passed paddle, return to center
                    targetY = topBoundary + (bottomBoundary - topBoundary) / 2;
                }
            } else {
                // Ball moving away, return to center
                targetY = topBoundary + (bottomBoundary - topBoundary) / 2;
            }
        }

        // Move AI paddle towards target
        float paddleCenterY = player2Paddle.top + PADDLE_HEIGHT / 2;
        // A 5 px dead zone stops the paddle from oscillating around the target at 15 px per frame.
        if (paddleCenterY < targetY - 5) {
            player2Paddle.top += PADDLE_SPEED;
            player2Paddle.bottom += PADDLE_SPEED;
        } else if (paddleCenterY > targetY + 5) {
            player2Paddle.top -= PADDLE_SPEED;
            player2Paddle.bottom -= PADDLE_SPEED;
        }

        // Keep AI paddle within bounds
        if (player2Paddle.top < topBoundary) {
            // Both edges are reset so the paddle stays exactly PADDLE_HEIGHT tall.
            player2Paddle.top = topBoundary;
            player2Paddle.bottom = topBoundary + PADDLE_HEIGHT;
        }
        if (player2Paddle.bottom > bottomBoundary) {
            player2Paddle.bottom = bottomBoundary;
            player2Paddle.top = bottomBoundary - PADDLE_HEIGHT;
        }
    }

    // Set player 1 paddle position (called from touch input)
    public void setPlayer1PaddlePosition(float y) {
        // Center paddle on touch point
        float newTop = y - PADDLE_HEIGHT / 2;

        // Keep paddle within bounds
        if (newTop < topBoundary) {
            newTop = topBoundary;
        }
        // Example: top 80, touch at y 100 gives newTop 25, raised to 80. In a playfield shorter
        // than 150 px this second clamp wins, and the paddle extends above topBoundary.
        if (newTop > bottomBoundary - PADDLE_HEIGHT) {
            newTop = bottomBoundary - PADDLE_HEIGHT;
        }

        // Update paddle position
        player1Paddle.top = newTop;
        player1Paddle.bottom = newTop + PADDLE_HEIGHT;

        // Start game on first touch if not already started
        if (!gameStarted && !gameOver) {
            // startTimer ignores repeated calls, so the clock runs from the first touch until
            // resetGame.
            gameStarted = true;
            startTimer();
        }
    }

    // Allow activity to control game state
    public void setGameStarted(boolean started) {
        this.gameStarted = started;
        if (started && !timerStarted) {
            startTimer();
        }
    }

    private void startTimer() {
        if (!timerStarted) {
            gameStartTime = System.currentTimeMillis();
            timerStarted = true;
        }
    }

    // Getters for game state
    public boolean isGameStarted() {
        return gameStarted;
    }

    public RectF getPlayer1Paddle() { return player1Paddle; }
    public RectF getPlayer2Paddle() { return player2Paddle; }
    public float getBallX() { return ballX; }
    public float getBallY() { return ballY; }
    public float getBallRadius() { return ballRadius; }
    public int getPlayer1Score() { return player1Score; }
    public int getPlayer2Score() { return player2Score; }
    /**
     * Shows the full 120 s before the first start, and afterwards the value last computed by
     * update().
     */
    public int getTimeRemaining() {
        if (!timerStarted) {
            return GAME_TIME; // Show full time until game starts
        }
        return timeRemaining;
    }
    public boolean isGameOver() { return gameOver; }
    public int getTopBoundary() { return topBoundary; }
    public int getBottomBoundary() { return bottomBoundary; }
}
