/*
 * Pushes each emitted string into the text view of the OTP input screen's current view binding.
 */
package spay;

import androidx.viewbinding.ViewBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class OtpInputTextEmitter implements FlowCollector {
    public final OtpInputScreen host;

    public OtpInputTextEmitter(OtpInputScreen host) {
        this.host = host;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Emitted values must be strings; anything else throws ClassCastException.
        String text = (String) value;
        BindingFragment fragment = this.host;
        int screenCode = OtpInputScreen.screenCode;
        ViewBinding binding = fragment.viewRef;

        // With no binding, for example before the view exists or after it is gone, the shared
        // MissingBindingException constant is thrown instead of writing text.
        if (binding == null) {
            throw MissingBindingException.NO_SPAY_DEPENDENCY;
        }
        ((OtpInputView) binding).textView.setText(text);

        return Unit.INSTANCE;
    }
}
