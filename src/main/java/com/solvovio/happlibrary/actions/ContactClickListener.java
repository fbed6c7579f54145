/*
 * Handles a tap in the contact list: it flips the tapped item's selection, publishes every item
 * still marked as selected on the plugin's outputs, then closes the view. Selection flags stay set
 * between taps, so each publication lists all marked items, not just the tapped one.
 */
package com.solvovio.happlibrary.actions;

import android.view.View;
import android.widget.AdapterView;

import com.solvovio.happlibrary.hcommon.Component;
import com.solvovio.happlibrary.hcommon.Signature;

import java.util.ArrayList;

final class ContactClickListener implements AdapterView.OnItemClickListener
{
	final ContactsPlugin owner;
	
	ContactClickListener(final ContactsPlugin owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onItemClick(final AdapterView parent, final View view, final int position, final long id)
	{
		for (int i = 0; i < owner.items.size(); ++i)
		{
			final ContactItem item = (ContactItem)owner.items.get(i);
			if (i == position)
			{
				item.selected = !item.selected;
			}
		}
		owner.adapter.notifyDataSetChanged();
		final Component component1 = (Component)owner.getOutputs().get(0x20000001);
		// The first entry is always the literal CONTACTS marker, followed by one signature per
		// selected item in list order, each formatted with the filter chosen in activate.
		final ArrayList list = new ArrayList();
		list.add("CONTACTS");
		for (int i = 0; i < owner.items.size(); ++i)
		{
			final ContactItem item = (ContactItem)owner.items.get(i);
			if (item.selected)
			{
				final Signature signature = new Signature(item.name, new String[] { item.phone }, new String[] { item.email });
				list.add(signature.format(owner.filter));
			}
		}
		if (component1.getVariant().setStringArray(list))
		{
			component1.fire();
		}
		// Selected Event is set to 1 and fired only after the contacts output, so its value is
		// already updated when this event fires.
		final Component component2 = (Component)owner.getOutputs().get(0x20000002);
		if (component2.getVariant().setInteger(Integer.valueOf(1)))
		{
			component2.fire();
		}
		owner.hide();
	}
	
}
