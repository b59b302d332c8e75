package com.cyvotia.app724738;

import static org.junit.Assert.assertEquals;

import com.cyvotia.app724738.activity.MainActivity;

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
			waitFor("new user and session calls", () -> count(server, "session new_user") >= 1
					&& count(server, "session session") == 1);
			endApp();
			server.stop();

			start(MainActivity.class);
			endApp();

			server.start();
			start(MainActivity.class);
			waitFor("kept and new session calls", () -> count(server, "session session") >= 2);
			assertEquals(0, count(server, "session refused"));
		} finally {
			server.stop();
		}
	}
}
