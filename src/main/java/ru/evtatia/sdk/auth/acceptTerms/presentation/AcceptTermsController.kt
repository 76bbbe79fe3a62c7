/*
 * Connects the accept-terms screen to its view model. Effects become error notices or navigation,
 * view model exceptions become a generic error notice, and each state is mapped to a UI state for
 * AcceptTermsScreen. Notices go through one channel that the screen also receives. Accepting sends
 * an Accept action carrying the route's process id.
 */
package ru.evtatia.sdk.auth.acceptTerms.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import kotlinx.coroutines.channels.Channel

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.acceptTerms.AcceptTerms
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.DefaultNavigationActions
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
internal fun AcceptTermsController(
    viewModel: RuntimeViewModel<AcceptTerms.State, AcceptTerms.Action, AcceptTerms.Effect>,
    route: AuthRoute.AcceptTerms,
    config: Config,
    resourceMapper: ResourceMapper,
    navigationActions: DefaultNavigationActions
) {
    val context = LocalContext.current
    // remember keeps the same channel across recompositions, so notices sent by the observers
    // reach the channel the screen was given.
    val notices = remember { Channel<Notice>() }

    viewModel.effects.observe { effect ->
        when (effect) {
            is AcceptTerms.Effect.ShowError -> {
                notices.noticeError(resourceMapper.map(effect.failure))
            }
            is AcceptTerms.Effect.ShowEnrollment -> {
                // The current route is passed along with the process so navigation knows where it
                // came from.
                navigationActions.navigate(effect.process, route)
            }
        }
    }

    // Any failure raised by the view model is shown as the generic error notice
    viewModel.exceptions.observe {
        notices.send(Notice.error(context.getString(R.string.auth_default_error)))
    }

    // AcceptTermsUiState.Content(true) is shown until the first state arrives.
    val uiState = viewModel.states.observeAsState(AcceptTermsUiState.Content(true)) { state: AcceptTerms.State ->
        mapToUiState(state)
    }.value

    AcceptTermsScreen(
        uiState,
        notices,
        config,
        navigationActions::back,
        { viewModel.handleAction(AcceptTerms.Action.Accept(route.processId)) }
    )

    // The key is a constant, so the analytics action runs once per entry into composition, not on
    // each recomposition.
    LaunchedEffect(true) {
        viewModel.handleAction(AcceptTerms.Action.SendAnalyticsForScreen(route.processType))
    }
}
