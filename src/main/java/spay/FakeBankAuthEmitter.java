/*
 * Opens RedirectActivity for each FakeBankAuthData the flow emits, passing the data along as an
 * intent extra. Every emission starts a new activity from the host's activity; the method never
 * suspends.
 */
package spay;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import spay.sdk.RedirectActivity;
import spay.sdk.domain.model.FakeBankAuthData;

public final class FakeBankAuthEmitter implements FlowCollector {

    public final ScreenHost host;

    public FakeBankAuthEmitter(ScreenHost host) {
        this.host = host;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // A value of any other type throws ClassCastException before any intent is built.
        FakeBankAuthData data = (FakeBankAuthData) value;
        ScreenHost screenHost = this.host;
        FragmentActivity activity = screenHost.requireActivity();
        // The intent names its target class explicitly. It is built from the host's context, while
        // the start call goes through the host's activity.
        Intent intent = new Intent(this.host.getContext(), RedirectActivity.class);
        // The receiving activity must read this extra under exactly this key.
        Intent redirectIntent = intent.putExtra("FAKE_BANK_AUTH_INTENT_KEY", data);
        activity.startActivity(redirectIntent);
        return Unit.INSTANCE;
    }
}
