/*
 * Connects an email-entry store to its screen and turns store output into UI. The store's effects
 * are routed here: failures open the expire dialog or post notices, a ShowExpireDialog effect
 * opens the dialog, and all other effects go to showEffect. The store's state is mapped to a UI
 * state for EmailEnterScreen. Email edits and expiration checks from the screen go back to the
 * store as actions. Local state controls the expire dialog and the wait-confirmation bottom sheet.
 */
package ru.evtatia.sdk.auth.email.enter.presentation

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext

import kotlinx.coroutines.channels.Channel

import org.threeten.bp.OffsetDateTime

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.RegistrationProcessError
import ru.evtatia.sdk.auth.email.enter.EmailEnter
import ru.evtatia.sdk.auth.ui.compose.ExpireDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.handleFailure
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheetData
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheet
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.hideBottomSheet
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.Store
import ru.evtatia.sdk.marchcompose.extensions.collectEffects
import ru.evtatia.sdk.marchcompose.extensions.collectState

@OptIn(ExperimentalMaterial3Api::class)
@Suppress("FunctionName", "LongParameterList")
@Composable
internal fun EmailEnterController(
    viewModel: Store<EmailEnter.State, EmailEnter.Action, EmailEnter.Effect>,
    config: Config,
    remoteConfig: RemoteConfig,
    screenFlag: Boolean,
    resourceMapper: ResourceMapper,
    screenText: String?,
    processType: ProcessType,
    processId: String,
    expireAt: OffsetDateTime?,
    showEffect: (EmailEnter.Effect) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current

    // One remembered channel that all error paths send notices into and that EmailEnterScreen
    // receives, so the instance survives recomposition.
    val notices = remember { Channel<Notice>() }
    val coroutineScope = rememberCoroutineScope()
    // A non-null value shows the wait-confirmation sheet. Unlike showExpireDialog, it uses plain
    // remember, so it is not restored after a configuration change.
    var waitConfirmationData: WaitConfirmationBottomSheetData? by remember { mutableStateOf(null) }

    val sheetState = rememberModalBottomSheetState()
    var showExpireDialog by rememberSaveable { mutableStateOf(false) }

    viewModel.effects
        .collectEffects { effect ->
            when (effect) {
                is EmailEnter.Effect.ShowFailure -> {
                    val error = effect.failure
                    // An expired registration process is reported through the expire dialog
                    if (error is FeatureFailure<*> && error.error is RegistrationProcessError.ProcessExpired) {
                        showExpireDialog = true
                    } else {
                        // handleFailure may call this lambda with a value; that value becomes
                        // sheet data, and the sheet further down then opens.
                        notices.handleFailure(error, resourceMapper) {
                            waitConfirmationData = WaitConfirmationBottomSheetData(it)
                        }
                    }
                }
                is EmailEnter.Effect.ShowExpireDialog -> showExpireDialog = true
                else -> showEffect(effect)
            }
        }
    // Every store exception gets the same generic error notice, whatever the exception says.
    viewModel.exceptions.collectEffects { notices.send(Notice.error(context.getString(R.string.auth_default_error))) }

    // Shows Content(true) until the store emits its first state; each later state is converted
    // with mapToUiState.
    val uiState = viewModel.states.collectState(EmailEnterUiState.Content(true)) {
        it.mapToUiState(resourceMapper)
    }.value
    EmailEnterScreen(
        uiState,
        notices,
        config, remoteConfig, screenFlag, screenText,
        { viewModel.handleAction(EmailEnter.Action.ChangeEmail(it)) },
        onBack,
        { viewModel.handleAction(EmailEnter.Action.CheckExpiration(processType, processId, expireAt)) }
    )

    if (showExpireDialog) {
        // Confirming restarts the process; dismissing only hides the dialog.
        ExpireDialog(resourceMapper, processType, {
            viewModel.handleAction(EmailEnter.Action.RestartProcess)
        }, {
            showExpireDialog = false
        })
    }

    waitConfirmationData?.let { data ->
        WaitConfirmationBottomSheet(data, sheetState) {
            // The sheet data is cleared only inside the callback given to hideBottomSheet, so the
            // sheet stays composed until that callback runs.
            hideBottomSheet(sheetState, coroutineScope) {
                waitConfirmationData = null
            }
        }
    }

    // The key true never changes, so the analytics action is sent once each time this enters
    // composition, not on every recomposition.
    LaunchedEffect(true) {
        viewModel.handleAction(EmailEnter.Action.SendAnalyticsForScreen(processType))
    }
}
