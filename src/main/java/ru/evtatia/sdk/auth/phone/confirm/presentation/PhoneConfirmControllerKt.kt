/*
 * Connects a phone-code confirmation screen to a MarchStore. Callbacks from PhoneConfirmScreen
 * become PhoneConfirm actions. The store's effects drive navigation, notices, the help callback
 * and two dialogs, and its state is mapped into the UI state the screen draws. Local Compose state
 * holds the notice channel, the wait-confirmation sheet data and the expire-dialog flag; effects
 * set them and the dialogs' dismiss callbacks clear them. A screen analytics action is sent when
 * the composable first enters composition.
 */
package ru.evtatia.sdk.auth.phone.confirm.presentation

import android.content.Context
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
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.phone.confirm.PhoneConfirm
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.DefaultNavigationActions
import ru.evtatia.sdk.auth.ui.compose.ExpireDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.handleFailure
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheet
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheetData
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.hideBottomSheet
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.MarchStore
import ru.evtatia.sdk.marchcompose.extensions.CollectChannel
import ru.evtatia.sdk.marchcompose.extensions.collectMappedState

@OptIn(ExperimentalMaterial3Api::class)
@Suppress("LongParameterList", "LongMethod", "CyclomaticComplexMethod")
@Composable
fun PhoneConfirmController(
    viewModel: MarchStore<PhoneConfirm.State, PhoneConfirm.Action, PhoneConfirm.Effect>,
    route: AuthRoute.PhoneConfirm,
    resultData: ResultData,
    productType: Config.ProductType,
    resourceMapper: ResourceMapper,
    navigationActions: DefaultNavigationActions,
    showHelp: () -> Unit,
) {
    val context: Context = LocalContext.current

    // The effect and exception collectors both send notices into this one remembered channel,
    // which is handed to PhoneConfirmScreen to display.
    val noticeChannel = remember { Channel<Notice>() }
    val coroutineScope = rememberCoroutineScope()
    // A non-null value shows the wait-confirmation sheet; it is set during failure handling and
    // reset to null once the sheet is hidden.
    var waitConfirmDialog by remember { mutableStateOf<WaitConfirmationBottomSheetData?>(null) }
    val sheetState = rememberModalBottomSheetState()
    // Unlike waitConfirmDialog, this flag uses rememberSaveable, so an open expire dialog is
    // restored after activity recreation while the sheet is not.
    var expireDialogState by rememberSaveable { mutableStateOf(false) }

    CollectChannel(viewModel.effects) { effect ->
        when (effect) {
            is PhoneConfirm.Effect.ShowFailure -> {
                // The lambda passed to handleFailure wraps the expireAt value it receives in sheet
                // data, which brings up the wait-confirmation sheet.
                noticeChannel.handleFailure(effect.failure, resourceMapper) { expireAt ->
                    waitConfirmDialog = WaitConfirmationBottomSheetData(expireAt)
                }
            }
            is PhoneConfirm.Effect.ShowNextStep -> {
                // The confirmed phone is written into the shared resultData before navigation
                // moves on to the process's next step.
                resultData.phone = route.phone
                navigationActions.navigate(effect.process, route)
            }
            is PhoneConfirm.Effect.ResetProcess -> navigationActions.reset()
            is PhoneConfirm.Effect.ShowHelp -> showHelp()
            is PhoneConfirm.Effect.ShowExpireDialog -> expireDialogState = true
        }
    }

    // any exception of the view model is shown as the default error notice
    CollectChannel(viewModel.exceptions) {
        noticeChannel.send(Notice.error(context.getString(R.string.auth_default_error)))
    }

    val uiState = viewModel.state.collectMappedState(PhoneConfirmUiState.Init) {
        // Until the store emits, the screen gets PhoneConfirmUiState.Init; after that, each state
        // is mapped together with the route's phone, secret length and current nextResendFrom
        // value.
        it.mapToUiState(resourceMapper, route.phone, route.secretLength, route.nextResendFrom.value)
    }.value

    PhoneConfirmScreen(
        uiState,
        noticeChannel,
        route.processType,
        productType,
        { navigationActions.back() },
        { viewModel.handleAction(PhoneConfirm.Action.Retry(route.processType, route.processId)) },
        { code ->
            viewModel.handleAction(
                PhoneConfirm.Action.CodeChanged(code, route.secretLength, route.processType, route.processId, route.expireAt.value)
            )
        },
        { viewModel.handleAction(PhoneConfirm.Action.ShowHelp) },
        { viewModel.handleAction(PhoneConfirm.Action.Forgot(route.processType, route.processId)) },
    )

    // expire dialog
    if (expireDialogState) {
        ExpireDialog(
            resourceMapper,
            route.processType,
            { viewModel.handleAction(PhoneConfirm.Action.RestartProcess) },
            { expireDialogState = false },
        )
    }

    waitConfirmDialog?.let { data ->
        WaitConfirmationBottomSheet(data, sheetState) {
            // The sheet state and coroutine scope go to hideBottomSheet along with a callback that
            // clears the data, which removes the sheet from composition.
            hideBottomSheet(sheetState, coroutineScope) { waitConfirmDialog = null }
        }
    }

    // With Unit as its key this effect runs on entering composition, not on every recomposition,
    // so the analytics action is not repeated while the screen stays shown.
    LaunchedEffect(Unit) {
        viewModel.handleAction(PhoneConfirm.Action.SendAnalyticsForScreen(route.processType))
    }
}
