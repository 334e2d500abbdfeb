package com.security.antivrus.sontrall.virus.cleaner.boost.bean;

public class SortableItem implements Comparable {

	public String path;

	public String name, label;

	public boolean checked;

	@Override
	public int compareTo(Object o) {
		return compareName((SortableItem) o);
	}

	/**
	 * Items are ordered by name alone. Path, label and checked play no part.
	 */
	public int compareName(SortableItem other) {
		return this.name.compareTo(other.name);
	}
}
