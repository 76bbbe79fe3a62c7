/*
 * Connects the email-confirmation view model to its Compose screen. Failure effects and view model
 * notices go into one notice channel, a ShowExpireDialog effect opens the expiry dialog, and any
 * other effect goes to the caller through showEffect. The view model's state is mapped to a UI
 * state, and each screen callback becomes a view model action built from the process type, process
 * id, code length or expiry time passed in. The dialog and the wait-confirmation sheet are driven
 * by local state that effects set and dismiss callbacks clear. One analytics action is sent when
 * the controller enters composition.
 */
package ru.evtatia.sdk.auth.email.confirm.presentation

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
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm
import ru.evtatia.sdk.auth.ui.compose.ExpireDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.handleFailure
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheet
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheetData
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.hideSheet
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.MarchViewModel
import ru.evtatia.sdk.marchcompose.extensions.handleWith
import ru.evtatia.sdk.marchcompose.extensions.observeAsUiState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun EmailConfirmController(
    viewModel: MarchViewModel<EmailConfirm.State, EmailConfirm.Effect, EmailConfirm.Action>,
    config: RemoteConfig?,
    resourceMapper: ResourceMapper,
    processType: ProcessType,
    productType: Config.ProductType,
    canResend: Boolean,
    processId: String,
    email: String,
    codeLength: Int,
    expireAt: OffsetDateTime,
    nextAvailableFrom: OffsetDateTime,
    onBack: () -> Unit,
    showEffect: (EmailConfirm.Effect) -> Unit
) {

    val context = LocalContext.current
    // Failure handling and the default-error handler both send into this channel, and the screen
    // reads from it. remember keeps one channel across recompositions. It is created without a
    // capacity, so each send suspends until the screen receives the notice.
    val effectChannel = remember { Channel<Notice>() }
    val scope = rememberCoroutineScope()
    // A non-null value shows the bottom sheet. This uses plain remember, so the value is not
    // restored after recreation, unlike the dialog flag below.
    var waitConfirmationData by remember { mutableStateOf<WaitConfirmationBottomSheetData?>(null) }
    val sheetState = rememberModalBottomSheetState()
    // rememberSaveable keeps the expiry dialog open across configuration changes.
    var isExpireDialogShown by rememberSaveable { mutableStateOf(false) }

    // Only ShowFailure and ShowExpireDialog are handled here, and every other effect is forwarded
    // unchanged.
    viewModel.effect.handleWith { effect ->
        when (effect) {
            is EmailConfirm.Effect.ShowFailure -> {
                // The lambda stores the exdAt it receives, and that non-null data opens the
                // wait-confirmation sheet further down.
                handleFailure(effectChannel, effect.failure, resourceMapper) { exdAt ->
                    waitConfirmationData = WaitConfirmationBottomSheetData(exdAt = exdAt)
                }
            }

            is EmailConfirm.Effect.ShowExpireDialog -> isExpireDialogShown = true

            else -> showEffect(effect)
        }
    }

    // Any error from the view model is shown as the default error notice
    viewModel.notice.handleWith {
        // The notice's own content is ignored. Every notice becomes the same default-error text,
        // resolved through the current Context.
        val notice = Notice.create(context.getString(R.string.auth_default_error))
        effectChannel.send(notice)
    }

    // The screen renders EmailConfirmUiState.Init until the first state is mapped with the
    // controller's email and nextAvailableFrom.
    val uiState by viewModel.state.observeAsUiState(EmailConfirmUiState.Init) { state ->
        mapToUiState(state, resourceMapper, email, nextAvailableFrom)
    }

    // The callbacks only dispatch actions. getAdditionalCode sends CheckExpiration with expireAt,
    // and the dialog below opens only when a ShowExpireDialog effect arrives.
    EmailConfirmScreen(
        uiState = uiState,
        notices = effectChannel,
        canResend = canResend,
        config = config,
        processType = processType,
        productType = productType,
        onToEmailEntered = {
            viewModel.action(EmailConfirm.Action.ToEmailEntered)
        },
        codeChanged = { code -> viewModel.action(EmailConfirm.Action.CodeChanged(code, codeLength)) },
        offersChecked = { checked ->
            viewModel.action(EmailConfirm.Action.OffersChecked(checked))
        },
        retry = {
            viewModel.action(
                EmailConfirm.Action.Retry(processType = processType, processId = processId)
            )
        },
        getAdditionalCode = {
            viewModel.action(
                EmailConfirm.Action.CheckExpiration(
                    processType = processType,
                    processId = processId,
                    expiredAt = expireAt
                )
            )
        },
        showHelp = {
            viewModel.action(EmailConfirm.Action.ShowHelp)
        },
        restartProcess = {
            viewModel.action(EmailConfirm.Action.Forgot(processType, processId))
        },
        back = onBack
    )

    // Dismissing clears the flag. The restart callback only dispatches RestartProcess and does not
    // change the flag itself.
    if (isExpireDialogShown) {
        ExpireDialog(
            resourceMapper = resourceMapper,
            processType = processType,
            onRestartProcess = { viewModel.action(EmailConfirm.Action.RestartProcess) },
            onDismissed = { isExpireDialogShown = false }
        )
    }

    waitConfirmationData?.let { data ->
        WaitConfirmationBottomSheet(data = data,
            state = sheetState,
            onDismiss = {
                sheetState.hideSheet(scope) {
                    // Setting the data to null removes the sheet from composition. This is done in
                    // the callback given to hideSheet together with the remembered scope.
                    waitConfirmationData = null
                }
            }
        )
    }

    // With Unit as the key, this runs once per entry into composition and is not repeated on
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.action(EmailConfirm.Action.SendAnalyticsForScreen(processType = processType))
    }
}
