/*
 * Opens the HComponent editor activity on one component of a packed app and edits it through its
 * list rows and dialogs, as a user would. row finds the list position of a parameter or output id
 * through editor.options, and click taps that position. Dialogs are reached as the latest
 * ShadowDialog. After each dialog, onWindowFocusChanged(true) is called on the editor before the
 * next row is clicked. Results are read from editor.action; Back ends the editor with RESULT_OK.
 * The app is loaded into the shared Globals.controller, which the After method clears.
 */
package com.solvovio.happlibrary.hcommon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solvovio.happlibrary.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// The component editor on the components of a loaded app: an image panel (7) and a logic block (9)
@RunWith(RobolectricTestRunner.class)
public class HComponentTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private HComponent editor;

	@Before
	public void load() throws Exception {
		// The main panel has a single Integer output, and component 9 has no parameters; a 4x4
		// opaque black a.png is packed as a resource.
		String xml = TestApps.app("1", "<Component Type=\"0\" Id=\"7\" Main=\"yes\"><Output Id=\"536870913\"><Variant Type=\"Integer\" Value=\"0\"/></Output></Component><Component Type=\"5\" Id=\"9\"></Component>");
		Globals.controller = TestApps.start(TestApps.pack(tmp.newFile("a.happ"), xml,
				Collections.singletonMap("a.png", TestApps.png(4, 4, 0xFF000000)), Collections.emptyMap())).controller;
	}

	@After
	public void reset() {
		Globals.controller = null;
		Globals.locked = false;
	}

	private void open(int component) {
		// The component id travels in the "INFO" extra; idle lets the editor's posted setup finish
		// before rows are looked up.
		editor = Robolectric.buildActivity(HComponent.class, new Intent().putExtra("INFO", component)).setup().get();
		TestApps.idle();
	}

	private ListView list() {
		return (ListView) editor.findViewById(R.id.list_view);
	}

	// The row of a parameter or output
	private int row(int id) {
		int i = 0;
		// Linear search of editor.options by item id, so the test does not depend on row order.
		while (((OptionItem) editor.options.get(i)).getItemId() != id)
			i++;
		return i;
	}

	private void click(int id) {
		list().performItemClick(null, row(id), 0);
	}

	private static View inDialog(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	private static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private Object value(int parameter) {
		return editor.action.getParameter(parameter).getValue().getValue();
	}

	@Test
	public void editsParameters() {
		open(7);
		// The text row opens an input dialog; its confirm button reacts to an ACTION_UP touch.
		click(0x10000000);
		((EditText) inDialog(R.id.input)).setText("Door");
		touch(inDialog(R.id.confirm), MotionEvent.ACTION_UP, 0, 0);
		// Gives focus back to the editor, as happens when a dialog closes, before the next row is
		// used.
		editor.onWindowFocusChanged(true);
		click(0x10000006);
		((ListView) inDialog(R.id.dialogList)).performItemClick(null, 2, 0);
		editor.onWindowFocusChanged(true);
		click(0x10000003);
		touch(ColorPickerActivity.wheel, MotionEvent.ACTION_DOWN, 190, 100); // the ring at 0 degrees: red
		touch(ColorPickerActivity.wheel, MotionEvent.ACTION_DOWN, 100, 100); // the centre takes it
		touch(ColorPickerActivity.wheel, MotionEvent.ACTION_UP, 100, 100);
		editor.onWindowFocusChanged(true);
		click(0x10000004);
		((EditText) inDialog(R.id.positionX)).setText("");
		inDialog(R.id.okButton).performClick(); // an empty field: the dialog stays
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		((EditText) inDialog(R.id.positionX)).setText("12");
		inDialog(R.id.okButton).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		editor.onWindowFocusChanged(true);
		// Rows are views of the visible children only, so the first visible position is subtracted
		// from the row index before the checkbox inside it is clicked.
		list().getChildAt(row(0x10000008) - list().getFirstVisiblePosition()).findViewById(R.id.itemCheckBox).performClick();
		editor.onBackPressed();
		assertEquals("Door", value(0x10000000));
		assertEquals("Fixed Size", value(0x10000006));
		assertEquals(0xFFFF0000, value(0x10000003));
		assertEquals(1, value(0x10000008));
		// Only X was entered, so Y keeps 0 in the stored pair.
		assertArrayEquals(new int[] {12, 0}, (int[]) value(0x10000004));
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
	}

	// Picks the logic block's input at the position in the picker of the output "Output 1"
	private Dialog pickInput(int position) {
		// Clicking the output row opens a picker; its item 1 leads to a selection dialog whose
		// list holds the inputs to link to.
		click(0x20000001);
		((ListView) inDialog(R.id.pickerList)).performItemClick(null, 1, 0);
		Dialog selection = ShadowDialog.getLatestDialog();
		((ListView) selection.findViewById(R.id.list)).performItemClick(null, position, 0);
		return selection;
	}

	@Test
	public void linksAndUnlinksOutput() {
		open(7);
		Component output = editor.action.getOutput(0x20000001);
		Globals.controller.getComponent(9).runAction(1073741829, output.getVariant()); // as a played link leaves it: no range
		pickInput(0); // Trigger, an Integer as the output
		editor.picker.onWindowFocusChanged(true);
		editor.onWindowFocusChanged(true);
		assertEquals(1, output.getLinks().size());
		assertTrue(new ComponentLink(9, 1073741829).matches((ComponentLink) output.getLinks().get(0)));
		// Picking the same input a second time removes the link it made.
		pickInput(0);
		editor.picker.onWindowFocusChanged(true);
		editor.onWindowFocusChanged(true);
		assertTrue(output.getLinks().isEmpty());
		// An Integer output cannot be linked to a Double input: type_mismatch is shown and no link
		// is added.
		pickInput(1).onBackPressed(); // Input 1, a Double
		assertEquals(editor.getString(R.string.type_mismatch), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		editor.picker.onWindowFocusChanged(true);
		editor.picker.onBackPressed();
		editor.onWindowFocusChanged(true);
		assertTrue(output.getLinks().isEmpty());
	}

	@Test
	public void savesFormula() throws Exception {
		open(9);
		click(268435457);
		((EditText) inDialog(R.id.conditionEdit)).setText("IN1 > 1");
		((EditText) inDialog(R.id.thenEdit)).setText("2");
		((EditText) inDialog(R.id.elseEdit)).setText("3");
		inDialog(R.id.saveButton).performClick();
		editor.onWindowFocusChanged(true);
		// The condition, then and else fields are joined into one stored string.
		assertEquals("IN1 > 1 then 2 else 3", value(268435457));
		assertEquals(EditorState.IDLE, editor.editorState);
		editor.onBackPressed(); // then played: HPlayer without PATH plays Globals.controller
		Robolectric.buildActivity(HPlayer.class).setup();
		PlayerTest.await(editor.action::isActive);
		// IN1 is given 5.0, so the condition IN1 > 1 holds, and the trigger that follows sets the
		// output to the then value, 2.0.
		editor.action.runAction(1073741825, new TypedValue(5.0, 0.0, 0.0));
		editor.action.runAction(1073741829, new TypedValue(1, 0, 1));
		assertEquals(2.0, editor.action.getOutput(536870913).getVariant().getValue());
	}

	@Test
	public void backLeavesTouchAreaEditor() {
		open(7);
		click(0x1000000D);
		// The touch area editor replaces the list view; Back brings the list back without
		// finishing the activity.
		assertNull(list());
		editor.onBackPressed();
		assertNotNull(list());
		assertFalse(editor.isFinishing());
	}
}
