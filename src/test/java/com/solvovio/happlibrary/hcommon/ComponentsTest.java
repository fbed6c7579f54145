/*
 * Checks on Robolectric that the component chooser activity returns the type of the clicked row as
 * the "INFO" int extra of its result intent. It also checks that, while Globals.locked is set,
 * clicking type 6 leaves the chooser open with no result and shows the component_locked alert,
 * while type 1 is still returned. Each call to pick starts a fresh chooser. The After method
 * clears the shared Globals so that other tests start unlocked and without a controller.
 */
package com.solvovio.happlibrary.hcommon;

import android.app.Activity;
import android.os.Handler;
import android.widget.ListView;

import com.solvovio.happlibrary.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
	@After
	public void reset() {
		// Globals is static state shared across tests, so both fields must be cleared here or a
		// locked flag would leak into the next test.
		Globals.controller = null;
		Globals.locked = false;
	}

	// Picks the row of a component type on a new chooser
	private static Components pick(int type) {
		Components chooser = Robolectric.setupActivity(Components.class);
		// The row position is looked up in the entries list by component type, then that position
		// is clicked in the list view.
		int i = 0;
		while (((EntryRowView) chooser.entries.get(i)).getComponentType() != type)
			i++;
		((ListView) chooser.findViewById(R.id.list_view)).performItemClick(null, i, 0);
		return chooser;
	}

	@Test
	public void returnsTypeAndRefusesLockedOne() {
		// A ScreenManager on a plain activity is installed as the controller before any chooser is
		// opened.
		Globals.controller = new ScreenManager(Robolectric.setupActivity(Activity.class), "Test", new Handler());
		assertEquals(6, shadowOf(pick(6)).getResultIntent().getIntExtra("INFO", -1));
		Globals.locked = true;
		// With the lock on, the same type is refused: the activity keeps running and no result
		// intent is set.
		Components chooser = pick(6);
		assertFalse(chooser.isFinishing());
		assertNull(shadowOf(chooser).getResultIntent());
		assertEquals(chooser.getString(R.string.component_locked), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The lock does not refuse every type: type 1 is still returned while locked.
		assertEquals(1, shadowOf(pick(1)).getResultIntent().getIntExtra("INFO", -1));
	}
}
