/*
 * Sorts cards by priority, highest first, because the second card's priority is compared against
 * the first's.
 */
package spay;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class CardSortComparator implements Comparator {

    public CardSortComparator() {
    }

    @Override
    public final int compare(Object object0, Object object1) {
        return ComparisonsKt.compareValues(((SortableCard) object1).priority, ((SortableCard) object0).priority);
    }
}
