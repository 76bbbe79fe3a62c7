/*
 * Binds the auth finishing failure store to its Compose screen by turning the user's taps into
 * store actions and the store's effects into UI side effects. The effects can open the support
 * sheet, start a call or an email, or finish the flow. Store errors and notices from the phone and
 * email helpers all go through one channel that the screen receives. The store's state is mapped
 * together with the failure text before rendering. The support sheet lives in composition only
 * while a local flag is set, and dismissing its dialog clears that flag.
 */
package ru.evtatia.sdk.auth.finishing.failure.presentation

import androidx.activity.compose.LocalActivity
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext

import kotlinx.coroutines.channels.Channel

import ru.evtatia.sdk.auth.AuthEntryActivity
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.finishing.failure.AuthFinishingFailure
import ru.evtatia.sdk.auth.finishing.failure.presentation.bottomSheet.SupportBottomSheet
import ru.evtatia.sdk.auth.router.auth.DefaultNavigationActions
import ru.evtatia.sdk.auth.utils.callPhone
import ru.evtatia.sdk.auth.utils.sendEmail
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.YmModalBottomSheetDialog
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.MarchStore
import ru.evtatia.sdk.marchcompose.extensions.CollectEffects
import ru.evtatia.sdk.marchcompose.extensions.collectAsUiStateWhenStarted

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AuthFinishingFailureController(
    viewModel: MarchStore<AuthFinishingFailure.State, AuthFinishingFailure.Action, AuthFinishingFailure.Effect>,
    supportPhone: String,
    supportEmail: String,
    failure: String,
    navigationActions: DefaultNavigationActions,
) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    // Remembered so that the same channel survives recomposition. It is a rendezvous channel by
    // default, so each send suspends until the screen receives the notice.
    val contactsDialogChannel = remember { Channel<Notice>() }
    // Skipping the partially expanded state makes the sheet open straight to full height.
    val supportModalBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // Plain remember, not rememberSaveable, so the sheet closes after a configuration change
    // recreates the composition.
    var supportSheetVisible by remember { mutableStateOf(false) }

    // Cancels the whole process when started from the entry activity, otherwise resets navigation
    fun finish() {
        if (activity is AuthEntryActivity) {
            navigationActions.cancelProcess()
        } else {
            navigationActions.reset()
        }
    }

    CollectEffects(viewModel.effects) { effect ->
        when (effect) {
            is AuthFinishingFailure.Effect.ShowContactsDialog -> {
                supportSheetVisible = true
            }
            is AuthFinishingFailure.Effect.CallPhone -> {
                context.callPhone(supportPhone, contactsDialogChannel)
            }
            is AuthFinishingFailure.Effect.SendEmail -> {
                context.sendEmail(supportEmail, channel = contactsDialogChannel)
            }
            is AuthFinishingFailure.Effect.Finish -> {
                finish()
            }
        }
    }

    // The error's content is ignored, and every failure shows the same generic error notice.
    CollectEffects(viewModel.errors) { _ ->
        contactsDialogChannel.send(Notice(context.getString(R.string.auth_default_error)))
    }

    // Init is shown until the first state arrives, and each later state is mapped together with
    // the failure text.
    val state by collectAsUiStateWhenStarted(viewModel.states, AuthFinishingFailureUiState.Init) {
        it.mapToUiState(failure)
    }

    // The last callback calls finish directly, bypassing the store, while Confirm is sent to the
    // store as an action.
    AuthFinishingFailureScreen(
        state,
        contactsDialogChannel,
        { viewModel.handleAction(AuthFinishingFailure.Action.OpenContacts) },
        { viewModel.handleAction(AuthFinishingFailure.Action.Confirm) },
        ::finish,
    )

    if (supportSheetVisible) {
        SupportBottomSheet(
            supportPhone,
            supportModalBottomSheetState,
            { viewModel.handleAction(AuthFinishingFailure.Action.OpenEmail) },
            { viewModel.handleAction(AuthFinishingFailure.Action.OpenPhone) },
            {
                // Its dismiss callback clears the flag, which removes the sheet from composition.
                YmModalBottomSheetDialog(supportModalBottomSheetState, scope) {
                    supportSheetVisible = false
                }
            },
        )
    }
}
