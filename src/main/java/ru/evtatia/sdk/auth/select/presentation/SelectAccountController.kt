/*
 * Connects an account-selection MarchStore to the Compose screen. Store effects become navigation
 * calls, an expiry-dialog flag or error notices sent into a shared channel. Store states are
 * mapped into SelectAccountUiState.Content for rendering. Screen taps go back to the store as
 * actions built from the route's process data, while the back tap goes straight to navigation.
 */
package ru.evtatia.sdk.auth.select.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.DefaultNavigationActions
import ru.evtatia.sdk.auth.select.SelectAccount
import ru.evtatia.sdk.auth.ui.compose.ExpireDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.guiCompose.views.notice.NoticeFactory
import ru.evtatia.sdk.march.MarchStore
import ru.evtatia.sdk.marchcompose.extensions.CollectEffects
import ru.evtatia.sdk.marchcompose.extensions.mapAsState

@androidx.compose.runtime.Composable
internal fun SelectAccountController(
    viewModel: MarchStore<SelectAccount.Action, SelectAccount.State, SelectAccount.Effect>,
    route: AuthRoute.SelectAccount,
    config: Config,
    resourceMapper: ResourceMapper,
    navigationActions: DefaultNavigationActions
) {
    val context = LocalContext.current
    // Remembered so the screen and both effect collectors share one channel across recompositions;
    // with default capacity it is a rendezvous channel, so each send suspends until the notice is
    // received.
    val errorChannel = remember { Channel<NoticeFactory>() }
    // Saveable so an open expiry dialog stays open after the activity is recreated.
    val expireDialogState: MutableState<Boolean> = rememberSaveable { mutableStateOf(false) }

    CollectEffects(viewModel.effects) { effect ->
        when (effect) {
            is SelectAccount.Effect.ShowExpireDialog -> {
                expireDialogState.value = true
            }
            is SelectAccount.Effect.ShowFailure -> {
                // The failure is translated by resourceMapper before being queued as an error
                // notice.
                noticeError(
                    errorChannel,
                    resourceMapper.map(effect.failure)
                )
            }
            is SelectAccount.Effect.ShowEnrollmentStep -> {
                // Each step effect hands navigation its process together with the current route.
                navigationActions.navigate(effect.enrollmentProcess, route)
            }
            is SelectAccount.Effect.ShowLoginStep -> {
                navigationActions.navigate(effect.loginProcess, route)
            }
            is SelectAccount.Effect.ShowRegistrationStep -> {
                navigationActions.navigate(effect.registrationProcess, route)
            }
            is SelectAccount.Effect.ShowPasswordRecoveryStep -> {
                navigationActions.navigate(effect.passwordRecoveryProcess, route)
            }
            is SelectAccount.Effect.ResetProcess -> {
                navigationActions.reset()
            }
        }
    }

    // Any exception from the store is shown as the default error notice
    CollectEffects(viewModel.exceptions) {
        errorChannel.send(
            NoticeFactory(
                context.getString(R.string.auth_default_error)
            )
        )
    }

    // Content is passed as the starting value and each store state is mapped with mapToUiState;
    // reading value here ties recomposition to new states.
    val state: SelectAccountUiState.Content = mapAsState(viewModel.states, SelectAccountUiState.Content) { state ->
        state.mapToUiState()
    }.value

    SelectAccountScreen(
        state,
        errorChannel,
        route.processType,
        config.productType,
        config.remoteConfig,
        route.accounts,
        config.showServices,
        config.showNewAccountInformer,
        {
            navigationActions.back()
        },
        {
            // New account creation carries the route's process id, prefilled email, back-stack
            // flag and process type into the store.
            viewModel.accept(
                SelectAccount.Action.CreateNewAccount(
                    route.processId,
                    route.prefilledEmail,
                    route.isAddedToBackStack,
                    route.processType
                )
            )

        },
        { email ->
            viewModel.accept(
                SelectAccount.Action.SelectAccount(
                    email,
                    route.processType,
                    route.processId,
                    route.expireAt?.value
                )
            )
        }
    )
    // The dialog is composed only while the flag is set; the second callback clears it, which
    // removes the dialog.
    if (expireDialogState.value) {
        ExpireDialog(
            resourceMapper,
            route.processType,
            {
                // The first callback asks the store to restart the expired process.
                viewModel.accept(SelectAccount.Action.RestartProcess)
            },
            {
                expireDialogState.value = false
            }
        )
    }
    // The constant null key makes this run once each time the controller enters composition, not
    // on recomposition, so screen analytics are not repeated.
    androidx.compose.runtime.LaunchedEffect(null) {
        viewModel.accept(SelectAccount.Action.SendAnalyticsForScreen(route.processType))
    }
}
