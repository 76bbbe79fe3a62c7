/*
 * List iterator over one stored element: next and previous both return it, while the base class
 * checks the bounds and moves the index.
 */
package app.collections.iter;

public final class SingleElementIterator extends IndexedListIterator {
    private final Object element;

    public SingleElementIterator(final Object element, final int position) {
        super(position, 1);
        this.element = element;
    }

    @Override
    public Object next() {
        checkHasNext();
        setIndex(getIndex() + 1);
        return this.element;
    }

    @Override
    public Object previous() {
        checkHasPrevious();
        setIndex(getIndex() - 1);
        return this.element;
    }
}
