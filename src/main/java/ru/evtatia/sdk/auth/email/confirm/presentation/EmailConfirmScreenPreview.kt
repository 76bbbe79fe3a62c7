/*
 * Design-time previews that draw EmailConfirmScreen in its Content state under two themes: the
 * default palette with the default remote config and product type, and a second palette with its
 * own remote config and product type. Both pass the same sample state, the CHANGE_EMAIL process
 * type, a remembered event channel and empty callbacks. This lets the screen render with no view
 * model or navigation behind it.
 */
package ru.evtatia.sdk.auth.email.confirm.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview

import kotlinx.coroutines.channels.Channel

import org.threeten.bp.OffsetDateTime

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.ui.compose.getRemoteConfigDefault
import ru.evtatia.sdk.auth.ui.compose.getRemoteConfigWebbankir
import ru.evtatia.sdk.auth.ui.compose.getWebbankirPalette
import ru.evtatia.sdk.guiCompose.theme.AppThemeWrapper

@Preview
@Composable
internal fun EmailConfirmScreenDefaultPreview() {
    // remember keeps one Channel across recompositions, so the screen gets the same dispatcher
    // each time.
    val eventDispatcher = remember { Channel<EmailConfirmEvent>() }
    AppThemeWrapper {
        // nextAvailableFrom is five seconds after render time, so the time-based part of the
        // screen starts about 5 s ahead. The code and email are empty, so those fields render
        // blank, and the eight empty lambdas make every callback do nothing.
        EmailConfirmScreen(
            EmailConfirmUiState.Content(
                confirmCode = "",
                email = "",
                nextAvailableFrom = OffsetDateTime.now().plusSeconds(5),
                isConfirmEnabled = true,
                isProgress = false,
                offersIsChecked = true,
                failure = null,
            ),
            eventDispatcher,
            true,
            getRemoteConfigDefault(),
            ProcessType.CHANGE_EMAIL,
            Config.ProductType.DEFAULT,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {}
        )
    }
}

@Preview
@Composable
internal fun EmailConfirmScreenWebbankirPreview() {
    val eventDispatcher = remember { Channel<EmailConfirmEvent>() }
    // The screen is the same as the default preview, but it is wrapped in the second palette, and
    // its remote config and product type are changed to match.
    AppThemeWrapper(
        palette = getWebbankirPalette()
    ) {
        EmailConfirmScreen(
            EmailConfirmUiState.Content(
                confirmCode = "",
                email = "",
                nextAvailableFrom = OffsetDateTime.now().plusSeconds(5),
                isConfirmEnabled = true,
                isProgress = false,
                offersIsChecked = true,
                failure = null,
            ),
            eventDispatcher,
            true,
            getRemoteConfigWebbankir(),
            ProcessType.CHANGE_EMAIL,
            Config.ProductType.WEBBANKIR,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {}
        )
    }
}
