// Stand-in for the host application's library: a project's list of items.
package com.lanreren.util.project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public class ObjectContainer<T> implements Iterable<T> {
	private final List<T> items = new ArrayList<>();

	@Override
	public Iterator<T> iterator() {
		return items.iterator();
	}

	/**
	 * The items, typed as the caller reads them.
	 */
	@SuppressWarnings("unchecked")
	public <E> Stream<E> stream() {
		return (Stream<E>) items.stream();
	}

	public void addAll(Collection<? extends T> pItems) {
		items.addAll(pItems);
	}

	public void clear() {
		items.clear();
	}
}
