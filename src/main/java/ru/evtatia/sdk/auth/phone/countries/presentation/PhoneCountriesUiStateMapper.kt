/*
 * Maps picker state to UI state. With no selection the first country is chosen, and an empty list
 * leaves the selection null.
 */
package ru.evtatia.sdk.auth.phone.countries.presentation

import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.phone.countries.PhoneCountries

internal fun PhoneCountries.State.mapToUiState(
    selectedCountry: CountryCallingCode?,
): PhoneCountriesUiState.Content = when (this) {
    is PhoneCountries.State.Content -> PhoneCountriesUiState.Content(
        countries = list,
        selectedCountry = selectedCountry ?: list.firstOrNull()
    )
}
