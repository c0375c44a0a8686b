/*
 * Sets up a full-screen window that keeps the screen on, finds the score, timer and message views,
 * and adds a GameView to the layout's game container. GameView calls the public show, hide and
 * updateScores methods from its game thread, so each of them wraps its view changes in
 * runOnUiThread. System bars are hidden at start, on resume, when focus returns, and two seconds
 * after they reappear.
 */
package com.yourcompany.pong2025;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    private GameView gameView;
    private TextView player1ScoreText;
    private TextView player2ScoreText;
    private TextView timeText;
    private TextView gameOverText;
    private TextView startMessageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen without a title bar, keep the screen on
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The window feature and flags are set before this call, because requestWindowFeature
        // throws once content has been added.
        setContentView(R.layout.activity_main);

        // Initialize UI elements
        player1ScoreText = findViewById(R.id.player1Score);
        player2ScoreText = findViewById(R.id.player2Score);
        timeText = findViewById(R.id.timeText);
        gameOverText = findViewById(R.id.gameOverText);
        startMessageText = findViewById(R.id.startMessageText);

        // Setup game messages
        startMessageText.setText("TAP SCREEN TO START");
        startMessageText.setVisibility(View.VISIBLE);

        // Hide game over text initially
        gameOverText.setVisibility(View.GONE);

        // GameView takes this activity from its context and uses it to send scores and messages
        // back.
        gameView = new GameView(this);
        FrameLayout container = findViewById(R.id.gameContainer);
        // The container comes from activity_main, and the game surface is added to it at runtime.
        container.addView(gameView);

        // Initialize score display
        updateScores(0, 0, PongGame.GAME_TIME);

        // Setup immersive mode
        setupImmersiveMode();
    }

    private void setupImmersiveMode() {
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            // The listener receives the current flags. A cleared FULLSCREEN bit means the bars
            // have come back, for example after a swipe, so they are hidden again 2000 ms later.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                // System UI is visible, hide it after delay
                decorView.postDelayed(() -> hideSystemUI(), 2000);
            }
        });

        hideSystemUI();
    }

    private void hideSystemUI() {
        View decorView = getWindow().getDecorView();
        // IMMERSIVE_STICKY lets a swipe show the bars only for a moment. The LAYOUT_ flags lay the
        // content out as if the bars were absent, so the game view keeps its size when they
        // appear.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hide system UI again when activity resumes
        hideSystemUI();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only done on gaining focus, since returning from a dialog or another window can bring
        // the bars back.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    public void updateScores(int player1Score, int player2Score, int timeRemaining) {
        // Called from the game thread on every frame, so all view changes are posted to the UI
        // thread.
        runOnUiThread(() -> {
            String p1Text = "P1: " + player1Score;
            // Player 2 is the computer paddle, so its label reads AI.
            String p2Text = "AI: " + player2Score;
            String timeTextStr = timeRemaining + "s";

            player1ScoreText.setText(p1Text);
            player2ScoreText.setText(p2Text);
            // The pulse grows both labels to 1.2x over 150 ms, and the end action shrinks them
            // back over 150 ms. It runs only once a score is above zero, so the 0-0 reset leaves
            // the labels still.
            timeText.setText(timeTextStr);

            // Add score animation effect
            if (player1Score > 0 || player2Score > 0) {
                // Scale animation for score update
                player1ScoreText.animate().scaleX(1.2f).scaleY(1.2f).setDuration(150)
                        .withEndAction(() -> {
                            player1ScoreText.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150);
                        });
                player2ScoreText.animate().scaleX(1.2f).scaleY(1.2f).setDuration(150)
                        .withEndAction(() -> {
                            player2ScoreText.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150);
                        });
            }
        });
    }

    public void showGameOver(boolean player1Won) {
        runOnUiThread(() -> {
            // The winner flag comes from GameView, which counts a tie as an AI win.
            String winnerText = player1Won ? "PLAYER 1 WINS!" : "AI WINS!";
            gameOverText.setText(winnerText);
            gameOverText.setVisibility(View.VISIBLE);
            // The start prompt is hidden so that only the result is shown.
            startMessageText.setVisibility(View.GONE);

            // Add dramatic game over animation
            gameOverText.setAlpha(0f);
            // The text starts at half size and fully transparent, then fades in and grows to full
            // size over 800 ms.
            gameOverText.setScaleX(0.5f);
            gameOverText.setScaleY(0.5f);
            gameOverText.animate()
                    .alpha(1f)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(800)
                    .start();
        });
    }

    public void hideGameOver() {
        runOnUiThread(() -> {
            // resetGame calls this; GameView's tap reset relies on showStartMessage hiding this
            // text instead.
            gameOverText.setVisibility(View.GONE);
        });
    }

    public void showStartMessage() {
        runOnUiThread(() -> {
            // Also hides the game-over text, so a single call brings the screen back to its
            // opening state.
            startMessageText.setText("TAP SCREEN TO START");
            startMessageText.setVisibility(View.VISIBLE);
            gameOverText.setVisibility(View.GONE);
        });
    }

    public void hideStartMessage() {
        runOnUiThread(() -> {
            startMessageText.setVisibility(View.GONE);
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Method to reset game (can be called when game over)
    public void resetGame() {
        if (gameView != null && gameView.getPongGame() != null) {
            // Does nothing until GameView has built its PongGame. After that, it resets the model
            // and every on-screen text to the opening state.
            gameView.getPongGame().resetGame();
            hideGameOver();
            showStartMessage();
            updateScores(0, 0, PongGame.GAME_TIME);
        }
    }
}
