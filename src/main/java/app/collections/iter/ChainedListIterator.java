/*
 * List iterator that first walks elements reached through a CellStyle cursor over the root
 * structure, then continues into a flat tail array, with one combined index spanning both.
 */
package app.collections.iter;

public final class ChainedListIterator extends IndexedListIterator {
    private final Object[] array;
    private final CellStyle cells;

    public ChainedListIterator(final Object[] root, final Object[] array, final int from, final int to, final int bucketOffset) {
        super(from, to);
        this.array = array;
        final var bucketSize = TrieSizes.rootSize(to);
        final var bucketsFrom = ha.l_2.h(from, bucketSize);
        this.cells = new CellStyle(root, bucketsFrom, bucketSize, bucketOffset);
    }

    @Override
    public Object next() {
        checkHasNext();
        if (cells.hasNext()) {
            setIndex(getIndex() + 1);
            return cells.next();
        } else {
            final int position = getIndex();
            setIndex(position + 1);
            // Once the cells are used up, the tail is indexed relative to the cells' size: with 32
            // cell elements, combined index 33 reads array[1].
            return array[position - cells.getSize()];
        }
    }

    @Override
    public Object previous() {
        checkHasPrevious();
        // Indices above the cells' size lie in the tail, so the step back stays in the array; at
        // or below it, the step returns to the cells.
        if (getIndex() > cells.getSize()) {
            setIndex(getIndex() - 1);
            return array[getIndex() - cells.getSize()];
        } else {
            setIndex(getIndex() - 1);
            return cells.previous();
        }
    }
}
