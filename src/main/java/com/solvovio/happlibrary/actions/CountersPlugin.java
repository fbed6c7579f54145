/*
 * Runs four independent integer counters, each set up by its own begin, increment, end and mode
 * parameters and driven by a Trigger and a Reset action. Parameter ids come in blocks of four per
 * counter and output ids follow counter order, so runAction computes every id from the counter
 * index. activate loads the begin values into counterValues once per activation. Each handled
 * action writes the new value to that counter's output and fires it only when the value setter
 * returns true.
 */
package com.solvovio.happlibrary.actions;

import android.app.Activity;

import com.solvovio.happlibrary.R;
import com.solvovio.happlibrary.hcommon.BaseComponent;
import com.solvovio.happlibrary.hcommon.Component;
import com.solvovio.happlibrary.hcommon.ComponentEntry;
import com.solvovio.happlibrary.hcommon.Property;
import com.solvovio.happlibrary.hcommon.ScreenManager;
import com.solvovio.happlibrary.hcommon.TypedValue;

public final class CountersPlugin extends BaseComponent
{
	/**
	 * Choices offered for every Mode parameter; runAction compares the chosen text against these
	 * names without regard to case.
	 */
	private static final String[] modeNames;
	/**
	 * Current value of counters 0 to 3; allocated only in activate, so runAction needs activate to
	 * have run first.
	 */
	private int[] counterValues;
	
	public CountersPlugin(final Activity activity, final ScreenManager controller)
	{
		super(activity, controller);
		setIcon(R.drawable.plugin_icon);
		setName("CCounters");
		setLabel(activity.getString(R.string.counters_label));
		getParameters().put(0x10000000, new Property(0x10000000, this, "Name", new TypedValue(""), false));
		getParameters().put(0x10000001, new Property(0x10000001, this, "Begin 1", new TypedValue(0, Integer.MIN_VALUE, Integer.MAX_VALUE), false));
		getParameters().put(0x10000002, new Property(0x10000002, this, "Increment 1", new TypedValue(0, Integer.MIN_VALUE, Integer.MAX_VALUE), false));
		getParameters().put(0x10000003, new Property(0x10000003, this, "End 1", new TypedValue(0, Integer.MIN_VALUE, Integer.MAX_VALUE), false));
		// Mode defaults to Unlimited, which simply adds the increment on each trigger.
		getParameters().put(0x10000004, new Property(0x10000004, this, "Mode 1", new TypedValue("Unlimited", CountersPlugin.modeNames), false));
		getParameters().put(0x10000005, new Property(0x10000005, this, "Begin 2", new TypedValue(0, Integer.MIN_VALUE, Integer.MAX_VALUE), false));
		getParameters().put(0x10000006, new Property(0x10000006, this, "Increment 2", new TypedValue(0, Integer.MIN_VALUE, Integer.MAX_VALUE), false));
		getParameters().put(0x10000007, new Property(0x10000007, this, "End 2", new TypedValue(0, Integer.MIN_VALUE, Integer.MAX_VALUE), false));
		getParameters().put(0x10000008, new Property(0x10000008, this, "Mode 2", new TypedValue("Unlimited", CountersPlugin.modeNames), false));
		getParameters().put(0x10000009, new Property(0x10000009, this, "Begin 3", new TypedValue(0, Integer.MIN_VALUE, Integer.MAX_VALUE), false));
		getParameters().put(0x1000000A, new Property(0x1000000A, this, "Increment 3", new TypedValue(0, Integer.MIN_VALUE, Integer.MAX_VALUE), false));
		getParameters().put(0x1000000B, new Property(0x1000000B, this, "End 3", new TypedValue(0, Integer.MIN_VALUE, Integer.MAX_VALUE), false));
		getParameters().put(0x1000000C, new Property(0x1000000C, this, "Mode 3", new TypedValue("Unlimited", CountersPlugin.modeNames), false));
		getParameters().put(0x1000000D, new Property(0x1000000D, this, "Begin 4", new TypedValue(0, Integer.MIN_VALUE, Integer.MAX_VALUE), false));
		getParameters().put(0x1000000E, new Property(0x1000000E, this, "Increment 4", new TypedValue(0, Integer.MIN_VALUE, Integer.MAX_VALUE), false));
		getParameters().put(0x1000000F, new Property(0x1000000F, this, "End 4", new TypedValue(0, Integer.MIN_VALUE, Integer.MAX_VALUE), false));
		getParameters().put(0x10000010, new Property(0x10000010, this, "Mode 4", new TypedValue("Unlimited", CountersPlugin.modeNames), false));
		getOutputs().put(0x20000001, new Component(0x20000001, this, "Output Counter 1", new TypedValue(0, Integer.MIN_VALUE, Integer.MAX_VALUE)));
		getOutputs().put(0x20000002, new Component(0x20000002, this, "Output Counter 2", new TypedValue(0, Integer.MIN_VALUE, Integer.MAX_VALUE)));
		getOutputs().put(0x20000003, new Component(0x20000003, this, "Output Counter 3", new TypedValue(0, Integer.MIN_VALUE, Integer.MAX_VALUE)));
		getOutputs().put(0x20000004, new Component(0x20000004, this, "Output Counter 4", new TypedValue(0, Integer.MIN_VALUE, Integer.MAX_VALUE)));
		getActions().put(0x40000001, new ComponentEntry(0x40000001, this, "Trigger 1", new TypedValue(0, 0, 1)));
		getActions().put(0x40000002, new ComponentEntry(0x40000002, this, "Reset 1", new TypedValue(0, 0, 1)));
		getActions().put(0x40000003, new ComponentEntry(0x40000003, this, "Trigger 2", new TypedValue(0, 0, 1)));
		getActions().put(0x40000004, new ComponentEntry(0x40000004, this, "Reset 2", new TypedValue(0, 0, 1)));
		getActions().put(0x40000005, new ComponentEntry(0x40000005, this, "Trigger 3", new TypedValue(0, 0, 1)));
		getActions().put(0x40000006, new ComponentEntry(0x40000006, this, "Reset 3", new TypedValue(0, 0, 1)));
		getActions().put(0x40000007, new ComponentEntry(0x40000007, this, "Trigger 4", new TypedValue(0, 0, 1)));
		getActions().put(0x40000008, new ComponentEntry(0x40000008, this, "Reset 4", new TypedValue(0, 0, 1)));
	}
	
	/**
	 * No controller messages are handled.
	 */
	@Override
	public final void onMessage(final int cmd, final Object extra)
	{
	}
	
	@Override
	public final boolean runAction(final int actionId, final TypedValue value)
	{
		// Work happens only when the base class accepts the action; an accepted but unlisted id
		// returns false without touching any counter.
		final boolean handled = super.runAction(actionId, value);
		boolean result = false;
		if (handled)
		{
			int counter = 0;
			int operation = 0;
			switch (actionId)
			{
			default:
			{
				return false;
			}
			// Odd ids trigger and even ids reset, and the counter index is (id - 0x40000001) / 2;
			// for example 0x40000006 gives (5) / 2 = counter 2, reset.
			case 0x40000001:
			{
				counter = 0;
				operation = 0;
				break;
			}
			case 0x40000002:
			{
				counter = 0;
				operation = 1;
				break;
			}
			case 0x40000003:
			{
				counter = 1;
				operation = 0;
				break;
			}
			case 0x40000004:
			{
				counter = 1;
				operation = 1;
				break;
			}
			case 0x40000005:
			{
				counter = 2;
				operation = 0;
				break;
			}
			case 0x40000006:
			{
				counter = 2;
				operation = 1;
				break;
			}
			case 0x40000007:
			{
				counter = 3;
				operation = 0;
				break;
			}
			case 0x40000008:
			{
				counter = 3;
				operation = 1;
				break;
			}
			}
			// Parameters for counter n start at 0x10000001 + 4n: for counter 2, begin is
			// 0x10000009, increment 0x1000000A, end 0x1000000B and mode 0x1000000C.
			final int begin = (int)((Property)getParameters().get(0x10000001 + 4 * counter)).getValue().getValue();
			final int increment = (int)((Property)getParameters().get(0x10000002 + 4 * counter)).getValue().getValue();
			final int end = (int)((Property)getParameters().get(0x10000003 + 4 * counter)).getValue().getValue();
			final String modeName = (String)((Property)getParameters().get(0x10000004 + 4 * counter)).getValue().getValue();
			SizeMode mode;
			if (modeName.equalsIgnoreCase("Unlimited"))
			{
				mode = SizeMode.UNLIMITED;
			}
			else if (modeName.equalsIgnoreCase("Limited"))
			{
				mode = SizeMode.LIMITED;
			}
			else if (modeName.equalsIgnoreCase("Wrapping"))
			{
				mode = SizeMode.WRAPPING;
			}
			else
			{
				// Text matching no known name gives UNKNOWN, for which a trigger leaves the value
				// unchanged but still publishes it.
				mode = SizeMode.UNKNOWN;
			}
			switch (operation)
			{
			case 0: //Trigger
				switch (mode)
				{
				case UNLIMITED:
					// Adds the increment with no bound, so a negative increment counts down
					// indefinitely.
					this.counterValues[counter] += increment;
					break;
				case LIMITED:
				{
					// Limited stops at end: from 8 with increment 3 and end 10 the value becomes
					// min(11, 10) = 10, and later triggers leave it there because 10 is not below
					// end.
					if (this.counterValues[counter] < end)
					{
						this.counterValues[counter] = Math.min(this.counterValues[counter] + increment, end);
						break;
					}
					break;
				}
				case WRAPPING:
				{
					// Wrapping subtracts end and adds begin once the value passes end: with begin
					// 0, increment 3, end 10 and value 9, the sum 12 becomes 12 - 10 + 0 = 2,
					// while a value equal to end is kept.
					this.counterValues[counter] += increment;
					if (this.counterValues[counter] > end)
					{
						this.counterValues[counter] = this.counterValues[counter] - end + begin;
						break;
					}
					break;
				}
				}
				break;
			case 1: //Reset
				// Reset reads begin fresh from the parameters, so a changed Begin applies on the
				// next reset.
				this.counterValues[counter] = begin;
				break;
			}
			// Output ids run from 0x20000001 to 0x20000004 for counters 0 to 3; a reset publishes
			// its value too.
			final Component component = (Component)getOutputs().get(0x20000001 + counter);
			if (component.getVariant().setInteger(Integer.valueOf(this.counterValues[counter])))
			{
				component.fire();
			}
			result = true;
		}
		return result;
	}
	
	@Override
	public final boolean activate()
	{
		if (!isActive())
		{
			// Runs only on the inactive-to-active transition, so calling activate while active
			// keeps the current values; deactivate followed by activate resets all four to their
			// Begin values.
			this.counterValues = new int[4];
			for (int counter = 0; counter < 4; counter++)
			{
				this.counterValues[counter] = (int)((Property)getParameters().get(0x10000001 + 4 * counter)).getValue().getValue();
			}
			setActive(true);
		}
		return true;
	}
	
	@Override
	public final boolean deactivate()
	{
		setActive(false);
		return true;
	}
	
	static
	{
		modeNames = new String[] { "Unlimited", "Limited", "Wrapping" };
	}
}
