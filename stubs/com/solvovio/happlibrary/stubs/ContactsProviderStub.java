package com.solvovio.happlibrary.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's contacts provider (authority com.android.contacts), which
 * Robolectric does not have. It answers the queries that ContactsLoadTask makes: the
 * contacts, then the e-mail, phone and photo rows of one contact by "contact_id = ?" (the
 * photo's with "AND mimetype = ?"), from the contacts that the test or example adds. Register
 * it with Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY).
 */
public final class ContactsProviderStub extends ContentProvider {
	private final List<Object[]> contacts = new ArrayList<>();
	private final List<Object[]> data = new ArrayList<>();

	// Adds a contact with its phone number and e-mail (empty for none)
	public void add(String name, String phone, String email) {
		add(name, phone, email, null);
	}

	// Adds a contact with its phone number, e-mail (empty for none) and photo's data (null for none)
	public void add(String name, String phone, String email, byte[] photo) {
		String id = Integer.toString(contacts.size() + 1);
		contacts.add(new Object[] {id, name, phone.isEmpty() ? "0" : "1"});
		if (!phone.isEmpty())
			data.add(new Object[] {id, Phone.CONTENT_ITEM_TYPE, phone, null});
		if (!email.isEmpty())
			data.add(new Object[] {id, Email.CONTENT_ITEM_TYPE, email, null});
		if (photo != null)
			data.add(new Object[] {id, Photo.CONTENT_ITEM_TYPE, null, photo});
	}

	// The contacts, or one contact's data rows of the kind that the URI names ("phones", "emails"), or
	// for "data" those of the mimetype given as the second argument (all of them without one)
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		boolean all = uri.getPath().equals("/contacts");
		String kind = uri.getLastPathSegment(), type = kind.equals("phones") ? Phone.CONTENT_ITEM_TYPE
				: kind.equals("emails") ? Email.CONTENT_ITEM_TYPE : kind.equals("data") && selectionArgs.length > 1 ? selectionArgs[1] : null;
		// The projection and sort order are ignored: every row has these fixed columns, in the
		// order added, whereas the contacts provider returns the columns asked for, sorted.
		MatrixCursor result = new MatrixCursor(all ? new String[] {"_id", "display_name", "has_phone_number"}
				: new String[] {"contact_id", "mimetype", "data1", "data15"});
		for (Object[] row : all ? contacts : data)
			if (all || row[0].equals(selectionArgs[0]) && (type == null || row[1].equals(type)))
				result.addRow(row);
		return result;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
