/*
 * Hosts the country-code picker sheet by connecting a shared store to the stateless
 * PhoneCountriesScreen. The store comes from the current ViewModelStoreOwner. Its states are
 * mapped to UI state, and item taps go back to it as actions. A tap does not call selectNewCountry
 * itself: the caller learns the selection only when the store emits its CloseScreen effect.
 * Dismissal bypasses the store and calls onDismiss directly.
 */
package ru.evtatia.sdk.auth.phone.countries.presentation

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.phone.countries.PhoneCountries
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.MarchStore
import ru.evtatia.sdk.marchcompose.extensions.CollectEffects
import ru.evtatia.sdk.marchcompose.extensions.collectMappedAsState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PhoneCountriesBottomSheet(
    viewModelFactory: ViewModelProvider.Factory,
    phoneCountries: List<CountryCallingCode>,
    selectedCountry: CountryCallingCode,
    selectNewCountry: (CountryCallingCode) -> Unit,
    sheetState: SheetState,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val noticeChannel = remember { Channel<Notice>() }
    // Throws IllegalStateException with this message when the sheet is composed without any
    // ViewModelStoreOwner in scope.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "CompositionLocal LocalViewModelStoreOwner not present"
    }
    // Under the fixed key "PhoneCountries", the provider returns the same store for this owner on
    // every recomposition. The cast is unchecked because generic arguments are erased, so the
    // factory must build a store with exactly these state, action and effect types.
    @Suppress("UNCHECKED_CAST")
    val store = ViewModelProvider(viewModelStoreOwner.viewModelStore, viewModelFactory)
        .get("PhoneCountries", MarchStore::class.java)
        as MarchStore<PhoneCountries.State, PhoneCountries.Action, PhoneCountries.Effect>

    store.effects.CollectEffects { effect ->
        when (effect) {
            is PhoneCountries.Effect.CloseScreen -> selectNewCountry(effect.selected)
        }
    }

    // Any failure in the store is reported as a generic error notice
    store.exceptions.CollectEffects {
        noticeChannel.send(Notice.error(context.getString(R.string.auth_default_error)))
    }

    // Until the store emits its first state, the sheet shows the caller's list with the caller's
    // selection. Later states are mapped against the same selectedCountry.
    val state = store.states.collectMappedAsState(
        initialValue = PhoneCountriesUiState.Content(phoneCountries, selectedCountry),
        mapper = { it.mapToUiState(selectedCountry) },
    )
    PhoneCountriesScreen(
        state = state.value,
        sheetState = sheetState,
        onItemClick = { selected ->
            store.handleAction(PhoneCountries.Action.PhoneCountrySelected(selected))
        },
        onDismiss = onDismiss,
    )
}
