/*
 * Shows the phone entry screen in two design-time previews. Each one passes it a remembered
 * channel, a false flag and five no-op callbacks.
 */
package ru.evtatia.sdk.auth.phone.enter.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.OauthResult
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.ui.compose.previewConfigDefault

/**
 * Previews the content state for the +7 country code with no prefilled phone and no progress,
 * using the default preview config copied with another process type and a flag turned on.
 */
@Preview
@Composable
private fun PhoneEnterScreenPreview() = PhoneEnterScreen(
    PhoneEnterUiState.Content(
        selectedCountry = CountryCallingCode(
            "+7",
            "RU",
            "Россия"
        ),
        predefinedPhone = null,
        isProgress = false
    ),
    remember { Channel() },
    previewConfigDefault.copy(processType = Config.ProcessType.LOGIN_SBER, isSberIdEnabled = true),
    ProcessType.REGISTRATION,
    OauthResult.OauthLinkStatus.ACCOUNT_CREATED,
    false,
    {},
    {},
    {},
    {},
    {},
)

/**
 * Previews the pre-load state, with null for both the config and the link status.
 */
@Preview
@Composable
private fun PhoneEnterScreenPreLoadPreview() =
    PhoneEnterScreen(
        PhoneEnterUiState.PreLoad,
        remember { Channel() },
        null,
        ProcessType.CHANGE_EMAIL,
        null,
        false,
        {},
        {},
        {},
        {},
        {},
    )
