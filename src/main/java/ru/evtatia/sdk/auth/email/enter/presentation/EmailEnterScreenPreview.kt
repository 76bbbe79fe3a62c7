/*
 * Shows EmailEnterScreen in the IDE preview with an idle, not-loading content state, no router
 * entry or accent colour, and no-op callbacks.
 */
package ru.evtatia.sdk.auth.email.enter.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview

import kotlinx.coroutines.channels.Channel

import ru.evtatia.sdk.auth.email.enter.EmailEnter
import ru.evtatia.sdk.auth.ui.compose.previewConfigDefault

@Composable
@Preview
private fun EmailEnterScreenPreview() {
    // remember keeps the same channel across recompositions instead of creating a new one each
    // time.
    val channel = remember { Channel<EmailEnter.Action>() }
    EmailEnterScreen(
        state = EmailEnterUiState.Content(
            isProgress = false,
            email = "",
            emailIsValid = false
        ),
        emit = channel,
        config = previewConfigDefault,
        routerEntry = null,
        isLoading = false,
        accentColor = null,
        onEmailChanged = {},
        onContinueClick = {},
        onBackClick = {}
    )
}
