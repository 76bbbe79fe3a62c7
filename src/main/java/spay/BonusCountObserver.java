/*
 * Pushes each emitted number, converted to an int, into the bonus counter of the bonus screen.
 */
package spay;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class BonusCountObserver implements FlowCollector {
    public final BonusScreen bonusView;

    public BonusCountObserver(BonusScreen bonusView) {
        this.bonusView = bonusView;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // intValue truncates, so an emitted 2.9 sets a count of 2.
        int bonusCount = ((Number) value).intValue();
        this.bonusView.counter.setBonusCount(bonusCount);
        return Unit.INSTANCE;
    }
}
