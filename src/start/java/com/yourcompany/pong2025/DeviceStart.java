package com.yourcompany.pong2025;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start, not a test: Robolectric stands in for the device and creates MainActivity.
 * This class does only the device's part that Robolectric leaves out. It creates the GameView's
 * surface at the screen size, keeps the main looper running, presses the y positions given in
 * -Dtouches (px, comma-separated) about a second apart, runs -Dseconds (default 2) more, prints
 * what the screen says, and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceStart {
    private MainActivity activity;

    @Test
    public void play() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameView gameView = (GameView) ((FrameLayout) activity.findViewById(R.id.gameContainer))
                .getChildAt(0);
        SurfaceHolder holder = gameView.getHolder();
        Set<SurfaceHolder.Callback> callbacks =
                shadowOf(gameView).getFakeSurfaceHolder().getCallbacks();
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, gameView.getWidth(),
                    gameView.getHeight());
        }
        run(500);
        print("start");

        String touches = System.getProperty("touches", "");
        for (String y : touches.isEmpty() ? new String[0] : touches.split(",")) {
            long now = SystemClock.uptimeMillis();
            float x = gameView.getWidth() / 4f;
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(now, now, action, x, Float.parseFloat(y), 0);
                gameView.dispatchTouchEvent(event);
                event.recycle();
            }
            run(1000);
            print("touch at y=" + y);
        }
        run(1000L * Integer.parseInt(System.getProperty("seconds", "2")));
        print("end");

        Bitmap screen = Bitmap.createBitmap(gameView.getWidth(), gameView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        synchronized (holder) {
            gameView.draw(canvas);
        }
        ((View) gameView.getParent().getParent()).draw(canvas);
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/screen.png");

        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceDestroyed(holder);
        }
    }

    /** Keeps the main looper running for the given time, with its clock in step. */
    private void run(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private void print(String when) {
        StringBuilder line = new StringBuilder(when + ": ");
        for (int id : new int[] {R.id.player1Score, R.id.timeText, R.id.player2Score}) {
            line.append(text(id)).append("  ");
        }
        for (int id : new int[] {R.id.startMessageText, R.id.gameOverText}) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
                line.append("| shows \"").append(text(id)).append("\" ");
            }
        }
        System.out.println(line);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
