/*
 * Sets the card pager's enabled state from each emitted boolean, read from the screen's current
 * view binding.
 */
package spay;

import androidx.viewbinding.ViewBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class CardBalanceObserver implements FlowCollector {
    public final CardBalanceScreen cardView;

    public CardBalanceObserver(CardBalanceScreen cardView) {
        this.cardView = cardView;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        boolean isBalanceLoaded = ((Boolean) value).booleanValue();
        ScreenFragment screenFragment = cardView;
        ViewBinding binding = screenFragment.binding;
        // The binding must exist when a value arrives; when it is null, the shared
        // UninitializedViewException instance is thrown and the pager is left untouched.
        if (binding == null) {
            throw UninitializedViewException.INSTANCE;
        }
        ((CardBalanceBinding) binding).pagerCards.setEnabled(isBalanceLoaded);
        return Unit.INSTANCE;
    }
}
