/*
 * UI state for the country picker: Content carries the country list and an optional selected
 * country.
 */
package ru.evtatia.sdk.auth.phone.countries.presentation

import ru.evtatia.sdk.auth.api.model.CountryCallingCode

internal sealed interface PhoneCountriesUiState {

    data class Content(
        val countries: List<CountryCallingCode>,
        val selectedCountry: CountryCallingCode?
    ) : PhoneCountriesUiState
}
