/*
 * Runs the login entry screen. Login edits and action clicks from the screen go to the runtime
 * view model as actions, and the model's states are mapped into the screen's UI state. Failure
 * effects go through handleFailure, which may post an error notice, navigate to forced
 * registration, or fill the wait-confirmation sheet data. Expiry effects raise the expire dialog,
 * and every other effect goes to the caller's showEffect. Error notices travel through one channel
 * that the screen collects, and three state holders decide whether the bottom sheet, the expire
 * dialog and the password recovery success dialog are shown.
 */
package ru.evtatia.sdk.auth.login.presentation

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.findNavController
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.ErrorAccountNotFound
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.IllegalParametersFailure
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.login.LoginEnter
import ru.evtatia.sdk.auth.ui.compose.ExpireDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.handleFailure
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheet
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheetData
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.hideBottomSheet
import ru.evtatia.sdk.guiCompose.views.dialogs.ActionDialog
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observeEffects
import ru.evtatia.sdk.marchcompose.extensions.observeMappedState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LoginEnterController(
    viewModel: RuntimeViewModel<LoginEnter.Action, LoginEnter.State, LoginEnter.Effect>,
    config: Config,
    resourceMapper: ResourceMapper,
    processId: String,
    expireAt: OffsetDateTime,
    processType: ProcessType,
    showSuccess: Boolean,
    onBack: () -> Unit,
    showEffect: (LoginEnter.Effect) -> Unit,
) {
    val context = LocalContext.current
    // A channel built with no capacity is a rendezvous channel, so each send suspends until the
    // screen's notice flow takes the item. Remembering it keeps the same channel across
    // recompositions.
    val effectChannel = remember { Channel<Notice>() }
    val navController = LocalView.current.findNavController()
    // Plain remember, not rememberSaveable, so this sheet data does not outlive activity
    // recreation, unlike the two dialog flags below.
    val waitConfirmationState = remember { mutableStateOf<WaitConfirmationBottomSheetData?>(null) }

    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    val expireDialogState = rememberSaveable { mutableStateOf(false) }
    // The flag reads showSuccess only on first composition. After that, only onDismiss clears it,
    // and later showSuccess values are ignored.
    val successDialogState = rememberSaveable { mutableStateOf(showSuccess) }

    // effects
    viewModel.effects.observeEffects { effect ->
        when (effect) {
            is LoginEnter.Effect.ShowFailure -> handleFailure(
                config,
                navController,
                effectChannel,
                resourceMapper,
                context,
                waitConfirmationState,
                effect.failure,
            )
            is LoginEnter.Effect.ShowExpireDialog -> expireDialogState.value = true
            else -> showEffect(effect)
        }
    }

    // any exception is shown as the default error notice
    viewModel.exceptions.observeEffects {
        // The string is resolved when the exception arrives, so it follows the current context's
        // locale.
        val message = context.getString(R.string.auth_default_error)
        effectChannel.send(Notice.error(message))
    }

    // handle state and produce actions
    val state = viewModel.states.observeMappedState(
        LoginEnterUiState.Content(isProgress = false),
        { mapToUiState(it) },
    ).value

    // composable
    LoginEnterScreen(
        content = state,
        notices = effectChannel.receiveAsFlow(),
        onBack = onBack,
        onLoginChanged = { viewModel.handle(LoginEnter.Action.LoginChanged(it)) },
        onActionClick = { viewModel.handle(LoginEnter.Action.CheckExpiration(processId, expireAt)) },
    )

    // A null value means no sheet. Clearing happens inside the lambda passed to hideBottomSheet,
    // together with the sheet state and scope.
    val waitConfirmationData = waitConfirmationState.value
    if (waitConfirmationData != null) {
        WaitConfirmationBottomSheet(
            data = waitConfirmationData,
            sheetState = sheetState,
            onDismiss = {
                hideBottomSheet(sheetState, scope) { waitConfirmationState.value = null }
            }
        )
    }

    // The positive button only sends RestartProcess. The trailing lambda is the one that resets
    // the flag.
    if (expireDialogState.value) {
        ExpireDialog(
            resourceMapper = resourceMapper,
            processType = processType,
            onPositiveButtonClick = {
                viewModel.handle(LoginEnter.Action.RestartProcess)
            }
        ) {
            expireDialogState.value = false
        }
    }

    // As with the expire dialog, onRestart leaves the flag set, and only onDismiss hides the
    // dialog.
    if (successDialogState.value) {
        PasswordRecoverySuccessDialog(
            onRestart = { viewModel.handle(LoginEnter.Action.RestartProcess) },
            onDismiss = { successDialogState.value = false },
        )
    }
}

/**
 * The branches are exclusive and are checked in order: illegal parameters first, then
 * account-not-found auto-enrollment, then the shared failure handler.
 */
private suspend fun handleFailure(
    config: Config,
    navController: NavController,
    effectChannel: Channel<Notice>,
    resourceMapper: ResourceMapper,
    context: Context,
    waitConfirmationState: MutableState<WaitConfirmationBottomSheetData?>,
    failure: Failure,
) {
    if (failure is IllegalParametersFailure) {
        // A notice is posted only when one parameter name equals "value". For example,
        // ["login","value"] posts the message, while ["login"] or a null list posts nothing.
        val transcodedWith = failure.parameterNames?.firstOrNull { it == "value" }
        if (transcodedWith != null) {
            val message = context.getString(R.string.auth_login_illegal_value_error)
            effectChannel.noticeError(message)
        }
    } else if (config.enableAutoEnrollment && (failure as? FeatureFailure)?.error is ErrorAccountNotFound) {
        // This branch requires both enableAutoEnrollment and a FeatureFailure whose error is
        // ErrorAccountNotFound. It opens authLoadingFragment with isForcedRegistration set to true
        // and the shared BaseFragment navOptions.
        navController.navigate(
            R.id.authLoadingFragment,
            bundleOf("isForcedRegistration" to true),
            BaseFragment.navOptions
        )
    } else {
        // Any other failure goes to the channel's handleFailure extension. The value that
        // extension hands to the lambda is wrapped in WaitConfirmationBottomSheetData, and setting
        // that state makes the controller compose the sheet.
        effectChannel.handleFailure(failure, resourceMapper) {
            waitConfirmationState.value = WaitConfirmationBottomSheetData(it)
        }
    }
}

@Composable
private fun PasswordRecoverySuccessDialog(
    onRestart: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Shows the three recovery-success strings as a dialog. The positive button calls onRestart,
    // and dismissal calls onDismiss.
    ActionDialog(
        title = stringResource(R.string.auth_password_recovery_success_dialog_title),
        message = stringResource(R.string.auth_password_recovery_success_dialog_description),
        positiveText = stringResource(R.string.auth_password_recovery_success_dialog_action),
        onPositiveButtonClick = onRestart,
        onDismiss = onDismiss,
    )
}
