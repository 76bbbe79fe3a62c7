/*
 * Shows the countries with their calling codes in a modal bottom sheet, marking the selected one
 * and reporting taps through onItemClick. PhoneCountriesScreen opens the sheet with the given
 * SheetState and sends its dismissal to onDismiss. Inside the sheet, buildCountryList fills a
 * LazyColumn from PhoneCountriesUiState.Content, one row per country, with dividers between the
 * rows.
 */
package ru.evtatia.sdk.auth.phone.countries.presentation

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import kotlin.reflect.full.h
import listitem.ListItem
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.ui.compose.PaddingItemDivider
import ru.evtatia.sdk.guiCompose.theme.LocalThemeColors
import ru.evtatia.sdk.guiCompose.theme.LocalThemeTokens
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.YmModalBottomSheet

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PhoneCountriesScreen(
    state: PhoneCountriesUiState.Content,
    sheetState: SheetState,
    onItemClick: (CountryCallingCode) -> Unit,
    onDismiss: () -> Unit
) {
    YmModalBottomSheet(sheetState, null, onDismiss) {
        // Sheet header
        h(null, stringResource(R.string.auth_phone_countries_screen_title))
        // The list builder is remembered with state and onItemClick as keys, so LazyColumn gets a
        // new lambda only when one of them changes.
        val listContent: LazyListScope.() -> Unit = remember(state, onItemClick) {
            { buildCountryList(state, onItemClick) }
        }
        LazyColumn(content = listContent)
    }
}

private fun LazyListScope.buildCountryList(
    state: PhoneCountriesUiState.Content,
    onItemClick: (CountryCallingCode) -> Unit,
) {
    // Only the row whose country equals state.selectedCountry gets the ic_apply_m icon, and every
    // other row passes null in that spot. Tapping a row passes that row's own country to
    // onItemClick.
    itemsIndexed(state.countries) { index, country ->
        ListItem(
            country.title,
            null,
            null,
            null,
            null,
            if (country == state.selectedCountry) painterResource(R.drawable.ic_apply_m) else null,
            LocalThemeTokens.current.colors.text.primary,
            null,
            false,
            false,
            false,
            null,
            { onItemClick(country) },
        )
        // No divider after the last item
        if (index < state.countries.lastIndex) {
            // With three countries lastIndex is 2, so dividers follow rows 0 and 1 only.
            PaddingItemDivider(LocalThemeColors.current.divider)
        }
    }
}
