/*
 * Renders each contact row of the picker list by binding one ContactItem to the contact_item
 * layout. The adapter reads the same list object that the plugin and the click listener mutate, so
 * selection flips show up after notifyDataSetChanged. Per-item colours and the optional photo come
 * from values the loader stored on each item.
 */
package com.solvovio.happlibrary.actions;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvovio.happlibrary.R;

import java.util.List;

public final class ContactAdapter extends ArrayAdapter
{
	final ContactsPlugin owner;
	/**
	 * Same list reference passed to the superclass; getView reads from it by position rather than
	 * through getItem.
	 */
	private List items;
	
	public ContactAdapter(final ContactsPlugin owner, final Activity context, final List items)
	{
		super(context, R.layout.contact_item, items);
		this.owner = owner;
		this.items = items;
	}
	
	@Override
	public final View getView(final int position, View view, final ViewGroup parent)
	{
		final ContactItem item = (ContactItem)items.get(position);
		// Reuses the recycled row when the list passes one, otherwise inflates a fresh
		// contact_item layout without attaching it to the parent.
		View row = view;
		if (row == null)
		{
			row = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contact_item, null);
		}
		if (row != null)
		{
			if (item.selected)
			{
				row.setBackgroundColor(item.selectionColor);
			}
			else
			{
				row.setBackgroundColor(item.backgroundColor);
			}
			final TextView nameView = (TextView)row.findViewById(R.id.contact_name);
			final TextView phoneView = (TextView)row.findViewById(R.id.contact_phone);
			final TextView emailView = (TextView)row.findViewById(R.id.contact_email);
			final ImageView photoView = (ImageView)row.findViewById(R.id.contact_photo);
			nameView.setText(item.name);
			nameView.setTextColor(item.textColor);
			phoneView.setText(item.phone);
			phoneView.setTextColor(item.textColor);
			emailView.setText(item.email);
			emailView.setTextColor(item.textColor);
			// GONE rather than INVISIBLE, so rows without a photo take no image space; a recycled
			// row that showed a photo is hidden again here.
			if (item.photo != null)
			{
				photoView.setImageBitmap(item.photo);
				photoView.setVisibility(View.VISIBLE);
			}
			else
			{
				photoView.setVisibility(View.GONE);
			}
		}
		return row;
	}
}
