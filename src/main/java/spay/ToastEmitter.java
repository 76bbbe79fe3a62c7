/*
 * Collector that shows each emitted string as a toast, using the redirect activity's base context.
 */
package spay;

import android.widget.Toast;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import spay.sdk.RedirectActivity;

public final class ToastEmitter implements FlowCollector {

    public final RedirectActivity activity;

    public ToastEmitter(RedirectActivity redirectActivity) {
        this.activity = redirectActivity;
    }

    @Override
    public final Object emit(Object object0, Continuation continuation0) {
        String s = (String) object0;
        // Duration 0 is Toast.LENGTH_SHORT, and every emission creates and shows a new toast.
        Toast.makeText(this.activity.getBaseContext(), s, 0).show();
        return Unit.INSTANCE;
    }
}
