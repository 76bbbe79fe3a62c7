/*
 * Connects a MarchStore to the OAuth failure screen. Store states are mapped to a UI state that
 * the screen renders. Store errors become notices sent through a channel that the screen reads. A
 * tap on the action button sends Exit to the store, and a CloseScreen effect from the store
 * cancels the process through the navigation actions.
 */
package ru.evtatia.sdk.auth.oauth.failure.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.oauth.failure.OauthFailure
import ru.evtatia.sdk.auth.router.auth.DefaultNavigationActions
import ru.evtatia.sdk.march.MarchStore
import ru.evtatia.sdk.marchcompose.extensions.handleEffects
import ru.evtatia.sdk.marchcompose.extensions.observeState
import ru.evtatia.sdk.guiCompose.views.notice.NoticeFactory

@Composable
internal fun OauthFailureController(
    viewModel: MarchStore<OauthFailure.Action, OauthFailure.State, OauthFailure.Effect>,
    navigationActions: DefaultNavigationActions
) {
    val context = LocalContext.current
    // The channel is remembered so it survives recomposition. A Channel() with no capacity is a
    // rendezvous channel, so each send waits until the screen's reader takes the notice.
    val errorChannel = remember { Channel<NoticeFactory>() }
    viewModel.effects.handleEffects {
        when (it) {
            is OauthFailure.Effect.CloseScreen -> navigationActions.cancelProcess()
        }
    }
    viewModel.errors.handleEffects {
        // Error notice with the default error text
        errorChannel.send(
            com.galdelia.android.a_2.x(R.string.auth_default_error, context, "getString(...)")
        )
    }
    // Content is shown until the store's first state has been mapped.
    val uiState = viewModel.states.observeState(
        OauthFailureUiState.Content
    ) { it.mapToUiState() }.value
    OauthFailureScreen(
        state = uiState,
        notices = errorChannel,
        onActionClick = { viewModel.accept(OauthFailure.Action.Exit) },
        onBack = navigationActions::back
    )
}
