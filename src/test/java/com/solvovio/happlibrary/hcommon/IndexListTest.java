/*
 * Opens IndexList on the index array {0, 1, 2} with an image extension filter, and checks the
 * array it returns in "INFO" when Back is pressed. setUp installs a ScreenManager holding a red
 * and a green PNG resource as the shared Globals.controller. Tests add an entry through the file
 * browser, delete one after a confirmation, move one with the edit button, and check that a
 * rebound row clears its old thumbnail. returned presses Back itself, so it must be the last step
 * of a test.
 */
package com.solvovio.happlibrary.hcommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvovio.happlibrary.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexListTest {
	private IndexList list;

	@Before
	public void setUp() {
		Globals.controller = new ScreenManager(Robolectric.buildActivity(Activity.class).setup().get(), "", new Handler());
		Globals.controller.addResource(new ImageFile(TestApps.png(2, 2, 0xFFFF0000), "red.png"));
		Globals.controller.addResource(new ImageFile(TestApps.png(2, 2, 0xFF00FF00), "green.png"));
		// Along with the indexes, the list receives the extensions it passes on to the browser and
		// a TYPE of 0.
		Intent intent = new Intent().putExtra("INFO", new int[] { 0, 1, 2 })
				.putExtra("EXTENSIONS", ".bmp|.jpg|.gif|.png").putExtra("TYPE", 0);
		list = Robolectric.buildActivity(IndexList.class, intent).setup().get();
	}

	@After
	public void tearDown() {
		Globals.controller = null;
	}

	private ListView listView() {
		return (ListView) list.findViewById(R.id.list_view);
	}

	private int[] returned() {
		list.onBackPressed();
		return shadowOf(list).getResultIntent().getIntArrayExtra("INFO");
	}

	@Test
	public void addsPickedImage() throws Exception {
		File image = new File(list.getCacheDir(), "blue.png");
		Files.write(image.toPath(), TestApps.png(2, 2, 0xFF0000FF));
		// Position 3, after the three entries, opens BrowserFile for a result in MODE 1 with the
		// same extension filter.
		listView().performItemClick(null, 3, 0);
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(BrowserFile.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.intent.getIntExtra("MODE", 0));
		assertEquals(".bmp|.jpg|.gif|.png", started.intent.getStringExtra("EXTENSIONS"));
		// The browser's result adds blue.png as resource 3, and its index is appended to the list.
		shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("INFO", image.getPath()));
		assertArrayEquals(new int[] { 0, 1, 2, 3 }, returned());
		assertEquals("blue.png", Globals.controller.getResource(3).getName());
	}

	@Test
	public void deletesEntryAfterYesOnly() {
		listView().performItemClick(null, 1, 0);
		// No keeps the entry; the later Yes removes position 1, leaving {0, 2}. Focus is returned
		// after each dialog, as in the editor tests.
		DialogHelper.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestApps.idle();
		list.onWindowFocusChanged(true);
		listView().performItemClick(null, 1, 0);
		DialogHelper.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApps.idle();
		list.onWindowFocusChanged(true);
		assertArrayEquals(new int[] { 0, 2 }, returned());
	}

	@Test
	public void reusedRowShowsNoOldThumbnail() {
		View row = listView().getAdapter().getView(1, null, listView());
		// Binding a card whose image name has no resource into a row that showed a thumbnail must
		// leave its image view empty.
		new CardItemView(list, 5, "#5", "empty.png", null, false, null).bindView(row);
		assertNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
	}

	@Test
	public void editButtonMovesEntryUp() {
		// The edit button on row 2 swaps that entry with the one above it.
		listView().getAdapter().getView(2, null, listView()).findViewById(R.id.edit_button).performClick();
		assertArrayEquals(new int[] { 0, 2, 1 }, returned());
	}
}
