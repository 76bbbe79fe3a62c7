/*
 * Connects the email-entry screen to a MarchStore of EmailEnter actions, state and effects. User
 * input is sent to the store as actions, and store state is mapped into EmailEnterUiState for
 * EmailEnterScreen. Store effects are turned into navigation, an expiry dialog, error notices or a
 * two-factor activity launch. The result of that activity comes back through a launcher and
 * becomes a ConfirmEmail action or a back navigation. The composable itself holds three pieces of
 * local state: a notice channel, the data for the wait-confirmation sheet, and the expiry-dialog
 * flag.
 */
package ru.evtatia.sdk.auth.email.enter.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.RegistrationProcessError
import ru.evtatia.sdk.auth.api.registrationV2.domain.RegistrationProcess
import ru.evtatia.sdk.auth.email.enter.EmailEnter
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.DefaultNavigationActions
import ru.evtatia.sdk.auth.ui.compose.ExpireDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.handleFailure
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheet
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheetData
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.hideModalBottomSheet
import ru.evtatia.sdk.guiCompose.views.notice.NoticeFactory
import ru.evtatia.sdk.march.MarchStore
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeAsState
import ru.evtatia.sdk.two_fa.EvtaTiaTwoFa
import ru.evtatia.sdk.two_fa.analytics.AnalyticsEvent
import ru.evtatia.sdk.two_fa.analytics.AnalyticsLogger

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun EmailEnterController(
    viewModel: MarchStore<EmailEnter.Action, EmailEnter.State, EmailEnter.Effect>,
    route: AuthRoute.EmailEnter,
    config: Config,
    remoteConfig: RemoteConfig,
    resourceMapper: ResourceMapper,
    navigationActions: DefaultNavigationActions
) {
    val context = LocalContext.current
    // The channel is created with default capacity, so it is a rendezvous channel and each send
    // suspends until EmailEnterScreen receives the notice.
    val errors = remember { Channel<NoticeFactory>() }
    val scope = rememberCoroutineScope()
    // A non-null value both shows the wait-confirmation sheet and carries its expiry time, while
    // null hides it; plain remember means this is lost when the activity is recreated.
    val showWaitConfirmation = remember { mutableStateOf<WaitConfirmationBottomSheetData?>(null) }
    val sheetState = rememberModalBottomSheetState()
    // rememberSaveable keeps the dialog flag through activity recreation, so an open expiry dialog
    // reappears after rotation.
    val showExpireDialog = rememberSaveable { createExpireDialogState() }

    // The launcher is registered during composition, which lets launch2fa start the two-factor
    // activity later and receive its result in handleConfirmResult.
    val twoFaResultLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        onResult = { activityResult: ActivityResult ->
            handleConfirmResult(viewModel, route, navigationActions, activityResult)
        }
    )

    // Every two-factor analytics event ignores the event's own contents and becomes a
    // SendAnalyticsFromTwoFa action for this route's process type.
    val analyticsLogger = object : AnalyticsLogger {
        override fun onNewEvent(event: AnalyticsEvent) {
            viewModel.accept(EmailEnter.Action.SendAnalyticsFromTwoFa(route.processType))
        }
    }


    observe(viewModel.effects) { effect ->
        when (effect) {
            is EmailEnter.Effect.ShowFailure -> {
                val failure = effect.failure
                // An expired registration process opens the restart dialog instead of a notice;
                // only a FeatureFailure wrapping ProcessExpired takes this branch.
                if (failure is FeatureFailure && failure.error is RegistrationProcessError.ProcessExpired) {
                    showExpireDialog.value = true
                } else {
                    // All other failures go to handleFailure, which is also given a callback that
                    // opens the wait-confirmation sheet with an expiry time.
                    handleFailure(
                        errors,
                        failure,
                        resourceMapper
                    ) { expireAt: OffsetDateTime ->
                        showWaitConfirmation(showWaitConfirmation, expireAt)
                    }
                }
            }
            is EmailEnter.Effect.ShowExpireDialog -> showExpireDialog.value = true
            is EmailEnter.Effect.ShowNextStep -> navigationActions.navigate(
                processType = effect.process,
                previousRoute = route
            )
            is EmailEnter.Effect.ShowNextRegistrationStep -> {
                navigateToNextRegistrationStep(
                    navigationActions = navigationActions,
                    route = route,
                    analyticsLogger = analyticsLogger,
                    twoFaResultLauncher = twoFaResultLauncher,
                    context = context,
                    config = config,
                    effect = effect.process
                )
            }
            is EmailEnter.Effect.ResetProcess -> navigationActions.reset()
        }
    }

    // Any store failure, whatever its type, produces the same generic error notice, and the send
    // waits until the screen collects it.
    observe(viewModel.failures) {
        errors.send(NoticeFactory.error(context.getString(R.string.auth_default_error)))
    }

    // Content(true) is shown until the store state is first mapped, and each later state is mapped
    // through mapToUiState.
    val screenState: EmailEnterUiState.Content by observeAsState(
        viewModel.state,
        EmailEnterUiState.Content(true)
    ) {
        mapToUiState(
            state = it,
            resourceMapper = resourceMapper
        )
    }

    val isWebBankir = config.productType == Config.ProductType.WEBBANKIR
    // A route email wins over the config email, for example route "a@x" and config "b@x" gives
    // "a@x"; the value is null when both are missing.
    val prefilledEmail = route.prefilledEmail ?: config.prefilledData?.email

    EmailEnterScreen(
        screenState,
        errors,
        config,
        remoteConfig,
        isWebBankir,
        prefilledEmail,
        onEmailChanging = { newEmailValue ->
            changeEmail(
                viewModel = viewModel,
                newEmail = newEmailValue
            )
        },
        onBackClick = navigationActions::back
    ) {
        // The screen's trailing callback asks the store to check expiry, using the route's process
        // type, id and expiry time.
        checkExpiration(
            viewModel = viewModel,
            route = route
        )
    }

    val shouldShow = showExpireDialog.value
    // Only the negative button clears the flag here; the positive button sends RestartProcess and
    // leaves the flag set.
    if (shouldShow) {
        ExpireDialog(
            resourceMapper = resourceMapper,
            processType = route.processType,
            onPositiveButtonClick = {
                restartProcess(
                    viewModel = viewModel
                )
            },
            onNegativeButtonClick = {
                dismissExpireDialog(showExpireDialog)
            },
        )
    }

    val waitConfirmationData = showWaitConfirmation.value
    // Cancelling passes the clearing of the sheet data to hideModalBottomSheet as its trailing
    // block, rather than nulling the data directly.
    if (waitConfirmationData != null) {
        WaitConfirmationBottomSheet(
            wcBsData = waitConfirmationData,
            bottomSheetState = sheetState,
            onCancel = {
                hideBottomSheet(
                    sheetState = sheetState,
                    scope = scope,
                    showWaitConfirmation = showWaitConfirmation
                )
            }
        )
    }

    // The constant key means the screen analytics action is sent once per entry into composition,
    // not on each recomposition.
    LaunchedEffect(true) {
        viewModel.accept(EmailEnter.Action.SendAnalyticsForScreen(route.processType))
    }
}

private fun mapToUiState(
    resourceMapper: ResourceMapper,
    state: EmailEnter.State
): EmailEnterUiState.Content = state.mapToUiState(resourceMapper)

private fun changeEmail(
    viewModel: MarchStore<EmailEnter.Action, EmailEnter.State, EmailEnter.Effect>,
    newEmail: String
) = viewModel.accept(EmailEnter.Action.ChangeEmail(newEmail))

/**
 * The route's expireAt wrapper is unwrapped here, so a missing expiry reaches the store as null.
 */
private fun checkExpiration(
    viewModel: MarchStore<EmailEnter.Action, EmailEnter.State, EmailEnter.Effect>,
    route: AuthRoute.EmailEnter
) = viewModel.accept(
    EmailEnter.Action.CheckExpiration(
        processType = route.processType,
        processId = route.processId,
        expireAt = route.expireAt?.value
    )
)

private fun clearWaitConfirmation(
    showWaitConfirmation: MutableState<WaitConfirmationBottomSheetData?>
) {
    showWaitConfirmation.value = null
}

private fun showWaitConfirmation(
    showWaitConfirmation: MutableState<WaitConfirmationBottomSheetData?>,
    expireAt: OffsetDateTime
) {
    showWaitConfirmation.value = WaitConfirmationBottomSheetData(expireAt)
}

@OptIn(ExperimentalMaterial3Api::class)
private fun hideBottomSheet(
    sheetState: SheetState,
    scope: CoroutineScope,
    showWaitConfirmation: MutableState<WaitConfirmationBottomSheetData?>
) = hideModalBottomSheet(
    sheetState,
    scope
) {
    clearWaitConfirmation(showWaitConfirmation)
}

private fun restartProcess(
    viewModel: MarchStore<EmailEnter.Action, EmailEnter.State, EmailEnter.Effect>
) = viewModel.accept(EmailEnter.Action.RestartProcess)

private fun dismissExpireDialog(
    showExpireDialog: MutableState<Boolean>
) {
    showExpireDialog.value = false
}

private fun createExpireDialogState(): MutableState<Boolean> = mutableStateOf(false)

/**
 * Maps the two-factor activity result into either store confirmation or back navigation.
 */
private fun handleConfirmResult(
    viewModel: MarchStore<EmailEnter.Action, EmailEnter.State, EmailEnter.Effect>,
    route: AuthRoute.EmailEnter,
    navigationActions: DefaultNavigationActions,
    activityResult: ActivityResult
) {
    // Only RESULT_OK confirms, and it confirms the route's processId, not the two-factor process
    // id passed to launch2fa.
    if (activityResult.resultCode == Activity.RESULT_OK) {
        viewModel.accept(EmailEnter.Action.ConfirmEmail(route.processId))
    } else {
        // Cancellation and every other result code navigate back only when this route was not
        // added to the back stack; otherwise nothing happens.
        if (!route.isAddedToBackStack) navigationActions.back()
    }
}

/**
 * Builds the two-factor intent from this SDK's Config and the given process id, then starts it
 * through the remembered launcher.
 */
private fun launch2fa(
    analyticsLogger: AnalyticsLogger,
    twoFaResultLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context,
    config: Config,
    processId: String
) {
    // The logger is registered before the launch so that events raised during the two-factor flow
    // reach this screen's store.
    EvtaTiaTwoFa.initTwoFaAnalyticsLogger(analyticsLogger)
    // accessToken passes through takeUnless, so an empty token becomes null, and a null token
    // stays null.
    twoFaResultLauncher.launch(
        EvtaTiaTwoFa.confirm(
            context,
            ru.evtatia.sdk.two_fa.Config(
                processId,
                config.apiHost,
                config.accessToken.takeUnless { it.isNullOrEmpty() },
                config.confirmationHelpActionVisible,
                config.style
            )
        )
    )
}

/**
 * Handles ShowNextRegistrationStep; ShowNextStep instead navigates directly and never launches
 * two-factor.
 */
private fun navigateToNextRegistrationStep(
    navigationActions: DefaultNavigationActions,
    route: AuthRoute.EmailEnter,
    analyticsLogger: AnalyticsLogger,
    twoFaResultLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context,
    config: Config,
    effect: RegistrationProcess
) {
    // Both Require2fa variants launch two-factor with their authProcessId; any other process is
    // handed to navigate as processType, with this route as the previous route.
    when (effect) {
        is RegistrationProcess.Require2faEmail -> {
            launch2fa(
                analyticsLogger = analyticsLogger,
                twoFaResultLauncher = twoFaResultLauncher,
                context = context,
                config = config,
                processId = effect.authProcessId
            )
        }
        is RegistrationProcess.Require2faPhone -> {
            launch2fa(
                analyticsLogger = analyticsLogger,
                twoFaResultLauncher = twoFaResultLauncher,
                context = context,
                config = config,
                processId = effect.authProcessId
            )
        }
        else -> navigationActions.navigate(
            processType = effect,
            previousRoute = route
        )
    }
}
