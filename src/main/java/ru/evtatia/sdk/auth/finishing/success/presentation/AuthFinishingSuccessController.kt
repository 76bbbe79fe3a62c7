/*
 * Drives the final screen of an auth flow by wiring a RuntimeViewModel to
 * AuthFinishingSuccessScreen. On first composition it sends one load action chosen from the
 * route's token and application info. View-model effects either navigate to the next step or hand
 * the access token and account back to the caller. Errors become a generic notice, and a saveable
 * flag controls whether h is composed, where confirming or dismissing triggers the acquire load.
 */
package ru.evtatia.sdk.auth.finishing.success.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.credentials.h
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.finishing.success.AuthFinishingSuccess
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.DefaultNavigationActions
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.ObserveChannel
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@Composable
fun AuthFinishingSuccessController(
    viewModel: RuntimeViewModel<AuthFinishingSuccess.State, AuthFinishingSuccess.Action, AuthFinishingSuccess.Effect>,
    route: AuthRoute.AuthFinishingSuccess,
    resourceMapper: ResourceMapper,
    navigationActions: DefaultNavigationActions,
    finishAuthWithResult: (accessToken: String, userAccount: UserAccount?) -> Unit,
    finish: () -> Unit,
) {
    val context = LocalContext.current
    // rememberSaveable keeps this flag across configuration changes, so h is composed again
    // afterwards if it was showing.
    val showAccessDialog = rememberSaveable { mutableStateOf(false) }

    // remember keeps one channel across recompositions so the screen keeps collecting from it; a
    // default Channel has no buffer, so each send waits until the screen receives.
    val errorChannel = remember { Channel<Notice>() }

    // Both next-step effects navigate with the effect's process, passing the current route as the
    // origin; only Finish leaves the flow through finishAuthWithResult.
    ObserveChannel(viewModel.effects) { effect ->
        when (effect) {
            is AuthFinishingSuccess.Effect.ShowNextStep -> navigationActions.navigate(
                effect.process,
                route,
            )

            is AuthFinishingSuccess.Effect.ShowNextRegistrationStep -> navigationActions.navigate(
                effect.process,
                route
            )

            is AuthFinishingSuccess.Effect.Finish -> finishAuthWithResult(
                effect.accessToken,
                effect.userAccount
            )
        }
    }

    ObserveChannel(viewModel.errors) {
        // The error's content is ignored; every error yields the same default error notice.
        errorChannel.send(Notice.error(context.getString(R.string.auth_default_error)))
    }

    // Progress is shown until the first state arrives, then each state is mapped through
    // resourceMapper.
    val uiState by viewModel.states.observeAsState(AuthFinishingSuccessUiState.Progress) {
        it.mapToUiState(resourceMapper)
    }

    // Keyed on viewModel and route, so a new route rebuilds the lambda with that route's token and
    // social binding result.
    val loadAccount = remember(viewModel, route) {
        {
            viewModel.accept(
                AuthFinishingSuccess.Action.LoadAccount(
                    route.processType,
                    route.accessToken,
                    route.bindSocialAccountResult,
                )
            )
        }
    }
    val loadAcquire = remember(viewModel, route, showAccessDialog) {
        {
            viewModel.accept(
                AuthFinishingSuccess.Action.LoadAcquire(
                    route.processType,
                    route.processId
                )
            )
            // Clearing the flag after sending the action removes h on the next recomposition,
            // whether this ran from the positive button or from dismissal.
            showAccessDialog.value = false
        }
    }
    val showAllowAccessDialog = remember(showAccessDialog) {
        {
            showAccessDialog.value = true
        }
    }

    AuthFinishingSuccessScreen(
        uiState,
        errorChannel,
        showAllowAccessDialog,
        loadAcquire,
        loadAccount,
        loadAcquire,
        finish,
    )

    // Composed only while the flag set by showAllowAccessDialog is true; the negative action
    // resets navigation instead of loading.
    if (showAccessDialog.value) {
        h(
            title = stringResource(id = R.string.auth_allow_access_dialog_title),
            message = stringResource(id = R.string.auth_allow_access_dialog_message),
            negativeButtonText = stringResource(id = R.string.auth_allow_access_dialog_negative_action),
            positiveButtonText = stringResource(id = R.string.auth_allow_access_dialog_positive_action),
            dismissOnBackPress = true,
            onNegativeClick = navigationActions::reset,
            onPositiveClick = loadAcquire,
            onDismissRequest = loadAcquire,
        )
    }

    // Runs once: without a token the acquire (or app info) step is loaded, otherwise the account.
    LaunchedEffect(null) {
        if (route.accessToken.isBlank()) {
            route.applicationInfo?.let {
                viewModel.accept(AuthFinishingSuccess.Action.LoadAppInfo(it))
            } ?: viewModel.accept(
                AuthFinishingSuccess.Action.LoadAcquire(
                    route.processType,
                    route.processId,
                )
            )
        } else {
            // A non-blank token skips the acquire step and goes straight to loading the account.
            loadAccount()
        }
    }
}
