/*
 * Bridges a MarchStore of password-creation state to the Compose screen. User input becomes
 * Actions passed to accept, and the store's effect and error channels come back as notices, an
 * expiry dialog or navigation. Notices travel through one remembered Channel that is handed to
 * PasswordCreateScreen. The expiry dialog is driven by a saveable Boolean that either an explicit
 * effect or a process-expired error can switch on. Store state is mapped to a UI state that starts
 * from a Content placeholder until the store emits. Screen analytics are sent once, when the
 * composable first enters composition.
 */
package ru.evtatia.sdk.auth.password.create.presentation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import notice.NoticeFactory
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.Process
import ru.evtatia.sdk.auth.api.model.ErrorPasswordRequirementsViolated
import ru.evtatia.sdk.auth.api.model.ProcessError
import ru.evtatia.sdk.auth.api.model.RegistrationProcessError
import ru.evtatia.sdk.auth.api.registrationV2.domain.RegistrationProcess
import ru.evtatia.sdk.auth.password.create.PasswordCreate
import ru.evtatia.sdk.auth.password.create.PasswordCreate.Action.DisplayPassword
import ru.evtatia.sdk.auth.password.create.PasswordCreate.Action.FirstPasswordChanged
import ru.evtatia.sdk.auth.password.create.PasswordCreate.Action.OffersChecked
import ru.evtatia.sdk.auth.password.create.PasswordCreate.Action.RestartProcess
import ru.evtatia.sdk.auth.password.create.PasswordCreate.Action.SecondPasswordChanged
import ru.evtatia.sdk.auth.password.create.PasswordCreate.Action.SendAnalyticsForScreen
import ru.evtatia.sdk.auth.password.create.PasswordCreate.Action.SetGeneratedPassword
import ru.evtatia.sdk.auth.password.create.PasswordCreate.Action.ValidateBeforeSubmit
import ru.evtatia.sdk.auth.password.create.PasswordCreate.Effect
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.DefaultNavigationActions
import ru.evtatia.sdk.auth.ui.compose.ExpireDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.guiCompose.views.notice.NoticeRequest
import ru.evtatia.sdk.march.MarchStore
import ru.evtatia.sdk.marchcompose.extensions.CollectEffect
import ru.evtatia.sdk.marchcompose.extensions.mapState

@Composable
fun PasswordCreateController(
    viewModel: MarchStore<PasswordCreate.State, PasswordCreate.Action, PasswordCreate.Effect>,
    route: AuthRoute.PasswordCreate,
    resultData: ResultData,
    remoteConfig: RemoteConfig,
    productType: Config.ProductType,
    resourceMapper: ResourceMapper,
    navigationActions: DefaultNavigationActions,
) {
    val context = LocalContext.current
    // Built with the default constructor, so it is a rendezvous channel: each send below suspends
    // until a receiver takes the notice. remember keeps one instance across recompositions.
    val noticeChannel = remember { Channel<NoticeRequest>() }
    // Expire state
    val expireDialogState = rememberSaveable { createExpireDialogState() }

    // Effects
    viewModel.effectsChannel.CollectEffect { effect ->
        when (effect) {
            is Effect.ShowExpireDialog -> {
                // This only opens the dialog. It is closed again by onDismissExpire, and the
                // saveable state keeps it open across configuration changes.
                expireDialogState.value = true
            }

            is Effect.ShowError -> {
                // showError sorts errors by type. A ProcessExpired error opens this same expiry
                // dialog instead of posting a notice.
                showError(
                    noticeChannel,
                    context,
                    expireDialogState,
                    effect.error
                )
            }

            is Effect.ShowFailure -> {
                // Failures, unlike errors, are not matched by type: resourceMapper turns any
                // failure into text and it is shown as an error notice.
                val failureMessage = resourceMapper.map(effect.failure)
                noticeChannel.noticeError(failureMessage)
            }

            is Effect.ShowNextStep -> {
                // This branch and ShowRegistrationNextStep differ only in the process type they
                // carry, and both record the offers flag before navigating.
                navigateToNextStep(
                    resultData,
                    navigationActions,
                    route,
                    effect.process,
                    effect.isOffersChecked
                )
            }

            is Effect.ShowRegistrationNextStep -> {
                navigateToNextRegistrationStep(
                    resultData,
                    navigationActions,
                    route,
                    effect.process,
                    effect.isOffersChecked
                )
            }

            is Effect.ResetProcess -> {
                navigationActions.reset()
            }
        }
    }

    // The payload of errorChannel is ignored, so every emission shows the same default error text.
    viewModel.errorChannel.CollectEffect {
        val errorMessage = context.getString(R.string.auth_default_error)
        noticeChannel.send(NoticeFactory.error(errorMessage))
    }

    // State
    val state = viewModel.state.mapState(
        PasswordCreateUiState.Content(true)
    ) { it.mapToUiState() }.value

    // Callbacks prepared
    val emailSet = route.isEmailSet
    val processType = route.processType
    // Each callback is remembered against the objects it captures. The screen therefore receives
    // the same lambda instance across recompositions, and a new one only when the store, route or
    // navigation actions change.
    val onBack = remember(navigationActions) { navigationActions::back }
    val onFirstPasswordChanged = remember(viewModel) { viewModel::onFirstPasswordChanged }
    val onSecondPasswordChanged = remember(viewModel) { viewModel::onSecondPasswordChanged }
    // A bound reference cannot supply the route argument, so this callback and onValidate close
    // over route and also use it as a remember key.
    val onDisplayPassword = remember(viewModel, route) { { viewModel.onDisplayPassword(route) } }
    val onSetGeneratedPassword = remember(viewModel) { viewModel::onSetGeneratedPassword }
    val onCheckOffers = remember(viewModel) { viewModel::onOffersChecked }
    val onValidate = remember(viewModel, route) { { viewModel.onValidate(route) } }

    // Draw
    PasswordCreateScreen(
        state,
        noticeChannel,
        emailSet,
        remoteConfig,
        processType,
        productType,
        onBack,
        onFirstPasswordChanged,
        onSecondPasswordChanged,
        onDisplayPassword,
        onSetGeneratedPassword,
        onValidate,
        onCheckOffers,
    )

    // Expire dialog
    if (expireDialogState.value) {
        // Restart and dismiss are passed as bound references. Dismissing only clears the flag,
        // while restart sends RestartProcess to the store.
        ExpireDialog(
            resourceMapper,
            route.processType,
            viewModel::onRestartProcess,
            expireDialogState::onDismissExpire
        )
    }

    // Keyed on Unit, this runs once per entry into composition and not on recomposition, so the
    // analytics event is not repeated when state changes.
    LaunchedEffect(Unit) {
        viewModel.accept(SendAnalyticsForScreen(route.processType))
    }
}

// Effects
private suspend fun showError(
    noticeChannel: Channel<NoticeRequest>,
    context: Context,
    expireDialogState: MutableState<Boolean>,
    error: ProcessError
) {
    // A ProcessExpired error sends no notice at all. A requirements violation shows the error's
    // own title, and any other ProcessError falls back to R.string.auth_default_error.
    when (error) {
        is RegistrationProcessError.ProcessExpired -> {
            expireDialogState.value = true
        }

        is ErrorPasswordRequirementsViolated -> {
            noticeChannel.send(NoticeFactory.error(error.title))
        }

        else -> {
            val errorMessage = context.getString(R.string.auth_default_error)
            noticeChannel.send(NoticeFactory.error(errorMessage))
        }
    }
}

private fun navigateToNextRegistrationStep(
    resultData: ResultData,
    navigationActions: DefaultNavigationActions,
    route: AuthRoute.PasswordCreate,
    process: RegistrationProcess,
    isOffersChecked: Boolean
) {
    // This is written before navigate, so the next destination can already read the user's offers
    // choice from the shared ResultData.
    resultData.isMarketingNewsLetterByEmailAccepted = isOffersChecked
    navigationActions.navigate(
        process,
        route
    )
}

private fun navigateToNextStep(
    resultData: ResultData,
    navigationActions: DefaultNavigationActions,
    route: AuthRoute.PasswordCreate,
    process: Process,
    isOffersChecked: Boolean
) {
    // The ordering matches navigateToNextRegistrationStep: the flag is stored first, then
    // navigation runs with the plain Process type.
    resultData.isMarketingNewsLetterByEmailAccepted = isOffersChecked
    navigationActions.navigate(
        process,
        route
    )
}

// Callbacks
private fun MutableState<Boolean>.onDismissExpire() {
    // Closes the expiry dialog without restarting the process.
    value = false
}

private fun MarchStore<PasswordCreate.State, PasswordCreate.Action, PasswordCreate.Effect>.onRestartProcess() {
    accept(RestartProcess)
}

private fun MarchStore<PasswordCreate.State, PasswordCreate.Action, PasswordCreate.Effect>.onDisplayPassword(
    route: AuthRoute.PasswordCreate
) {
    accept(DisplayPassword(route.processType))
}

private fun MarchStore<PasswordCreate.State, PasswordCreate.Action, PasswordCreate.Effect>.onFirstPasswordChanged(
    password: String
) {
    accept(FirstPasswordChanged(password))
}

private fun MarchStore<PasswordCreate.State, PasswordCreate.Action, PasswordCreate.Effect>.onOffersChecked(
    checked: Boolean
) {
    accept(OffersChecked(checked))
}

private fun MarchStore<PasswordCreate.State, PasswordCreate.Action, PasswordCreate.Effect>.onSecondPasswordChanged(
    password: String
) {
    accept(SecondPasswordChanged(password))
}

private fun MarchStore<PasswordCreate.State, PasswordCreate.Action, PasswordCreate.Effect>.onSetGeneratedPassword(
    newPassword: String
) {
    accept(SetGeneratedPassword(newPassword))
}

private fun MarchStore<PasswordCreate.State, PasswordCreate.Action, PasswordCreate.Effect>.onValidate(
    route: AuthRoute.PasswordCreate
) {
    // expireAt is optional on the route. When it is absent, the store receives null as the expiry
    // value, along with the process type and id.
    accept(ValidateBeforeSubmit(
        route.processType,
        route.processId,
        route.expireAt?.value)
    )
}

// State
private fun createExpireDialogState() = mutableStateOf(false)
