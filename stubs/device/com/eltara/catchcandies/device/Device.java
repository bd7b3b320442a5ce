/*
 * Stand-in for the phone that the game runs on: its display thread, touch screen, keys and sound
 * device. It starts the real CatchCandiesActivity under Robolectric exactly as Android would
 * (onCreate -> initialize -> create), then does what the GL thread would: onSurfaceCreated,
 * onSurfaceChanged(800, 480) and onDrawFrame once a frame, paced in real time, on a thread of its
 * own. Taps and keys go in as MotionEvents and KeyEvents on the game's view, so libGDX's own
 * AndroidInput takes them. The main looper runs, with Robolectric's clock following the wall clock.
 */
package com.eltara.catchcandies.device;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.eltara.catchcandies.CatchCandiesActivity;
import com.eltara.catchcandies.screens.GameScreen;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class Device {
	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;
	private static final long FRAME_NANOS = 1000000000L / 60;
	private static final String[] STATES = {"", "COURSE", "TARGET", "PAUSE", "RUN", "LEAD_TO_SCORE", "END", "PLAY_ON_ADD_LEAD"};

	public final ActivityController<CatchCandiesActivity> controller;
	public final CatchCandiesActivity activity;
	/** Prints each change of screen and of the game stage's state when set. */
	public boolean log;

	private final AndroidGraphics graphics;
	private final Thread glThread;
	private final long startNanos = System.nanoTime();
	private volatile boolean running = true;
	private volatile Throwable failure;
	private String shown = "";

	public Device() {
		// Sound device: every music file opens and prepares at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(CatchCandiesActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		glThread = new Thread(this::display, "GLThread");
		glThread.start();
	}

	private void display() {
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);
		try {
			graphics.onSurfaceCreated(gl, null);
			graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
			long next = System.nanoTime();
			while (running) {
				synchronized (this) {
					graphics.onDrawFrame(gl);
					report();
				}
				next += FRAME_NANOS;
				long wait = next - System.nanoTime();
				if (wait > 0) {
					Thread.sleep(wait / 1000000, (int) (wait % 1000000));
				} else {
					next = System.nanoTime();
				}
			}
		} catch (Throwable t) {
			failure = t;
		}
	}

	private void report() {
		if (!log || activity.mGame == null) return;
		Screen screen = activity.mGame.getScreen();
		String now = screen == null ? "none" : screen.getClass().getSimpleName();
		if (screen instanceof GameScreen && ((GameScreen) screen).getGameStage() != null) {
			now += " " + STATES[((GameScreen) screen).getGameStage().getState()];
		}
		if (!now.equals(shown)) {
			shown = now;
			System.out.printf("%6.2fs  %s%n", seconds(), now);
		}
	}

	/** Seconds since the device started. */
	public double seconds() {
		return (System.nanoTime() - startNanos) / 1e9;
	}

	/** Reads the game between two frames. */
	public synchronized <T> T read(Callable<T> reader) {
		try {
			return reader.call();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Lets the device run for the given wall-clock time, running the main looper meanwhile. */
	public void run(double seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (System.nanoTime() < end) {
			step();
		}
	}

	/** Runs until the condition holds between two frames, or the time is up; tells which. */
	public boolean waitFor(Callable<Boolean> condition, double seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (!read(condition)) {
			if (System.nanoTime() > end) return false;
			step();
		}
		return true;
	}

	private long lastStep = System.nanoTime();

	private void step() {
		if (failure != null) throw new IllegalStateException("the display thread stopped", failure);
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		long now = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastStep));
		lastStep = now;
	}

	private View view() {
		return graphics.getView();
	}

	private void touch(int action, float x, float y, long downTime) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap at screen pixel (x, y), y down from the top as on the phone. */
	public void tap(float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y, down);
		run(0.1);
		touch(MotionEvent.ACTION_UP, x, y, down);
		run(0.1);
	}

	/** A drag from one screen pixel to another, taking the given time. */
	public void drag(float x1, float y1, float x2, float y2, double seconds) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x1, y1, down);
		int steps = Math.max(2, (int) (seconds * 30));
		for (int i = 1; i <= steps; i++) {
			run(seconds / steps);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, down);
		}
		touch(MotionEvent.ACTION_UP, x2, y2, down);
		run(0.1);
	}

	/** Presses and releases a key, e.g. KeyEvent.KEYCODE_BACK. */
	public void key(int keyCode) {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		run(0.1);
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		run(0.1);
	}

	/** Sends the activity to the background, as the home button would. */
	public void pause() {
		controller.pause();
		// libGDX lets onPause return once a frame has taken the pause, before that frame pauses the
		// game; no person comes back before it ends, so wait for it. The frame is either this
		// device's or the one libGDX queues on the view's own GL thread, which runs events in order.
		CountDownLatch queued = new CountDownLatch(1);
		((GLSurfaceView) view()).queueEvent(queued::countDown);
		try {
			if (!queued.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("the view's GL thread stopped");
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		read(() -> null);
		controller.stop();
	}

	/** Brings the activity back to the foreground. */
	public void resume() {
		controller.restart().start().resume();
	}

	/** Stops the display thread and, unless the game asked to end the process, destroys the activity. */
	public void close() {
		running = false;
		try {
			glThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (!CatchCandiesActivity.isExit) {
			controller.pause().stop().destroy();
		}
	}
}
