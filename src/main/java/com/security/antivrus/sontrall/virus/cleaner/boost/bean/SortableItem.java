package com.security.antivrus.sontrall.virus.cleaner.boost.bean;

public class SortableItem implements Comparable {

	public String path;

	public String name, label;

	public boolean checked;

	public String packageName, className;

	public boolean locked;

	@Override
	public int compareTo(Object o) {
		return compareName((SortableItem) o);
	}

	/**
	 * Items are ordered by label alone, the name the list shows. Path, name and checked play no part.
	 */
	public int compareName(SortableItem other) {
		return this.label.compareTo(other.label);
	}
}
