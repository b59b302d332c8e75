/*
 * Base for the Robolectric tests. start records each activity controller and runs it through
 * setup. waitFor pumps the main looper while background loads finish. After each test, endApp
 * destroys every recorded activity and then the systems held by the static SystemManager, so state
 * does not leak into the next test.
 */
package com.cyvotia.app724738;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts activities as the host does and, after each test, ends them and the app's systems, which
 * live in static singletons across tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Every controller passed to start, kept in order for endApp.
	 */
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	protected Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected <T extends Activity> T start(ActivityController<T> controller) {
		started.add(controller);
		return controller.setup().get();
	}

	protected <T extends Activity> T start(Class<T> type) {
		return start(Robolectric.buildActivity(type));
	}

	/**
	 * Runs the main looper until the condition holds; loads run on worker threads meanwhile.
	 */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// The condition is checked first, so one already true returns at once; otherwise the wait
		// fails after about 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (!Boolean.TRUE.equals(condition.call())) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// idleFor advances the looper clock by 50 ms to run due posts, and the sleep gives
			// worker threads real time to progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void endApp() throws Exception {
		for (ActivityController<?> controller : started) {
			// Activities a test already destroyed itself, like the first album image, are skipped.
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		SystemManager.getInstance().getORMSystem().onDestroy(app());
		SystemManager.getInstance().onDestroy(app());
	}
}
