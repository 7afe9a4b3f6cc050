package com.belvaro.utopgd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import com.belvaro.utopgd.activity.ProjectConfig;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * Base of the tests: the app under Robolectric against a fresh in-process server replacement, on
 * a free port so that test runs side by side don't meet (the app's setting is pointed at it).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected AppServer server;

	@Before
	public void startServer() throws Exception {
		server = new AppServer(0, new File("stubs/server/seed"));
		server.start();
		ProjectConfig.getInstence().setServerUrl("http://127.0.0.1:" + server.port() + "/server");
	}

	@After
	public void stopServer() throws InterruptedException {
		awaitRequestsAndImageLoads();
		server.stop();
	}

	/**
	 * Lets the requests and image loads still under way end within this test: their answers are
	 * then dropped with its main looper, instead of reaching the next test's main looper while
	 * Robolectric sets that test up without an application.
	 */
	private static void awaitRequestsAndImageLoads() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		boolean busy = true;
		while (busy && System.currentTimeMillis() < end) {
			busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				Thread.State state = t.getState();
				busy |= (t.getName().startsWith("HttpUtils") || t.getName().startsWith("uil-pool"))
						&& (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED);
			}
			Thread.sleep(10);
		}
	}

	/** Runs the main looper until the condition holds (an answer has come back and been handled). */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Lets the screen draw that many frames, 20 ms apart (views animate only as they are drawn). */
	protected static void frames(Activity screen, int count) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			screen.getWindow().getDecorView().draw(canvas);
		}
	}

	/** Waits for the next thing posted to the main looper (such as a server answer) and runs it. */
	protected static void runPosted() throws InterruptedException {
		waitFor(() -> !shadowOf(Looper.getMainLooper()).isIdle());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
