/*
 * Activity for editing a list of ids passed in the INFO int array. In mode 0 the ids are image
 * resources looked up with getResource; in mode 1 they are media objects looked up with getObject.
 * Each id is shown as a card, followed by a final "add new" card. A file picked through request 10
 * is added and its id appended. A delete whose confirmation comes back YES is applied when the
 * window regains focus. Back returns the current array as INFO with RESULT_OK.
 */
package com.solvovio.happlibrary.hcommon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.solvovio.happlibrary.R;

import java.util.ArrayList;

public class IndexList extends Activity {
	PendingAction action;
	private ArrayList entries;
	private ListView listView;
	private int mode;
	int[] itemIds;
	int selectedIndex;
	String extensions;

	/**
	 * Rebuilds every card from itemIds each time it is called; id 12 is shown as "#12". Modes
	 * other than 0 and 1 show only the add card.
	 */
	final void populateList() {
		entries.clear();
		
		for (int i = 0; i < itemIds.length; i++) {
			ListUpdateTask task = new ListUpdateTask(this, i);
			switch (mode) {
			case 0: {
				ImageFile file = Globals.controller.getResource(itemIds[i]);
				entries.add(new CardItemView(this, itemIds[i],
						'#' + Integer.toString(itemIds[i]), file.getName(),
						file.getBitmap(), false, task));
				break;
			}
			case 1: {
				MediaFile file = Globals.controller.getObject(itemIds[i]);
				entries.add(new CardItemView(this, itemIds[i],
						'#' + Integer.toString(itemIds[i]), file.getFileName(),
						null, false, task));
				break;
			}
			}
		}
		
		final String label = getString(R.string.add_new);
		entries.add(new CardItemView(this, -1, label, "", null, true, null));
		// The add card has id -1 and is always last; its index is passed to the click listener so
		// that card can be told apart from the id cards.
		final int addButtonIndex = entries.size() - 1;
		
		listView.setAdapter(new CardAdapter(this, entries));
		listView.setOnItemClickListener(new IndexItemClickListener(this, addButtonIndex));
	}

	// Swaps the entry at index with the previous one; the first entry wraps around to the end.
	static int[] moveUp(final int[] list, final int index) {
		final int[] newlist = new int[list.length];
		if (index > 0) {
			for (int i = 0; i < index - 1; i++) {
				newlist[i] = list[i];
			}
			newlist[index - 1] = list[index];
			newlist[index] = list[index - 1];
			for (int i = index + 1; i < list.length; i++) {
				newlist[i] = list[i];
			}
			return newlist;
		}
		for (int i = 0; i < list.length - 1; i++) {
			newlist[i] = list[i + 1];
		}
		newlist[list.length - 1] = list[0];
		return newlist;
	}

	protected void onActivityResult(final int requestId, final int resultCode,
			final Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestId) {
			case 10:
				if ((data.getExtras() != null)
						&& (data.getExtras().getString("INFO") != null)
						&& (!data.getExtras().getString("INFO").isEmpty())) {
					int result = -1;
					switch (mode) {
					case 0: {
						ImageFile file = ImageFile.loadFile(
								data.getExtras().getString("INFO"));
						if (file != null) {
							result = Globals.controller.addResource(file);
						}
						break;
					}
					case 1: {
						result = Globals.controller.addObjectByName(
								data.getExtras().getString("INFO"));
						break;
					}
					}
					// A negative result means nothing was added; the list is still rebuilt either
					// way.
					if (result >= 0) {
						final int[] newlist = new int[itemIds.length + 1];
						for (int i = 0; i < itemIds.length; i++) {
							newlist[i] = itemIds[i];
						}
						newlist[itemIds.length] = result;
						itemIds = newlist;
					}
					populateList();
				}
				break;
			}
		}
	}

	public void onBackPressed() {
		final Intent intent = new Intent();
		intent.putExtra("INFO", itemIds);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		action = PendingAction.IDLE;
		selectedIndex = -1;
		if (getIntent().getExtras() != null) {
			itemIds = getIntent().getExtras().getIntArray("INFO");
			extensions = getIntent().getExtras().getString("EXTENSIONS");
			mode = getIntent().getExtras().getInt("TYPE");
		}
		// Without an INFO array the activity ends at once with RESULT_CANCELED and never sets a
		// layout.
		if (itemIds == null) {
			setResult(RESULT_CANCELED, new Intent());
			finish();
		} else {
			setContentView(R.layout.index_list);
			listView = (ListView) findViewById(R.id.list_view);
			entries = new ArrayList();
			populateList();
		}
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		if (hasFocus) {
			switch (action) {
			case IDLE:
				break;
			case DELETE:
				if (DialogHelper.getResult() == ConfirmResult.YES) {
					// selectedIndex must point into itemIds. The copy skips that one slot, so
					// deleting index 1 of [5, 8, 9] leaves [5, 9].
					final int[] newlist = new int[itemIds.length - 1];
					int i = 0;
					int j = 0;
					while (i < itemIds.length) {
						if (i != selectedIndex) {
							newlist[j] = itemIds[i];
							++j;
						}
						++i;
					}
					itemIds = newlist;
					populateList();
				}
				// The action is reset whatever the answer, so a NO simply drops the pending
				// delete.
				action = PendingAction.IDLE;
				break;
			default:
				break;
			}
		}
	}
}
