/*
 * Turns each emitted LinkText into spannable text with one LinkSpan per url and shows it in the
 * payment links view, where the spans can be tapped.
 */
package spay;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class LinksObserver implements FlowCollector {
    public final LinksScreen linksView;

    public LinksObserver(LinksScreen linksView) {
        this.linksView = linksView;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        LinkText links = (LinkText) value;
        LinksScreen linksView = this.linksView;
        SpannableStringBuilder builder = new SpannableStringBuilder(links.text);
        // index pairs each url with the range at the same position; with two urls, the spans cover
        // ranges 0 and 1.
        int index = 0;
        for (Object urlObj : links.urls) {
            int nextIndex = index + 1;
            // Guards against the counter wrapping negative after more than Integer.MAX_VALUE
            // items.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            String url = (String) urlObj;
            LinkSpan setSpan = new LinkSpan(linksView, index, url);
            // ranges needs an entry for every url; each span is given its index and url.
            builder.setSpan(setSpan, ((LinkRange) links.ranges.get(index)).start, ((LinkRange) links.ranges.get(index)).end, 34);
            index = nextIndex;
        }
        ViewBinding view = linksView.binding;
        if (view == null) {
            throw UninitializedViewException.INSTANCE;
        }
        TextView tvLink = ((PaymentBinding) view).links;
        // LinkMovementMethod lets the text view pass taps on to clickable spans; without it the
        // links would not respond.
        tvLink.setMovementMethod(LinkMovementMethod.getInstance());
        tvLink.setText(builder, TextView.BufferType.SPANNABLE);
        return Unit.INSTANCE;
    }
}
