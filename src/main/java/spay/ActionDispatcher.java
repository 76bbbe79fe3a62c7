/*
 * Collects command handlers from a flow and runs each one against a new command object that wraps
 * the OTP screen.
 */
package spay;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ActionDispatcher implements FlowCollector {

    public final OtpScreen host;

    public ActionDispatcher(OtpScreen otpScreen) {
        this.host = otpScreen;
    }

    /**
     * Each emitted value must be a CommandHandler; a new OtpScreenCommand is built for every
     * emission.
     */
    @Override
    public final Object emit(Object object0, Continuation continuation0) {
        ((CommandHandler) object0).handle(new OtpScreenCommand(this.host));
        return Unit.INSTANCE;
    }
}
