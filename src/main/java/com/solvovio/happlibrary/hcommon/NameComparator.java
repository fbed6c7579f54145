/*
 * Orders EntryRowView items by their component names, ignoring case. Both names must be non-null,
 * since the first one is dereferenced and compareToIgnoreCase rejects a null argument.
 */
package com.solvovio.happlibrary.hcommon;

import java.util.Comparator;

final class NameComparator implements Comparator<Object> {
	final Components components;

	NameComparator(final Components components) {
		super();
		this.components = components;
	}

	public final int compare(final Object object1, final Object object2) {
		return ((EntryRowView) object1).getComponent().getName()
				.compareToIgnoreCase(
						((EntryRowView) object2).getComponent().getName());
	}
}
