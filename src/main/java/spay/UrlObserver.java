/*
 * Loads each emitted string as a URL in the web view of the web screen.
 */
package spay;

import androidx.viewbinding.ViewBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class UrlObserver implements FlowCollector {
    public final WebScreen webView;

    public UrlObserver(WebScreen webView) {
        this.webView = webView;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        String url = (String) value;
        ScreenFragment screenFragment = webView;
        ViewBinding view = screenFragment.binding;
        // A null binding throws the shared UninitializedViewException, so a URL that arrives while
        // there is no binding is not loaded.
        if (view == null) {
            throw UninitializedViewException.INSTANCE;
        }
        ((WebBinding) view).web.loadUrl(url);
        return Unit.INSTANCE;
    }
}
