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
		View item2;
		if ((item2 = view) == null)
		{
			item2 = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contact_item, null);
		}
		if (item2 != null)
		{
			if (item.selected)
			{
				item2.setBackgroundColor(item.selectionColor);
			}
			else
			{
				item2.setBackgroundColor(item.backgroundColor);
			}
			final TextView textView = (TextView)item2.findViewById(R.id.contact_name);
			final TextView textView2 = (TextView)item2.findViewById(R.id.contact_phone);
			final TextView textView3 = (TextView)item2.findViewById(R.id.contact_email);
			final ImageView imageView = (ImageView)item2.findViewById(R.id.contact_photo);
			textView.setText(item.name);
			textView.setTextColor(item.textColor);
			textView2.setText(item.phone);
			textView2.setTextColor(item.textColor);
			textView3.setText(item.email);
			textView3.setTextColor(item.textColor);
			if (item.photo != null)
			{
				imageView.setImageBitmap(item.photo);
				imageView.setVisibility(View.VISIBLE);
			}
			else
			{
				imageView.setVisibility(View.GONE);
			}
		}
		return item2;
	}
}
