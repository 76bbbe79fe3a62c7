/*
 * Shows SelectAccountScreen in Compose design-time previews. Each preview passes the Content UI
 * state, the ENROLLMENT process type and empty lambdas for every callback. The previews differ
 * only in the account list, product type, theme palette, remote config, title visibility and
 * locale. Each one makes its own effects channel, and nothing sends to it.
 */
package ru.evtatia.sdk.auth.select.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.select.SelectAccount
import ru.evtatia.sdk.auth.ui.compose.accounts
import ru.evtatia.sdk.auth.ui.compose.accountsMax
import ru.evtatia.sdk.auth.ui.compose.previewConfigWebbankir
import ru.evtatia.sdk.auth.ui.compose.webbankirPalette
import ru.evtatia.sdk.guiCompose.theme.AppThemeWrapper

/**
 * Two Preview annotations on one function render the same screen twice, once in the Russian locale
 * and once in the English one.
 */
@Preview(name = "Select account | content | default", locale = "ru")
@Preview(name = "Select account | content | default", locale = "en")
@Composable
private fun SelectAccountScreenProgressDefaultPreview() {
    // remember keeps one channel across recompositions of the preview, so the screen always gets
    // the same channel and never receives an effect.
    val effects = remember { Channel<SelectAccount.Effect>() }
    SelectAccountScreen(
        uiState = SelectAccountUiState.Content,
        effects = effects,
        type = ProcessType.ENROLLMENT,
        productType = Config.ProductType.DEFAULT,
        remoteConfig = null,
        accounts = accounts,
        isShowLogo = true,
        isShowTitle = true,
        onAccept = {},
        onDecline = {},
        resolveAccount = {}
    )
}

/**
 * Same setup as the default preview, but with the accountsMax list and only the Russian locale.
 */
@Preview(name = "Select account | content | default", locale = "ru")
@Composable
private fun SelectAccountScreenProgressDefaultPreview2() {
    val effects = remember { Channel<SelectAccount.Effect>() }
    SelectAccountScreen(
        uiState = SelectAccountUiState.Content,
        effects = effects,
        type = ProcessType.ENROLLMENT,
        productType = Config.ProductType.DEFAULT,
        remoteConfig = null,
        accounts = accountsMax,
        isShowLogo = true,
        isShowTitle = true,
        onAccept = {},
        onDecline = {},
        resolveAccount = {}
    )
}

@Preview(name = "Select account | content | webbankir", locale = "ru")
@Composable
private fun SelectAccountScreenContentWebbankirPreview() {
    val effects = remember { Channel<SelectAccount.Effect>() }
    // The theme wrapper applies webbankirPalette, and the screen below gets the WEBBANKIR product
    // type, the preview remote config and a hidden title.
    AppThemeWrapper(palette = webbankirPalette) {
        SelectAccountScreen(
            uiState = SelectAccountUiState.Content,
            effects = effects,
            type = ProcessType.ENROLLMENT,
            productType = Config.ProductType.WEBBANKIR,
            remoteConfig = previewConfigWebbankir.remoteConfig,
            accounts = accountsMax,
            isShowLogo = true,
            isShowTitle = false,
            onAccept = {},
            onDecline = {},
            resolveAccount = {}
        )
    }
}
