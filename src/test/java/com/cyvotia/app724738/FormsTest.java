/*
 * Drives the message form and the login screen through Robolectric against a local test server
 * held as a class rule, so one server serves every test here and its file of received messages can
 * be checked after posting. Outcomes appear as alert dialogs, read through latestDialogMessage,
 * and each check waits for the expected text because the reply comes some time after the click.
 */
package com.cyvotia.app724738;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvotia.app724738.activity.MainActivity;
import com.cyvotia.app724738.login.LoginActivity;
import com.cyvotia.app724738.messagepostage.MessagePostageActivity;

import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The message section and the login screen, posting to the server stand-in.
 */
public class FormsTest extends AppTestBase {

	@ClassRule
	public static final TestServer server = new TestServer();

	/**
	 * Message of the most recent alert dialog, or null when none has been shown yet, so a waiting
	 * condition can poll it before any dialog exists.
	 */
	private static String latestDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	@Test
	public void messageSectionPostsTheTextToTheServer() throws Exception {
		MainActivity main = start(MainActivity.class);
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		// Position 3 in the section list is the message section; the click only queues an intent,
		// which the test then uses to start the form itself.
		sections.performItemClick(sections.getAdapter().getView(3, null, sections), 3, 3);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MessagePostageActivity.class.getName(), intent.getComponent().getClassName());

		MessagePostageActivity form = start(Robolectric.buildActivity(MessagePostageActivity.class, intent));
		EditText text = (EditText) form.findViewById(R.id.message_postage_activity_text_editor);
		Button submit = (Button) form.findViewById(R.id.message_postage_activity_submission_button);
		// Submit stays disabled while the text is empty or only spaces.
		assertFalse(submit.isEnabled());
		text.setText("   ");
		assertFalse(submit.isEnabled());

		text.setText("The bus stop on Quay Street has moved.");
		assertTrue(submit.isEnabled());
		submit.performClick();
		waitFor("outcome", () -> "Your message was sent.".equals(latestDialogMessage()));
		// The server writes each received message followed by a newline.
		assertEquals("The bus stop on Quay Street has moved.\n", new String(Files.readAllBytes(server.messages), "UTF-8"));
	}

	/**
	 * Opens the login screen on the local login URL, fills both fields and submits; the button
	 * must be enabled once both are filled.
	 */
	private LoginActivity login(String user, String password) throws Exception {
		Intent intent = new Intent().putExtra(UiExtra.URL, "http://127.0.0.1:8765/login");
		LoginActivity login = start(Robolectric.buildActivity(LoginActivity.class, intent));
		Button submit = (Button) login.findViewById(R.id.login_activity_submission_button);
		((EditText) login.findViewById(R.id.login_activity_username_field)).setText(user);
		((EditText) login.findViewById(R.id.login_activity_password_field)).setText(password);
		assertTrue(submit.isEnabled());
		submit.performClick();
		return login;
	}

	@Test
	public void knownAccountGoesOnToTheApp() throws Exception {
		LoginActivity login = login("reader", "news2026");
		// A known account starts the main activity and finishes the login screen.
		waitFor("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void wrongPasswordIsRefusedAndALaterFailureSaysWhy() throws Exception {
		LoginActivity login = login("reader", "wrong");
		waitFor("refusal", () -> "The user name or password is not correct.".equals(latestDialogMessage()));
		// A refusal clears the password field but keeps the screen open.
		assertEquals("", ((EditText) login.findViewById(R.id.login_activity_password_field)).getText().toString());
		assertFalse(login.isFinishing());

		// Dismissing the refusal first means the next dialog found is the network error; stopping
		// the server makes the retry fail to connect, and the finally block restarts it for the
		// other tests sharing it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		server.stop();
		try {
			((EditText) login.findViewById(R.id.login_activity_password_field)).setText("news2026");
			login.findViewById(R.id.login_activity_submission_button).performClick();
			waitFor("network error", () -> "The server could not be reached. Check your connection.".equals(latestDialogMessage()));
		} finally {
			server.start();
		}
	}
}
