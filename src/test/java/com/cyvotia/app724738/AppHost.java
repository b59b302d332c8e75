/*
 * Drives the app once as a user would see it. It starts the main activity and waits until the
 * flipper has left the loader view. It then prints the header title, each section's name and type,
 * the name of the shown view, the feed rows and, when the error view is up, its message. Last, it
 * draws the window's decor view into a bitmap and writes it out as a PNG.
 */
package com.cyvotia.app724738;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app724738.activity.MainActivity;
import com.cyvotia.app724738.config.Section;
import com.cyvotia.app724738.feed.components.Entity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as its host would (the application from the manifest, then the
 * launcher through its lifecycle), lets its loads finish, prints what the launcher shows and saves
 * a screenshot to target/launcher.png. The start script runs the server stand-in beside it; the
 * default test run leaves this class out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost extends AppTestBase {

	@Test
	public void run() throws Exception {
		final MainActivity main = start(MainActivity.class);
		final ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.main_content_flipper);
		// Leaving the loader view marks the end of the loads, whether they reached a feed, an
		// album or the error page.
		waitFor("the launcher's loads", () -> flipper.getCurrentView().getId() != R.id.loaderview);

		System.out.println("Header:  " + ((TextView) main.findViewById(R.id.titletext)).getText());
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		for (int i = 0; i < sections.getAdapter().getCount(); i++) {
			Section section = (Section) sections.getAdapter().getItem(i);
			System.out.println("Section: " + section.getSectionName() + " (" + section.getSectionType() + ")");
		}
		System.out.println("Showing: " + main.getResources().getResourceEntryName(flipper.getCurrentView().getId()));
		ListView feed = (ListView) main.findViewById(R.id.feedview);
		// The adapter null check lets the loop print no rows when the feed list was never filled,
		// as on the error view.
		for (int i = 0; feed.getAdapter() != null && i < feed.getAdapter().getCount(); i++) {
			Entity entry = (Entity) feed.getAdapter().getItem(i);
			System.out.println("Row:     " + entry.getTitle() + " | " + entry.getSummary());
		}
		if (flipper.getCurrentView().getId() == R.id.errorview) {
			System.out.println("Error:   " + ((TextView) main.findViewById(R.id.error_text)).getText());
		}

		View screen = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. The quality of 100 is ignored for
		// lossless PNG.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File file = new File("target/launcher.png");
		FileOutputStream out = new FileOutputStream(file);
		try {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
