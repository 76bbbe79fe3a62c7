/*
 * Three private composables each render PasswordCreateScreen inside AppThemeWrapper with fixed
 * arguments. Each one remembers its own channel and passes the same Content state and no-op
 * callbacks. They differ only in remote config, process type, product type and theme palette.
 */
package ru.evtatia.sdk.auth.password.create.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.ui.compose.remoteConfigDefault
import ru.evtatia.sdk.auth.ui.compose.remoteConfigWebbankir
import ru.evtatia.sdk.auth.ui.compose.webbankirPalette
import ru.evtatia.sdk.guiCompose.theme.AppThemeWrapper

@Composable
private fun PasswordCreateScreenDefaultPasswordRecoveryPreview() {
    // remember keeps one Channel across recompositions, so the screen does not get a new channel
    // on each recomposition.
    val channel = remember {
        Channel<Any>()
    }
    AppThemeWrapper {
        // Content(false, "", "") gives an empty starting state, and the seven empty lambdas make
        // every callback do nothing.
        PasswordCreateScreen(
            PasswordCreateUiState.Content(false, "", ""),
            channel,
            false,
            remoteConfigDefault,
            ProcessType.PASSWORD_RECOVERY,
            Config.ProductType.DEFAULT,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }
}

@Composable
private fun PasswordCreateScreenDefaultPreview() {
    val channel = remember {
        Channel<Any>()
    }
    AppThemeWrapper {
        // This pairs the default product type and default theme with remoteConfigWebbankir and the
        // REGISTRATION flow.
        PasswordCreateScreen(
            PasswordCreateUiState.Content(false, "", ""),
            channel,
            false,
            remoteConfigWebbankir,
            ProcessType.REGISTRATION,
            Config.ProductType.DEFAULT,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }
}

@Composable
private fun PasswordCreateScreenWebbankirPreview() {
    val channel = remember {
        Channel<Any>()
    }
    // Only this variant passes webbankirPalette to the theme wrapper. The other two use the
    // wrapper's default palette.
    AppThemeWrapper(webbankirPalette) {
        PasswordCreateScreen(
            PasswordCreateUiState.Content(false, "", ""),
            channel,
            false,
            remoteConfigWebbankir,
            ProcessType.ENROLLMENT,
            Config.ProductType.WEBBANKIR,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }
}
