/*
 * Fills the title, subtitle, footer and note text views of the info screen from each emitted
 * InfoData.
 */
package spay;

import androidx.viewbinding.ViewBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class InfoObserver implements FlowCollector {
    public final InfoScreen infoView;

    public InfoObserver(InfoScreen infoView) {
        this.infoView = infoView;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        InfoData info = (InfoData) value;
        ViewBinding view = infoView.binding;
        // With no binding, the shared UninitializedViewException is thrown before any text is set,
        // so none of the four views changes.
        if (view == null) {
            throw UninitializedViewException.INSTANCE;
        }
        InfoBinding tvInfo = (InfoBinding) view;
        tvInfo.title.setText(info.title);
        tvInfo.subtitle.setText(info.subtitle);
        tvInfo.footer.setText(info.footer);
        tvInfo.note.setText(info.note);
        return Unit.INSTANCE;
    }
}
