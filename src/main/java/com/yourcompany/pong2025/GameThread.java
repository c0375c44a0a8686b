/*
 * Runs the game loop on its own thread. Each pass locks the surface's canvas, has the GameView
 * advance and draw the game while holding the holder's lock, posts the canvas, then sleeps off the
 * rest of the frame budget. The loop runs while running is true; GameView sets it before start()
 * and clears it when the surface is destroyed.
 */
package com.yourcompany.pong2025;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class GameThread extends Thread {
    private final SurfaceHolder surfaceHolder;
    private GameView gameView;
    /**
     * Volatile so that a false written from the UI thread through setRunning is seen at the loop's
     * next check.
     */
    private volatile boolean running;
    public static Canvas canvas;
    private static final int MAX_FPS = 60;

    public GameThread(SurfaceHolder surfaceHolder, GameView gameView) {
        this.surfaceHolder = surfaceHolder;
        this.gameView = gameView;
    }

    public void setRunning(boolean isRunning) {
        this.running = isRunning;
    }

    @Override
    public void run() {
        long startTime;
        // In integer math 1000 / 60 is 16 ms, so the loop aims at about 62 frames per second
        // rather than exactly 60.
        long timeMillis = 1000 / MAX_FPS;
        long waitTime;

        while (running) {
            startTime = System.nanoTime();
            canvas = null;

            try {
                canvas = this.surfaceHolder.lockCanvas();
                synchronized (surfaceHolder) {
                    gameView.update();
                    gameView.draw(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (canvas != null) {
                    try {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Calculate time taken for frame processing
            long processingTime = (System.nanoTime() - startTime) / 1000000;
            waitTime = timeMillis - processingTime;

            // Maintain consistent frame rate
            if (waitTime > 0) {
                try {
                    sleep(waitTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
