/*
 * List iterator over a slice of a plain object array, where the base class keeps the cursor and
 * its range and this class only reads slots.
 */
package app.collections.iter;

import java.util.NoSuchElementException;

public final class ArrayIterator extends  IndexedListIterator {
    private final Object[] array;

    public ArrayIterator(final Object[] array, final int from, final int to) {
        super(from, to);
        this.array = array;
    }

    @Override
    public Object next(){
        if (!hasNext())
            throw new NoSuchElementException();
        final int position = getIndex();
        setIndex(position + 1);
        // The slot at the old cursor is returned after advancing, so cursor 2 returns array[2] and
        // leaves the cursor at 3.
        return this.array[position];
    }

    @Override
    public Object previous() {
        if (!hasPrevious())
            throw new NoSuchElementException();
        // The cursor moves back before the read, so from 3 it returns array[2], the same element
        // next just returned.
        setIndex(getIndex() - 1);
        return this.array[getIndex()];
    }
}
