/*
 * Collector that copies the five text fields of each emitted ProfileData into the matching text
 * views of the profile binding.
 */
package spay;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ProfileEmitter implements FlowCollector {

    public final ProfileBinding binding;

    public ProfileEmitter(ProfileBinding profileBinding) {
        this.binding = profileBinding;
    }

    @Override
    public final Object emit(Object object0, Continuation continuation0) {
        // Emitted values must be ProfileData. All five views are overwritten on every emission, so
        // no text from an earlier emission survives.
        ProfileData data = (ProfileData) object0;
        this.binding.titleText.setText(data.title);
        this.binding.subtitleText.setText(data.subtitle);
        this.binding.descriptionText.setText(data.description);
        this.binding.detailText.setText(data.detail);
        this.binding.footerText.setText(data.footer);
        return Unit.INSTANCE;
    }
}
