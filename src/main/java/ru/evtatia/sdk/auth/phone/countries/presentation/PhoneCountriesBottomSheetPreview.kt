/*
 * Renders an interactive preview of the country sheet in the dark theme, with no store involved. A
 * button flips showSheet, which puts PhoneCountriesScreen into composition with a fixed two-entry
 * list. Tapping an entry only updates the local selection. Dismissing first hides the sheet and
 * only then removes it from composition.
 */
package ru.evtatia.sdk.auth.phone.countries.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.tooling.preview.Preview
import buttons.PrimaryButton
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.guiCompose.theme.AppThemeWrapper
import ru.evtatia.sdk.guiCompose.theme.YmTheme
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.hideBottomSheet

@OptIn(ExperimentalMaterial3Api::class)
@Preview(
    showBackground = false,
)
@Composable
private fun PhoneCountriesBottomSheetPreview() {
    // Starts false, so the preview first shows only the button; the sheet enters composition once
    // this turns true.
    var showSheet by remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState()
    // Given to hideBottomSheet together with sheetState when the sheet is dismissed.
    val scope = rememberCoroutineScope()
    val selectedCountries = listOf(
        CountryCallingCode(
            callingCode = "+7",
            formatting = "+7",
            country = "Россия",
        ),
        CountryCallingCode(
            callingCode = "+375",
            formatting = "+375",
            country = "Беларусь",
        )
    )
    // Held in remembered state so a tap in the sheet recomposes it with the new checked entry. It
    // starts at the first entry, "+7".
    var selectedCountry by remember {
        mutableStateOf(selectedCountries.first())
    }

    AppThemeWrapper(
        isDarkTheme = true,
        content = {
            Scaffold { paddingValues ->
                Box(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                        .background(YmTheme.colors.background, RectangleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    PrimaryButton(
                        text = "Показать штору",
                        onClick = { showSheet = true },
                    )
                }
            }
            if (showSheet) {
                // The screen is called directly with a fixed Content state, so the preview
                // exercises only its layout and callbacks, not store mapping or effects. onDismiss
                // leaves showSheet true until hideBottomSheet's callback runs, so the sheet leaves
                // composition only after it has been hidden.
                PhoneCountriesScreen(
                    PhoneCountriesUiState.Content(
                        countries = selectedCountries,
                        selectedCountry = selectedCountry
                    ),
                    sheetState = sheetState,
                    onItemClick = { country ->
                        selectedCountry = country
                    },
                    onDismiss = {
                        hideBottomSheet(sheetState, scope) { showSheet = false }
                    }
                )
            }
        }
    )
}
