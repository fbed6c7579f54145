/*
 * Plays a small app in HPlayer and drives its file chooser component through actions and views.
 * show builds the app XML, starts the player, and sends the folder, the data and then the show
 * action. It then returns the browser view, which the chooser adds as the second child of the
 * content frame. Tests type a file name and tap the create button, or press Back. They then check
 * the written file, the chooser's path output, the counter outputs, and whether the chooser view
 * is still shown. show sets the player and chooser fields, which content and counter read
 * afterwards.
 */
package com.solvovio.happlibrary.hcommon;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

// FileChooser (7) in the player: Selected and Canceled trigger counters 1 and 2 of a CountersPlugin (9)
@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private HPlayer player;
	private BaseComponent chooser;

	/**
	 * An output of component 7 linked to input `input` of component 9, carrying an Integer variant
	 * ranged 0 to 1.
	 */
	private static String output(int id, int input) {
		return "<Output Id=\"" + id + "\"><Link ComponentID=\"9\" InputID=\"" + input
				+ "\"/><Variant Type=\"Integer\" Value=\"1\" RangeMin=\"0\" RangeMax=\"1\"/></Output>";
	}

	/**
	 * A Type 0 parameter of the counters component holding Integer 1.
	 */
	private static String increment(int id) {
		return "<Parameter Id=\"" + id + "\" Type=\"0\"><Variant Type=\"Integer\" Value=\"1\"/></Parameter>";
	}

	// Starts the app and shows the chooser in dir; returns the browser's view
	private ViewGroup show(File dir, byte[] data) throws Exception {
		String xml = TestApps.app("1", "<Component Type=\"2\" Id=\"7\">" + output(536870914, 1073741825)
				+ output(536870915, 1073741827) + "</Component><Component Type=\"10\" Id=\"9\" Main=\"yes\">"
				+ increment(268435458) + increment(268435462) + "</Component>");
		player = TestApps.start(TestApps.pack(tmp.newFile("a.happ"), xml, Collections.emptyMap(), Collections.emptyMap()));
		chooser = player.controller.getComponent(7);
		// The folder and the bytes are delivered first; the show action, with value 1 in range 0
		// to 1, comes last and opens the chooser over them.
		chooser.runAction(1073741827, new TypedValue(dir.getPath()));
		chooser.runAction(1073741828, new TypedValue(data));
		chooser.runAction(1073741825, new TypedValue(1, 0, 1));
		// idle runs the posted UI work; only after it does the content frame hold the added
		// chooser as its second child.
		TestApps.idle();
		assertEquals(2, content().getChildCount());
		return (ViewGroup) content().getChildAt(1);
	}

	private ViewGroup content() {
		return (ViewGroup) player.findViewById(android.R.id.content);
	}

	private int counter(int id) {
		// Reads the Integer value of an output on component 9, so each test sees how often a
		// chooser event reached the counters.
		return (Integer) player.controller.getComponent(9).getOutput(id).getVariant().getValue();
	}

	@Test
	public void createFileWritesDataUnderTypedNameAndFiresPathAndSelected() throws Exception {
		File dir = tmp.newFolder("out");
		// Child 1 of the browser is the create row: child 0 is the name field and child 1 the
		// create button.
		ViewGroup row = (ViewGroup) show(dir, new byte[] { 1, 2, 3 }).getChildAt(1);
		((EditText) row.getChildAt(0)).setText("saved.bin");
		// A lone ACTION_UP is enough to trigger the create button; no ACTION_DOWN is sent first.
		row.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		TestApps.idle();
		File saved = new File(dir, "saved.bin");
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(saved.toPath()));
		// The chooser's path output holds the full path, which is the folder joined with the typed
		// name.
		assertEquals(saved.getPath(), chooser.getOutput(536870913).getVariant().getValue());
		assertEquals(1, counter(536870913));
		// After a successful save the chooser removes itself, leaving one child, and the player
		// keeps running.
		assertEquals(1, content().getChildCount());
		assertFalse(player.isFinishing());
	}

	@Test
	public void createFileThatCannotBeWrittenKeepsTheChooser() throws Exception {
		ViewGroup row = (ViewGroup) show(tmp.newFolder("out"), new byte[] { 1 }).getChildAt(1);
		((EditText) row.getChildAt(0)).setText("no/such.bin"); // in a folder that is not there
		row.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		TestApps.idle();
		assertEquals(0, counter(536870913)); // no Selected
		assertEquals(2, content().getChildCount()); // still shown, for another name or Back
	}

	@Test
	public void backWhileShownFiresCanceledAndKeepsPlaying() throws Exception {
		// The root folder and an empty byte array are enough here, since nothing is written.
		show(tmp.getRoot(), new byte[0]);
		player.onBackPressed();
		TestApps.idle();
		assertEquals(1, counter(536870914));
		assertEquals(0, counter(536870913));
		// Back only closes the chooser and fires Canceled; it does not finish the player activity.
		assertEquals(1, content().getChildCount());
		assertFalse(player.isFinishing());
	}
}
