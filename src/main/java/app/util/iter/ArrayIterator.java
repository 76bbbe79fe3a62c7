/*
 * Walks any Java array, primitive arrays included, by index through java.lang.reflect.Array, which
 * boxes primitive elements; removal is refused.
 */
package app.util.iter;

import java.lang.reflect.Array;
import java.util.Iterator;

public class ArrayIterator implements Iterator{

	private final Object array;
	private int index = 0;
	
	public ArrayIterator(Object array) {
		// A null argument fails here with a NullPointerException from getClass.
		if (!array.getClass().isArray()) {
			throw new IllegalArgumentException("not an array");
			
		}
		this.array = array;
	}

	@Override
	public boolean hasNext() {
		return index<Array.getLength(array);
	}

	@Override
	public Object next() {
		// Past the end, Array.get throws ArrayIndexOutOfBoundsException after index has already
		// been advanced.
		return Array.get(array, index++);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("cannot remove items from an array");
	}

}
