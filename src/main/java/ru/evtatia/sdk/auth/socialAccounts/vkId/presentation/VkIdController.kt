/*
 * Wires a runtime view model to the VK ID screen. Effects go to the caller's showEffect, any
 * exception becomes a default error notice, and domain states are mapped to UI states for display.
 */
package ru.evtatia.sdk.auth.socialAccounts.vkId.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.socialAccounts.vkId.VkId
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.collectAsEffect
import ru.evtatia.sdk.marchcompose.extensions.collectAsState

@Composable
fun VkIdController(
    viewModel: RuntimeViewModel<VkId.State, VkId.Effect>,
    showEffect: (VkId.Effect) -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    // Remembered so recomposition keeps one channel. As a rendezvous channel, each send waits
    // until the screen receives the notice.
    val errorNotices = remember { Channel<Notice>() }

    viewModel.effects.collectAsEffect { effect -> showEffect(effect) }

    // Any failure is shown as the default error notice
    viewModel.exceptions.collectAsEffect {
        errorNotices.send(Notice.error(context.getString(R.string.auth_default_error)))
    }

    // Shows Progress until the first state arrives and is mapped.
    val viewState by viewModel.states.collectAsState(VkIdUiState.Progress) { it.mapToUiState() }

    VkIdScreen(viewState, errorNotices, onBack)
}
