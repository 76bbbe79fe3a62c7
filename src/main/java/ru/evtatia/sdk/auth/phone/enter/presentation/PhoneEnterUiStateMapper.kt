/*
 * Converts the domain phone-entry state into the screen's UI state. Pre-load maps straight across.
 * Loading becomes content with progress on and no prefilled phone. A dialog state keeps its
 * wrapped content's country but also drops the phone.
 */
package ru.evtatia.sdk.auth.phone.enter.presentation

import ru.evtatia.sdk.auth.phone.enter.PhoneEnter

internal fun PhoneEnter.State.mapToUiState(): PhoneEnterUiState = when (this) {
    PhoneEnter.State.PreLoad -> PhoneEnterUiState.PreLoad
    is PhoneEnter.State.Loading -> PhoneEnterUiState.Content(this.selectedCountry, isProgress = true)
    is PhoneEnter.State.Content -> PhoneEnterUiState.Content(
        selectedCountry = this.selectedCountry,
        predefinedPhone = this.phone,
        isProgress = false,
    )
    is PhoneEnter.State.Dialog -> PhoneEnterUiState.Content(
        selectedCountry = this.content.selectedCountry,
        isProgress = false,
    )
}
