/*
 * Shows the header text of the BNPL graph from each emitted payment plan response in the header
 * view.
 */
package spay;

import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody;
import spay.sdk.domain.model.response.bnpl.GraphBnpl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class BnplHeaderObserver implements FlowCollector {
    public final PaymentBinding headerView;

    public BnplHeaderObserver(PaymentBinding headerView) {
        this.headerView = headerView;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        GraphBnpl graphBnpl = ((PaymentPlanBnplResponseBody) value).getGraphBnpl();
        // A missing graph and a null header both end up as an empty string, so the view is cleared
        // instead of keeping earlier text.
        String header = graphBnpl != null ? graphBnpl.getHeader() : null;
        this.headerView.header.setText(header != null ? header : "");
        return Unit.INSTANCE;
    }
}
