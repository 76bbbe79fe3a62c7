/*
 * Shows the wait-confirmation bottom sheet. It gets a MarchStore from the current
 * ViewModelStoreOwner through a factory seeded with the estimation time, maps the store's state to
 * UI state and passes it to WaitConfirmationScreen. A Close effect calls onDismiss. Any store
 * error becomes a localized error Notice, sent through a remembered channel that the screen
 * receives.
 */
package ru.evtatia.sdk.auth.waitConfirm.presentation

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.waitConfirm.WaitConfirmation
import ru.evtatia.sdk.auth.waitConfirm.impl.WaitConfirmationViewModelFactory
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.MarchStore
import ru.evtatia.sdk.marchcompose.extensions.CollectEffect
import ru.evtatia.sdk.marchcompose.extensions.collectMappedAsState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun WaitConfirmationBottomSheet(
    data: WaitConfirmationBottomSheetData,
    sheetState: SheetState,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // Remembered so the same channel survives recomposition. A default Channel has no buffer, so
    // send suspends until the screen takes the notice.
    val errors = remember { Channel<Notice>() }

    val viewModelFactory by lazy(
        remember(data) {
            { WaitConfirmationViewModelFactory(data.estimation) }
        }
    )

    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present")
    // The store is looked up by a fixed key, so a store that already exists is reused and the
    // factory is used only when it is first created.
    @Suppress("UNCHECKED_CAST")
    val store = ViewModelProvider(viewModelStoreOwner.viewModelStore, viewModelFactory)
        .get("WaitConfirmation", MarchStore::class.java)
        as MarchStore<WaitConfirmation.State, WaitConfirmation.Event, WaitConfirmation.Effect>

    CollectEffect(store.effects) {
        when (it) {
            is WaitConfirmation.Effect.Close -> {
                onDismiss.invoke()
            }
        }
    }
    CollectEffect(store.errors) {
        errors.send(Notice.error(context.getString(R.string.auth_default_error)))
    }

    // Until the store emits, the sheet shows Content built from the estimation it was given.
    val uiContent by store.state.collectMappedAsState(
        WaitConfirmationUiState.Content(data.estimation)
    ) { it.mapToUiState() }

    WaitConfirmationScreen(
        state = uiContent,
        notices = errors,
        onDismiss = onDismiss,
        sheetState = sheetState
    )
}
