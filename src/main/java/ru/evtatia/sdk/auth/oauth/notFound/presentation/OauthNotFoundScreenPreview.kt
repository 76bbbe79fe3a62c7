/*
 * Renders OauthNotFoundScreen in three design-time previews. They differ only in the progress
 * flags and in the OAuth provider carried by the failure: idle with SBER, registration in progress
 * with VK, and login in progress with ESIA. Each preview builds the UI state directly instead of
 * mapping it from OauthNotFound.State. Each also supplies an empty notice channel and no-op
 * callbacks, and creates a ResourceMapper from the preview's LocalContext.
 */
package ru.evtatia.sdk.auth.oauth.notFound.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.model.ErrorOauthAccountNotConnected
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.views.notice.Notice

@Preview(showBackground = true)
@Composable
private fun EmailEnterScreenPreview() {
    // remember keeps one Channel across recompositions, and nothing sends to it, so the screen
    // never receives a notice here.
    val profileUiEvents = remember { Channel<Notice>() }

    val uiState = OauthNotFoundUiState.Content(
        isRegistrationInProgress = false,
        isLoginInProgress = false,
    )

    // Only requestLogin is filled, and actualLogin stays null in all three previews.
    val failure = ErrorOauthAccountNotConnected(
        provider = OauthServiceProvider.SBER,
        actualLogin = null,
        requestLogin = "test@test.example"
    )

    // The callbacks are empty lambdas, so taps in the preview do nothing, and the unnamed null
    // fills the fourth parameter by position.
    OauthNotFoundScreen(
        state = uiState,
        notices = profileUiEvents,
        processError = failure,
        null,
        resourceMapper = ResourceMapper(LocalContext.current),
        onBack = { },
        onStartRegistrationClick = { },
        onStartLoginClick = { },
    )
}

@Preview(showBackground = true)
@Composable
private fun EmailEnterScreenRegistrationProgressPreview() {
    val profileUiEvents = remember { Channel<Notice>() }

    // Sets only the registration flag, matching what mapToUiState produces for
    // ProgressRegistration.
    val uiState = OauthNotFoundUiState.Content(
        isRegistrationInProgress = true,
        isLoginInProgress = false,
    )

    val failure = ErrorOauthAccountNotConnected(
        provider = OauthServiceProvider.VK,
        actualLogin = null,
        requestLogin = "test@test.example"
    )

    OauthNotFoundScreen(
        state = uiState,
        notices = profileUiEvents,
        processError = failure,
        null,
        resourceMapper = ResourceMapper(LocalContext.current),
        onBack = { },
        onStartRegistrationClick = { },
        onStartLoginClick = { },
    )
}

@Preview(showBackground = true)
@Composable
private fun EmailEnterScreenLoginProgressPreview() {
    val profileUiEvents = remember { Channel<Notice>() }

    // Sets only the login flag, matching what mapToUiState produces for ProgressLogin.
    val uiState = OauthNotFoundUiState.Content(
        isRegistrationInProgress = false,
        isLoginInProgress = true,
    )

    val failure = ErrorOauthAccountNotConnected(
        provider = OauthServiceProvider.ESIA,
        actualLogin = null,
        requestLogin = "test@test.example"
    )

    OauthNotFoundScreen(
        state = uiState,
        notices = profileUiEvents,
        processError = failure,
        null,
        resourceMapper = ResourceMapper(LocalContext.current),
        onBack = { },
        onStartRegistrationClick = { },
        onStartLoginClick = { },
    )
}
