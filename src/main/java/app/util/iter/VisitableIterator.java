/*
 * Adapts any iterator into one that yields Visitable items, wrapping each element in a new
 * ObjectValue; hasNext and remove pass straight through to the delegate.
 */
package app.util.iter;

import app.util.visitor.Visitable;

import java.util.Iterator;

/**
 * An iterator over visitable objects.
 *
 */
public class VisitableIterator implements Iterator {

	private Iterator delegate;

	public VisitableIterator(Iterator delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public Visitable next() {
		return new ObjectValue(delegate.next());
	}

	public boolean hasNext() {
		return delegate.hasNext();
	}

	public void remove() {
		delegate.remove();
	}

}
