/*
 * Writes each emitted string into the OTP screen's bound text view, throwing when no view binding
 * is present.
 */
package spay;

import androidx.viewbinding.ViewBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class OtpTextEmitter implements FlowCollector {

    public final OtpScreen host;

    public OtpTextEmitter(OtpScreen host) {
        this.host = host;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Emitted values must be strings, otherwise a ClassCastException is raised.
        String text = (String) value;
        BindingFragment fragment = this.host;
        int screenCode = OtpScreen.screenCode;
        ViewBinding binding = fragment.viewRef;

        // A null viewRef means no live view, so the shared MissingBindingException constant is
        // thrown.
        if (binding == null) {
            throw MissingBindingException.NO_SPAY_DEPENDENCY;
        }
        ((OtpTextView) binding).textView.setText(text);

        return Unit.INSTANCE;
    }
}
