/*
 * Checks session reporting to the backend across app starts: sessions made while the server is
 * down are kept and sent at a later start, and a saved session survives save and restore with its
 * times and type. count tallies server log lines by prefix, so each check counts one kind of call.
 */
package com.cyvotia.app724738;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app724738.activity.MainActivity;
import com.cyvotia.app724738.session.Session;
import com.cyvotia.app724738.session.SessionQueue;
import com.cyvotia.app724738.session.SessionType;

import org.junit.Test;

/**
 * Sessions reach the backend; while it is down they are kept and sent at a later start.
 */
public class SessionTest extends AppTestBase {

	private static int count(TestServer server, String line) {
		int n = 0;
		for (String logged : server.log()) {
			if (logged.startsWith(line)) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void sessionsAreReportedAndKeptWhileTheServerIsDown() throws Exception {
		TestServer server = new TestServer().start();
		try {
			start(MainActivity.class);
			// The first start reports one new user and one session.
			waitFor("new user and session calls", () -> count(server, "session new_user") >= 1
					&& count(server, "session session") == 1);
			assertEquals(1, count(server, "session new_user"));
			endApp();
			server.stop();

			// This start runs with the server stopped, so its session must be kept.
			start(MainActivity.class);
			endApp();

			server.start();
			start(MainActivity.class);
			// After the restart the kept session and the new one both arrive, none is refused, and
			// no new-user call repeats.
			waitFor("kept and new session calls", () -> count(server, "session session") >= 2);
			assertEquals(0, count(server, "session refused"));
			assertEquals(0, count(server, "session new_user"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void savedSessionsAreRestoredWithTheirTimesAndType() throws Exception {
		Session open = new Session(SessionType.OPEN);
		open.start();
		open.stop();
		assertTrue(open.save(app()));
		app().openFileOutput("config.json", 0).close();

		SessionQueue queue = new SessionQueue();
		queue.restore(app());
		assertEquals(1, queue.size());
		Session restored = queue.dequeue();
		assertEquals(SessionType.OPEN, restored.getSessionType());
		assertEquals(open.getStartTimeMS(), restored.getStartTimeMS());
		assertEquals(open.getEndTimeMS(), restored.getEndTimeMS());

		// destroy removes the saved sessions, so a later restore finds none.
		queue.destroy(app());
		queue.restore(app());
		assertEquals(0, queue.size());
	}
}
