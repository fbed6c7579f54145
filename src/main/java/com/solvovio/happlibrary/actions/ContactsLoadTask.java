/*
 * Reads the device contacts on a background thread and builds a fresh list of ContactItem objects
 * styled with the plugin's colour parameters. For each contact it runs separate queries for the
 * first email, the first phone number and, when Show Photo is 1, the photo blob, turning missing
 * text into empty strings. The finished list stays in this task's own field and is passed on by
 * posting an AdapterRefreshTask through the controller, instead of writing the plugin's list from
 * this thread.
 */
package com.solvovio.happlibrary.actions;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;

import com.solvovio.happlibrary.R;
import com.solvovio.happlibrary.hcommon.Property;

import java.util.ArrayList;

final class ContactsLoadTask implements Runnable
{
	final ContactsPlugin owner;
	/**
	 * Collected here rather than in owner.items while the loader thread runs.
	 */
	final ArrayList items = new ArrayList();
	
	ContactsLoadTask(final ContactsPlugin owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		// Parameters are read once per load, so colour or photo changes apply only to items of a
		// later load.
		final int backgroundColor = ((Integer)((Property)owner.getParameters().get(Integer.valueOf(0x10000002))).getValue().getValue()).intValue();
		final int textColor = ((Integer)((Property)owner.getParameters().get(Integer.valueOf(0x10000003))).getValue().getValue()).intValue();
		final int selectionColor = ((Integer)((Property)owner.getParameters().get(Integer.valueOf(0x10000004))).getValue().getValue()).intValue();
		final boolean showPhoto = ((Integer)((Property)owner.getParameters().get(Integer.valueOf(0x10000001))).getValue().getValue()).intValue() == 1;
		final ContentResolver contentResolver = owner.getActivity().getContentResolver();
		final Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		while (cursor.moveToNext())
		{
			// A contact with no id falls back to "0", which the follow-up queries then use as
			// their contact_id argument.
			String id = cursor.getString(cursor.getColumnIndex("_id"));
			String name = cursor.getString(cursor.getColumnIndex("display_name"));
			if (id == null)
			{
				id = "0";
			}
			if (name == null)
			{
				name = "";
			}
			// contacts whose display name contains '@' are skipped
			if (!name.contains("@"))
			{
				String email = "";
				final Cursor emails = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, "contact_id = ?", new String[] { id }, null);
				if (emails != null)
				{
					// Only the first email row is kept; data1 is the address column for email
					// rows.
					email = emails.moveToNext() ? emails.getString(emails.getColumnIndex("data1")) : "";
					emails.close();
				}
				String phone;
				// has_phone_number is parsed as an integer; the phone table is queried only when
				// it is above zero, and again only its first row is used.
				if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("has_phone_number"))) > 0)
				{
					final Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[] { id }, null);
					if (phones.moveToNext())
					{
						phone = phones.getString(phones.getColumnIndex("data1"));
					}
					else
					{
						phone = "";
					}
					phones.close();
				}
				else
				{
					phone = "";
				}
				final ContactItem item = new ContactItem(owner);
				item.backgroundColor = backgroundColor;
				item.textColor = textColor;
				item.selectionColor = selectionColor;
				item.name = name;
				if (phone == null)
				{
					phone = "";
				}
				item.phone = phone;
				if (email == null)
				{
					email = "";
				}
				item.email = email;
				if (showPhoto)
				{
					final Cursor data = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, "contact_id = ? AND mimetype = ?", new String[] { id, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE }, null);
					byte[] blob;
					if (data.moveToFirst())
					{
						// data15 is the photo blob column for rows of the photo mimetype.
						blob = data.getBlob(data.getColumnIndex("data15"));
					}
					else
					{
						blob = null;
					}
					data.close();
					Bitmap bitmap;
					if (blob != null)
					{
						bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
					}
					else
					{
						// Contacts without a stored photo get the default_photo drawable instead.
						bitmap = BitmapFactory.decodeResource(owner.getActivity().getResources(), R.drawable.default_photo);
					}
					// Stored and default bitmaps alike are scaled to 64 by 64 pixels with
					// filtering; a bitmap that fails to decode leaves photo null, which the
					// adapter shows as a hidden image.
					item.photo = (bitmap == null) ? null : Bitmap.createScaledBitmap(bitmap, 64, 64, true);
				}
				else
				{
					item.photo = null;
				}
				items.add(item);
			}
		}
		cursor.close();
		owner.getController().postRunnable(new AdapterRefreshTask(this));
	}
	
}
