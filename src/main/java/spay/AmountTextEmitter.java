/*
 * Collects emitted label pairs and writes them into the title and subtitle views, turning each
 * label into text with the stored context.
 */
package spay;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class AmountTextEmitter implements FlowCollector {

    public final AmountBinding binding;

    public final Context context;

    public AmountTextEmitter(AmountBinding binding, Context context) {
        this.binding = binding;
        this.context = context;
    }

    @Override
    public final Object emit(Object object0, Continuation continuation0) {
        // Emitted values must be AmountLabels or the cast fails; both views are overwritten on
        // every emission, title first, then subtitle.
        AmountLabels labels = (AmountLabels) object0;
        this.binding.titleView.setText(TextResolver.resolve(labels.title, this.context));
        this.binding.subtitleView.setText(TextResolver.resolve(labels.subtitle, this.context));
        return Unit.INSTANCE;
    }
}
