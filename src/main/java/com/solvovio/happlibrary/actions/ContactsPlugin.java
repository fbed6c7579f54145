/*
 * Builds a contact picker component: the constructor registers its parameters, outputs and
 * actions, activate turns the Contact Filter text into an ExportScope, and show inflates the list
 * screen and gives it to the controller. The first show after activation creates the shared items
 * list and adapter and starts a background load; later shows reuse them and only refresh the
 * adapter. ContactClickListener and the adapter read the package-visible fields filter, adapter
 * and items, while hide or command 1 in onMessage remove the view.
 */
package com.solvovio.happlibrary.actions;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.solvovio.happlibrary.R;
import com.solvovio.happlibrary.hcommon.BaseComponent;
import com.solvovio.happlibrary.hcommon.Component;
import com.solvovio.happlibrary.hcommon.ComponentEntry;
import com.solvovio.happlibrary.hcommon.ExportScope;
import com.solvovio.happlibrary.hcommon.Property;
import com.solvovio.happlibrary.hcommon.ScreenManager;
import com.solvovio.happlibrary.hcommon.TypedValue;

import java.util.ArrayList;

public final class ContactsPlugin extends BaseComponent
{
	private ListView listView;
	/**
	 * Chosen in activate and used by ContactClickListener to format each selected contact.
	 */
	ExportScope filter;
	/**
	 * Null means the next show must build a new list and load contacts; activate resets it to
	 * null.
	 */
	ContactAdapter adapter;
	ArrayList items;
	
	private Thread loaderThread;
	
	public ContactsPlugin(final Activity activity, final ScreenManager controller)
	{
		super(activity, controller);
		setIcon(R.drawable.plugin_icon);
		setName("CContacts");
		setLabel(activity.getString(R.string.contacts_label));
		getParameters().put(0x10000000, new Property(0x10000000, this, "Name", new TypedValue(""), false));
		// Keys 0x10000002 to 0x10000004 and Show Photo at 0x10000001 are read by ContactsLoadTask,
		// and Contact Filter at 0x10000006 by activate.
		getParameters().put(0x10000002, new Property(0x10000002, this, "Background Color", 0xFF303000));
		getParameters().put(0x10000003, new Property(0x10000003, this, "Text Color", 0xFFC0C000));
		getParameters().put(0x10000004, new Property(0x10000004, this, "Selection Color", 0xFF707000));
		// Only the value 1 makes the loader fetch photos.
		getParameters().put(0x10000001, new Property(0x10000001, this, "Show Photo", new TypedValue(1, 0, 1), false));
		// These strings must match the equalsIgnoreCase tests in activate; any other text falls
		// back to ExportScope.ALL.
		final String[] list = {"Complete", "Only Names", "Only Phones Numbers", "Only First Phone Numbers", "Only Name and First Phone Numbers", "Only Emails", "Only First Emails", "Only Name and First Emails"};
		getParameters().put(0x10000006, new Property(0x10000006, this, "Contact Filter", new TypedValue(list[0], list), false));
		getOutputs().put(0x20000001, new Component(0x20000001, this, "Contacts Selected", new TypedValue(new String[0])));
		getOutputs().put(0x20000002, new Component(0x20000002, this, "Selected Event", new TypedValue(0, 0, 1)));
		getOutputs().put(0x20000003, new Component(0x20000003, this, "Back Event", new TypedValue(0, 0, 1)));
		getActions().put(0x40000001, new ComponentEntry(0x40000001, this, "Show", new TypedValue(0, 0, 1)));
		getActions().put(0x40000002, new ComponentEntry(0x40000002, this, "Hide", new TypedValue(0, 0, 1)));
		getActions().put(0x40000003, new ComponentEntry(0x40000003, this, "Update Contacts", new TypedValue(0, 0, 1)));
		getActions().put(0x40000004, new ComponentEntry(0x40000004, this, "Reset Selection", new TypedValue(0, 0, 1)));
	}
	
	/**
	 * Posts the loading dialog before starting a new loader thread; each call starts another
	 * thread and replaces the stored reference.
	 */
	private void startLoading()
	{
		getController().postDialog(getActivity().getString(R.string.loading_message));
		loaderThread = new Thread(new ContactsLoadTask(this));
		loaderThread.start();
	}
	
	@Override
	public final void onMessage(final int cmd, final Object extra)
	{
		switch (cmd)
		{
		// Command 1 acts only while the list is on screen: it asks the controller to hide the
		// component, sets Back Event to 1 and fires it, and calls clearFinished only when that
		// output has links.
		case 1:
			if (isShown())
			{
				getController().postComponentHide(this);
				final Component component = (Component)getOutputs().get(0x20000003);
				if (component.getVariant().setInteger(Integer.valueOf(1)))
				{
					component.fire();
				}
				if (component.getLinks().size() > 0)
				{
					getController().clearFinished();
				}
			}
			return;
		}
	}
	
	@Override
	public final boolean runAction(final int actionId, final TypedValue value)
	{
		boolean result = false;
		switch (actionId)
		{
		case 0x40000003: //Load
			startLoading();
			result = true;
			break;
		case 0x40000001: //Show
			result = getController().postComponentShow(this);
			break;
		case 0x40000002: //Hide
			result = getController().postComponentHide(this);
			break;
		case 0x40000004: //Reset
			// The null check covers Reset arriving before the first show has created the list.
			for (int i = 0; items != null && i < items.size(); ++i)
			{
				final ContactItem item = (ContactItem)items.get(i);
				item.selected = false;
			}
			result = true;
			break;
		}
		return result;
	}
	
	@Override
	public final boolean activate()
	{
		boolean result = true;
		// Setup runs only on the inactive-to-active transition; dropping the adapter there makes
		// the next show rebuild the list and reload contacts.
		if (!isActive())
		{
			adapter = null;
			final String key = (String)((Property)getParameters().get(Integer.valueOf(0x10000006))).getValue().getValue();
			if (key.equalsIgnoreCase("Complete"))
			{
				filter = ExportScope.COMPLETE;
			}
			else if (key.equalsIgnoreCase("Only Names"))
			{
				filter = ExportScope.ONLY_NAMES;
			}
			else if (key.equalsIgnoreCase("Only Phones Numbers"))
			{
				filter = ExportScope.ONLY_PHONES_NUMBERS;
			}
			else if (key.equalsIgnoreCase("Only First Phone Numbers"))
			{
				filter = ExportScope.ONLY_FIRST_PHONE_NUMBERS;
			}
			else if (key.equalsIgnoreCase("Only Name and First Phone Numbers"))
			{
				filter = ExportScope.ONLY_NAME_AND_FIRST_PHONE_NUMBERS;
			}
			else if (key.equalsIgnoreCase("Only Emails"))
			{
				filter = ExportScope.ONLY_EMAILS;
			}
			else if (key.equalsIgnoreCase("Only First Emails"))
			{
				filter = ExportScope.ONLY_FIRST_EMAILS;
			}
			else if (key.equalsIgnoreCase("Only Name and First Emails"))
			{
				filter = ExportScope.ONLY_NAME_AND_FIRST_EMAILS;
			}
			else
			{
				filter = ExportScope.ALL;
			}
			// Marks the view as hidden so the following show inflates it again.
			setShown(false);
			setActive(true);
		}
		return result;
	}
	
	@Override
	public final boolean deactivate()
	{
		setActive(false);
		return true;
	}
	
	@Override
	public final boolean show()
	{
		boolean result = true;
		if (!activate())
		{
			result = false;
		}
		else if (!isShown())
		{
			// A new view is inflated on every show, and the adapter and a new click listener are
			// attached to it.
			final LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.contacts_list, null);
			// First show after activation creates the items list and adapter, then starts the
			// loader, which fills its own list rather than items.
			if (adapter == null)
			{
				items = new ArrayList();
				adapter = new ContactAdapter(this, getActivity(), items);
				startLoading();
			}
			else
			{
				adapter.notifyDataSetChanged();
			}
			listView = (ListView)view.findViewById(R.id.contacts_list);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ContactClickListener(this));
			getController().setView(view);
			setShown(true);
		}
		return result;
	}
	
	@Override
	public final boolean hide()
	{
		// Clears the controller's view only when shown, so repeated hides do nothing; always
		// reports success.
		if (isShown())
		{
			getController().setView(null);
			setShown(false);
		}
		return true;
	}
	
}
