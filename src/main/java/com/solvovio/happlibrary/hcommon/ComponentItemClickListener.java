/*
 * Handles taps in the component picker list. It reads the EntryRowView at the tapped position from
 * the Components screen's entries. An enabled component is refused with a "locked" message while
 * Globals.locked is set; otherwise the component's type is returned as the INFO extra with
 * RESULT_OK and the picker activity finishes.
 */
package com.solvovio.happlibrary.hcommon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solvovio.happlibrary.R;

final class ComponentItemClickListener implements
		AdapterView.OnItemClickListener {
	final Components components;
	private final Activity activity;

	ComponentItemClickListener(final Components components, final Activity activity) {
		super();
		this.components = components;
		this.activity = activity;
	}

	public final void onItemClick(final AdapterView<?> adapter, final View view,
			final int position, final long id) {
		final EntryRowView item = (EntryRowView) this.components.entries
				.get(position);
		// Only enabled components are blocked by the lock; a disabled one is still returned when
		// Globals.locked is set.
		if (item.getComponent().isEnabled() && Globals.locked) {
			DialogHelper.showMessage(this.activity,
					this.components.getString(R.string.component_locked));
		} else {
			final Intent intent = new Intent();
			intent.putExtra("INFO", item.getComponentType());
			this.activity.setResult(Activity.RESULT_OK, intent);
			this.activity.finish();
		}
	}
}
