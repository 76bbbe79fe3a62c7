/*
 * Three Compose previews render PassportProfileScreen in its progress, error and content states.
 * Each passes the same three providers and no-op callbacks, so only the state argument differs.
 */
package ru.evtatia.sdk.auth.passport.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import kotlinx.coroutines.channels.Channel

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.account.model.SocialAccount
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.ui.compose.userAccount

@Preview
@Composable
private fun PassportProfileScreenProgressPreview() {
    // remember keeps one Channel instance across recompositions; nothing in these previews sends
    // on it.
    val loginChannel = remember { Channel<Unit>() }
    PassportProfileScreen(
        PassportProfileUiState.Progress,
        loginChannel,
        listOf(OauthServiceProvider.SBER, OauthServiceProvider.VK, OauthServiceProvider.ESIA),
        {},
        {},
        {},
        {},
        {},
        { _, _ -> },
        {},
    )
}

@Preview
@Composable
private fun PassportProfileScreenErrorPreview() {
    val loginChannel = remember { Channel<Unit>() }
    // stringResource resolves the default error text from the module resources at composition
    // time.
    PassportProfileScreen(
        PassportProfileUiState.Error(stringResource(R.string.auth_default_error)),
        loginChannel,
        listOf(OauthServiceProvider.SBER, OauthServiceProvider.VK, OauthServiceProvider.ESIA),
        {},
        {},
        {},
        {},
        {},
        { _, _ -> },
        {},
    )
}

@Preview
@Composable
private fun PassportProfileScreenContentPreview() {
    val loginChannel = remember { Channel<Unit>() }
    // The account carries one social account for SBER, which is one of the three providers passed
    // below, while VK and ESIA have none.
    PassportProfileScreen(
        PassportProfileUiState.Content(
            userAccount.copy(
                socialAccounts = listOf(
                    SocialAccount("SBER", OauthServiceProvider.SBER)
                )
            )
        ),
        loginChannel,
        listOf(OauthServiceProvider.SBER, OauthServiceProvider.VK, OauthServiceProvider.ESIA),
        {},
        {},
        {},
        {},
        {},
        { _, _ -> },
        {},
    )
}
