/*
 * Bridges the ESIA store and its screen: store effects go to navigating back, to opening ESIA with
 * parameters from the host activity's intent, or on to the caller. Store errors become a generic
 * error notice, and store state is mapped to the screen's UI state. One remembered notice channel
 * carries errors from here and from openEsia to the screen, which is its only reader.
 */
package ru.evtatia.sdk.auth.socialAccounts.esia.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import kotlinx.coroutines.channels.Channel

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.account.socialAccount.model.EsiaOauthCodeParameters
import ru.evtatia.sdk.auth.socialAccounts.esia.Esia
import ru.evtatia.sdk.auth.utils.findActivity
import ru.evtatia.sdk.auth.utils.openEsia
import ru.evtatia.sdk.march.MarchStore
import ru.evtatia.sdk.marchcompose.extensions.collectAsState
import ru.evtatia.sdk.marchcompose.extensions.collectComposeEffect
import ru.evtatia.sdk.guiCompose.views.notice.Notice

@Composable
internal fun EsiaController(
    viewModel: MarchStore<Esia.Action, Esia.Effect, Esia.State>,
    showEffect: (Esia.Effect) -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    // Rendezvous channel: each send suspends until EsiaScreen takes the notice, and remember keeps
    // the same channel across recompositions.
    val errorsChannel = remember { Channel<Notice>() }
    // Null when the context doesn't lead to an activity, in which case the Open effect finds no
    // parameters and cancels.
    val activityIntent = context.findActivity()?.intent

    viewModel.effects.collectComposeEffect(
        remember(onBack, activityIntent, context, errorsChannel, viewModel, showEffect) {
            { effect ->
                when (effect) {
                    is Esia.Effect.Finish -> {
                        onBack()
                    }

                    is Esia.Effect.Open -> {
                        // ESIA can only be opened with the parameters passed to the activity
                        val parameters = activityIntent
                            ?.getParcelableExtra<EsiaOauthCodeParameters>("ru.evtatia.sdk.auth.esiaOauthCodeParameters")
                        // Without the extra there is nothing to open ESIA with, so the store is
                        // sent Cancel instead.
                        if (parameters != null) {
                            openEsia(context, parameters, errorsChannel)
                        } else {
                            viewModel.handleAction(Esia.Action.Cancel)
                        }
                    }

                    else -> {
                        showEffect(effect)
                    }
                }
            }
        }
    )

    // The throwable is dropped, so every error shows the same default message.
    viewModel.errors.collectComposeEffect(
        remember(errorsChannel, context) {
            { _: Throwable ->
                errorsChannel.send(Notice.error(context.getString(R.string.auth_default_error)))
            }
        }
    )
    EsiaScreen(
        state = viewModel.state
            .collectAsState(EsiaUiState.Empty, remember { { state: Esia.State -> state.mapToUiState() } })
            .value,
        notices = errorsChannel,
        onBack = onBack,
        onRetry = remember(viewModel) {
            { viewModel.handleAction(Esia.Action.Open) }
        }
    )
}
