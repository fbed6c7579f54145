/*
 * Plays an app with two fixed 100x100 image panels (7 and 8) and a counters component (9) in
 * HPlayer, and checks how panel 7 responds to touch and to editing. Its touch area output and
 * Overlapping output each increase one counter, which the tests read through counter. Other tests
 * open the touch area, Overlapping and position editors through editParameter and check the int
 * arrays stored in the panel's parameters. start sets the shared player and panel fields that
 * every test uses.
 */
package com.solvovio.happlibrary.hcommon;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.solvovio.happlibrary.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

// ImagePanel's touch areas, Overlapping and parameter editors, on panels 7 and 8 and counter 9
@RunWith(RobolectricTestRunner.class)
public class ImagePanelTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private HPlayer player;
	private BaseComponent panel;

	static String param(int id, String type, String value) {
		// A Type 0 parameter holding one variant of the given type and value text.
		return "<Parameter Id=\"" + id + "\" Type=\"0\"><Variant Type=\"" + type + "\" Value=\"" + value + "\"/></Parameter>";
	}

	// an output linked to an action of counter 9
	static String output(int id, int action) {
		return "<Output Id=\"" + id + "\"><Link ComponentID=\"9\" InputID=\"" + action + "\"/><Variant Type=\"Integer\" Value=\"0\" RangeMin=\"0\" RangeMax=\"1\"/></Output>";
	}

	// a fixed 100x100 panel centred at (x, x)
	static String panel(int id, String name, int x, String more) {
		// Besides the given name and centre, every panel gets the size mode "Fixed%20Size" and a
		// size of 100x100; int[] values are written through AppUtils.intsToHex.
		return "<Component Type=\"0\" Id=\"" + id + "\" Main=\"yes\">" + param(268435456, "String", name)
				+ param(268435462, "String", "Fixed%20Size") + param(268435460, "int[]", AppUtils.intsToHex(new int[] {x, x}))
				+ param(268435461, "int[]", AppUtils.intsToHex(new int[] {100, 100})) + more + "</Component>";
	}

	private void start() throws Exception {
		// The touch area is {10, 10, 50, 50, 100, 100}: left, top, right and bottom within a
		// 100x100 viewport, the same layout the drag test stores. Overlapping lists panel 8.
		String xml = TestApps.app("1", panel(7, "a", 50, param(268435469, "int[]", AppUtils.intsToHex(new int[] {10, 10, 50, 50, 100, 100}))
				+ param(268435479, "int[]", AppUtils.intsToHex(new int[] {8, 0, 0, 0, 0, 0, 0, 0}))
				+ output(536870913, 1073741825) + output(536870921, 1073741827)) + panel(8, "b", 60, "")
				+ "<Component Type=\"10\" Id=\"9\">" + param(268435458, "Integer", "1") + param(268435462, "Integer", "1") + "</Component>");
		player = TestApps.start(TestApps.pack(tmp.newFile("p.happ"), xml,
				Collections.singletonMap("a.png", TestApps.png(4, 4, 0xFFFF0000)), Collections.emptyMap()));
		panel = player.controller.getComponent(7);
	}

	private int counter(int output) {
		return (Integer) player.controller.getComponent(9).getOutput(output).getVariant().getValue();
	}

	private static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@After
	public void reset() {
		Globals.controller = null;
	}

	@Test
	public void touchInsideAreaFiresItsOutputOnly() throws Exception {
		start();
		View overlay = player.controller.getOverlay();
		// The ratios below need a laid-out container, so a zero size would make the test
		// meaningless.
		int w = player.controller.container.getWidth(), h = player.controller.container.getHeight();
		assertTrue(w > 0 && h > 0);
		// In viewport units 0.8 of the width is x = 80, outside left 10 to right 50, so nothing
		// fires. At 0.3 the point is (30, 30), inside the area, so the counter becomes 1.
		touch(overlay, MotionEvent.ACTION_DOWN, w * 0.8f, h * 0.3f);
		assertEquals(0, counter(0x20000001));
		touch(overlay, MotionEvent.ACTION_DOWN, w * 0.3f, h * 0.3f);
		assertEquals(1, counter(0x20000001));
	}

	@Test
	public void overlappingPanelsFireAfterTheDraw() throws Exception {
		start();
		// Drawing detects the overlap, but the output is only fired by posted work, so the counter
		// changes after idle.
		player.controller.getOverlay().draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		assertEquals(0, counter(0x20000002));
		TestApps.idle();
		assertEquals(1, counter(0x20000002));
	}

	@Test
	public void touchAreaEditorStoresDraggedRect() throws Exception {
		start();
		// Back stops playing; editParameter then opens the touch area editor on the player
		// activity.
		player.onBackPressed(); // played, then back to the editor
		panel.editParameter(0x1000000D, player);
		TestApps.idle();
		FrameLayout viewport = player.findViewById(R.id.touchAreaViewport);
		View view = viewport.getChildAt(0);
		// Dragging from (40, 30) to (10, 60) stores min and max on each axis, {10, 30, 40, 60},
		// followed by the viewport's width and height.
		touch(view, MotionEvent.ACTION_DOWN, 40, 30);
		touch(view, MotionEvent.ACTION_UP, 10, 60);
		assertTrue(viewport.getWidth() > 0);
		assertArrayEquals(new int[] {10, 30, 40, 60, viewport.getWidth(), viewport.getHeight()},
				(int[]) panel.getParameter(0x1000000D).getValue().getValue());
		Globals.controller = player.controller; // played again: only the new touch area fires its output
		Robolectric.buildActivity(HPlayer.class).setup();
		PlayerTest.await(panel::isActive);
		int w = player.controller.container.getWidth(), h = player.controller.container.getHeight();
		touch(player.controller.getOverlay(), MotionEvent.ACTION_DOWN, w * 0.45f, h * 0.3f);
		assertEquals(0, counter(0x20000001));
		// The point (25, 45) in viewport units, scaled to the container, lies inside the new area
		// (x 10 to 40, y 30 to 60).
		touch(player.controller.getOverlay(), MotionEvent.ACTION_DOWN, w * 25 / viewport.getWidth(), h * 45 / viewport.getHeight());
		assertEquals(1, counter(0x20000001));
	}

	@Test
	public void overlappingDialogTogglesId() throws Exception {
		start();
		panel.editParameter(0x10000017, player);
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.componentList);
		View row = list.getAdapter().getView(0, null, list);
		int[] ids = (int[]) panel.getParameter(0x10000017).getValue().getValue();
		list.performItemClick(row, 0, 0);
		// ids is the parameter's own array read before the click, so the dialog edits it in place:
		// the first click zeroes entry 0 and darkens the row, and the second click puts 8 back.
		assertEquals(0, ids[0]);
		assertEquals(0xFF707000, ((ColorDrawable) row.getBackground()).getColor());
		list.performItemClick(row, 0, 0);
		assertEquals(8, ids[0]);
		assertEquals(0xFFC0C000, ((ColorDrawable) row.getBackground()).getColor());
	}

	@Test
	public void positionDialogWritesPair() throws Exception {
		start();
		panel.editParameter(0x10000004, player);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.positionX)).setText("12");
		((EditText) dialog.findViewById(R.id.positionY)).setText("34");
		dialog.findViewById(R.id.okButton).performClick();
		// OK writes both fields as one {x, y} pair and closes the dialog.
		assertArrayEquals(new int[] {12, 34}, (int[]) panel.getParameter(0x10000004).getValue().getValue());
		assertFalse(dialog.isShowing());
	}
}
