/*
 * Connects a confirmation-help screen to its view model. The effect streams are collected while
 * the lifecycle allows: ShowSupport opens the feedback page, and any error effect pushes an error
 * notice into a remembered channel that the screen receives. States are mapped to UI state using
 * the route's title and description plus popToFirst, starting from Init. Help clicks go back to
 * the view model as actions, and back clicks go to navigation.
 */
package ru.evtatia.sdk.auth.confirmationHelp.presentation

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler

import kotlinx.coroutines.channels.Channel

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.baseHost
import ru.evtatia.sdk.auth.confirmationHelp.ConfirmationHelp
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.DefaultNavigationActions
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.collectAsStateWithLifecycle
import ru.evtatia.sdk.marchcompose.extensions.collectWithLifecycle

@Composable
fun ConfirmationHelpController(
    viewModel: RuntimeViewModel<ConfirmationHelp.State, ConfirmationHelp.Action, ConfirmationHelp.Effect>,
    route: AuthRoute.ConfirmationHelp,
    popToFirst: Boolean,
    navigationActions: DefaultNavigationActions,
) {
    val context: Context = LocalContext.current
    // Remembered so the same channel survives recomposition; as a default channel, each send
    // suspends until the screen receives the notice.
    val channel = remember { Channel<Notice>() }
    val uriHandler = LocalUriHandler.current

    viewModel.showSupportEffects.collectWithLifecycle { effect ->
        when (effect) {
            is ConfirmationHelp.Effect.ShowSupport -> uriHandler.openUri(feedbackUrl)
        }
    }
    viewModel.errorEffects.collectWithLifecycle {
        channel.send(Notice.error(context.getString(R.string.auth_default_error)))
    }

    val uiState by viewModel.states.collectAsStateWithLifecycle(
        ConfirmationHelpUiState.Init,
        remember(key1 = route, key2 = popToFirst) {
            { state: ConfirmationHelp.State ->
                state.mapToUiState(route.title, route.description, popToFirst)
            }
        }
    )

    ConfirmationHelpScreen(
        uiState,
        channel,
        remember(key1 = viewModel) { { onHelpClick(viewModel) } },
        remember(key1 = navigationActions) { { navigationActions.back() } }
    )
}

private fun onHelpClick(
    viewModel: RuntimeViewModel<ConfirmationHelp.State, ConfirmationHelp.Action, ConfirmationHelp.Effect>
) {
    viewModel.sendAction(ConfirmationHelp.Action.ShowSupport)
}

/**
 * Built once when the file loads, from baseHost.
 */
private val feedbackUrl = "https://$baseHost/page?id=536016#feedback"
