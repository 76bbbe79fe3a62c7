/*
 * Connects the OAuth not-found screen to its store. The store's state is collected and mapped for
 * rendering. Button taps send StartRegistration or StartLogin actions that carry the route's
 * process id. Store effects become either notices or navigation. One notice channel, kept across
 * recompositions, carries both mapped failure messages and a generic error text for store errors.
 */
package ru.evtatia.sdk.auth.oauth.notFound.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.model.ErrorOauthAccountNotConnected
import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFound
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.DefaultNavigationActions
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.guiCompose.views.notice.NoticeFactory
import ru.evtatia.sdk.march.MarchStore
import ru.evtatia.sdk.marchcompose.extensions.collectState
import ru.evtatia.sdk.marchcompose.extensions.handleEffects

@Composable
internal fun OauthNotFoundController(
    viewModel: MarchStore<OauthNotFound.Action, OauthNotFound.State, OauthNotFound.Effect>,
    route: AuthRoute.OauthNotFound,
    remoteConfig: RemoteConfig,
    resourceMapper: ResourceMapper,
    navigationActions: DefaultNavigationActions,
) {
    val context = LocalContext.current
    // remember keeps the same channel across recompositions, so the effect handlers and the screen
    // share one notice queue.
    val noticeChannel = remember { Channel<NoticeFactory>() }

    viewModel.effects.handleEffects {
        when (val effect = it) {
            is OauthNotFound.Effect.ShowFailure ->
                noticeError(noticeChannel, resourceMapper.map(effect.failure))
            is OauthNotFound.Effect.ShowNextStep ->
                navigationActions.navigate(effect.process, route)
            is OauthNotFound.Effect.ShowNextRegistrationStep ->
                navigationActions.navigate(effect.process, route)
        }
    }

    // Every store error shows the same default error string rather than a mapped message.
    viewModel.errors.handleEffects {
        noticeChannel.send(NoticeFactory.Error(context.getString(R.string.auth_default_error)))
    }

    // Until the store emits, the screen shows Content(false, false). The route's processError is
    // cast to ErrorOauthAccountNotConnected, so this route must carry that error type.
    OauthNotFoundScreen(
        state = viewModel.state.collectState(OauthNotFoundUiState.Content(false, false), OauthNotFound.State::mapToUiState).value,
        noticeChannel = noticeChannel,
        error = route.processError as ErrorOauthAccountNotConnected,
        remoteConfig = remoteConfig,
        resourceMapper = resourceMapper,
        onBackClick = navigationActions::back,
        onStartRegistrationClicked = {
            viewModel.accept(
                OauthNotFound.Action.StartRegistration(route.processId)
            )
        },
        onStartLoginClicked = {
            viewModel.accept(
                OauthNotFound.Action.StartLogin(route.processId)
            )
        },
    )
}
