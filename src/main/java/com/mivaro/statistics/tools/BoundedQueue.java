/*
 * Queue that wraps a LinkedList and, when filled through offer, keeps at most capacity elements:
 * reaching the limit evicts the head, the oldest element, before the new one is appended. Every
 * other operation forwards straight to the LinkedList. Each method except containsAll first asks
 * Robust's PatchProxy whether a patch replaces it, and returns the patch's result if so.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public final class BoundedQueue<E> implements Queue<E> {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Holds the elements in insertion order, head first. LinkedList is not synchronized, so
	 * callers that share a queue across threads must lock it themselves.
	 */
	Queue<E> delegate;
	/**
	 * Set once in the constructor; only offer reads it.
	 */
	private int capacity;

	public BoundedQueue(final int capacity) {
		this.delegate = new LinkedList<E>();
		this.capacity = capacity;
	}

	@Override
	public boolean offer(final E element) {
		final PatchProxyResult result = PatchProxy.proxy(new Object[]{ element }, this, changeQuickRedirect, false, 41227, new Class[]{ Object.class }, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// drop the oldest element once the capacity is reached
		if (this.delegate.size() >= this.capacity) {
			this.delegate.poll();
		}
		// Returns the LinkedList's result, which is true when the element is accepted.
		return this.delegate.offer(element);
	}

	@Override
	public boolean addAll(final Collection<? extends E> c) {
		final PatchProxyResult result = PatchProxy.proxy(new Object[]{ c }, this, changeQuickRedirect, false, 41228, new Class[]{ Collection.class }, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// Adds every element with no eviction, so the size can grow past capacity. A later offer
		// then removes one element and adds one, which leaves the size unchanged.
		return this.delegate.addAll(c);
	}

	@Override
	public void clear() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41229, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		this.delegate.clear();
	}

	@Override
	public boolean contains(final Object o) {
		final PatchProxyResult result = PatchProxy.proxy(new Object[]{ o }, this, changeQuickRedirect, false, 41230, new Class[]{ Object.class }, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		return this.delegate.contains(o);
	}

	@Override
	public boolean isEmpty() {
		final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41231, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// Emptiness is computed from size rather than by delegating to isEmpty; for a LinkedList
		// the two always agree.
		return this.delegate.size() == 0;
	}

	@Override
	public Iterator<E> iterator() {
		final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41232, new Class[0], Iterator.class);
		if (result.isSupported) {
			return (Iterator<E>) result.result;
		}
		// Returns the LinkedList's own iterator, so removals made through it change this queue
		// directly.
		return this.delegate.iterator();
	}

	@Override
	public boolean remove(final Object o) {
		final PatchProxyResult result = PatchProxy.proxy(new Object[]{ o }, this, changeQuickRedirect, false, 41233, new Class[]{ Object.class }, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		return this.delegate.remove(o);
	}

	@Override
	public boolean removeAll(final Collection<?> c) {
		final PatchProxyResult result = PatchProxy.proxy(new Object[]{ c }, this, changeQuickRedirect, false, 41234, new Class[]{ Collection.class }, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		return this.delegate.removeAll(c);
	}

	@Override
	public boolean retainAll(final Collection<?> c) {
		final PatchProxyResult result = PatchProxy.proxy(new Object[]{ c }, this, changeQuickRedirect, false, 41235, new Class[]{ Collection.class }, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		return this.delegate.retainAll(c);
	}

	@Override
	public int size() {
		final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41236, new Class[0], Integer.TYPE);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		return this.delegate.size();
	}

	@Override
	public Object[] toArray() {
		final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41237, new Class[0], Object[].class);
		if (result.isSupported) {
			return (Object[]) result.result;
		}
		return this.delegate.toArray();
	}

	@Override
	public <T> T[] toArray(final T[] a) {
		final PatchProxyResult result = PatchProxy.proxy(new Object[]{ a }, this, changeQuickRedirect, false, 41238, new Class[]{ Object[].class }, Object[].class);
		if (result.isSupported) {
			return (T[]) result.result;
		}
		return this.delegate.toArray(a);
	}

	@Override
	public boolean add(final E e) {
		final PatchProxyResult result = PatchProxy.proxy(new Object[]{ e }, this, changeQuickRedirect, false, 41239, new Class[]{ Object.class }, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// Like addAll, add skips the capacity check and can push the size above the limit.
		return this.delegate.add(e);
	}

	@Override
	public E element() {
		final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41240, new Class[0], Object.class);
		if (result.isSupported) {
			return (E) result.result;
		}
		// Throws NoSuchElementException when the queue is empty; remove() does the same, while
		// peek and poll return null.
		return this.delegate.element();
	}

	@Override
	public E peek() {
		final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41241, new Class[0], Object.class);
		if (result.isSupported) {
			return (E) result.result;
		}
		return this.delegate.peek();
	}

	@Override
	public E poll() {
		final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41242, new Class[0], Object.class);
		if (result.isSupported) {
			return (E) result.result;
		}
		return this.delegate.poll();
	}

	@Override
	public E remove() {
		final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41243, new Class[0], Object.class);
		if (result.isSupported) {
			return (E) result.result;
		}
		return this.delegate.remove();
	}

	@Override
	public boolean containsAll(final Collection<?> c) {
		// This is the only member without the PatchProxy check, so a patch cannot replace it.
		return this.delegate.containsAll(c);
	}

}
