/*
 * Connects a MarchStore for password entry to the password screen. Store states become screen
 * content, and one-shot effects become error notices, navigation, a support email or an expiry
 * dialog. User input goes back to the store as actions. A remembered notice Channel is shared by
 * both effect collectors, the email helper and the screen. A saveable flag, set by effects and
 * cleared on dismissal, controls the expiry dialog, and an analytics action is sent when the
 * screen enters composition.
 */
package ru.evtatia.sdk.auth.password.enter.presentation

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
import ru.evtatia.sdk.auth.password.enter.PasswordEnter
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.DefaultNavigationActions
import ru.evtatia.sdk.auth.ui.compose.ExpireDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.sendEmail
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.MarchStore
import ru.evtatia.sdk.marchcompose.extensions.collectAsUiState
import ru.evtatia.sdk.marchcompose.extensions.collectEffects

@Composable
fun PasswordEnterController(
    viewModel: MarchStore<PasswordEnter.Action, PasswordEnter.State, PasswordEnter.Effect>,
    route: AuthRoute.PasswordEnter,
    config: Config,
    showServices: Boolean,
    resourceMapper: ResourceMapper,
    navigationActions: DefaultNavigationActions
) {
    val context = LocalContext.current
    // remember keeps one Channel across recompositions, so senders and the screen that reads
    // notices keep using the same instance.
    val notices = remember { Channel<Notice>() }
    // rememberSaveable keeps the dialog flag through configuration changes, so an open expiry
    // dialog stays open after rotation.
    val expireDialogState = rememberSaveable { createExpireDialogState() }

    collectEffects(viewModel.effects) { effect ->
        when (effect) {
            is PasswordEnter.Effect.ShowFailure ->
                notices.send(Notice.error(resourceMapper.map(effect.failure)))
            is PasswordEnter.Effect.ShowExpireDialog ->
                setExpireDialogVisible(expireDialogState, true)
            is PasswordEnter.Effect.SendEmail ->
                context.sendEmail(config.supportEmail, notices = notices)
            is PasswordEnter.Effect.ShowNextStep ->
                navigationActions.navigate(effect.process, route)
            is PasswordEnter.Effect.ResetProcess ->
                navigationActions.reset()
        }
    }

    // Any unexpected error is shown as the default error notice
    collectEffects(viewModel.exceptions) {
        // The thrown value is ignored, so every exception from the store shows the same generic
        // message.
        notices.send(Notice.error(context.getString(R.string.auth_default_error)))
    }

    // Content(true) is shown until the store emits its first state, and each later State is
    // converted with mapToUiState.
    val uiState = collectAsUiState(
        viewModel.states,
        PasswordEnterUiState.Content(true),
        { state: PasswordEnter.State -> mapToUiContent(state) }
    ).value

    PasswordEnterScreen(
        uiState,
        notices,
        config.remoteConfig,
        showServices,
        route.processType,
        config.productType,
        route.account,
        config.showServices,
        resourceMapper,
        navigationActions::back,
        { onPasswordRecoveryClick(viewModel) },
        { onPasswordChanged(viewModel, it) },
        { onPasswordCheckExpiration(viewModel, route, it) }
    )

    // The dialog is composed only while the flag is true, so hiding it removes it from
    // composition.
    if (expireDialogState.value) {
        ExpireDialog(
            resourceMapper,
            route.processType,
            { onRestartProcessClick(viewModel) },
            { setExpireDialogVisible(expireDialogState, false) }
        )
    }

    // The constant null key means this runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(null) {
        viewModel.send(PasswordEnter.Action.SendAnalyticsForScreen(route.processType))
    }
}

private fun createExpireDialogState() = mutableStateOf(false)

private fun onPasswordCheckExpiration(
    viewModel: MarchStore<PasswordEnter.Action, PasswordEnter.State, PasswordEnter.Effect>,
    enter: AuthRoute.PasswordEnter,
    password: String
) {
    // The process type, id and expiry value come from the navigation route, not from store state.
    viewModel.send(
        PasswordEnter.Action.CheckExpiration(
            password,
            enter.processType,
            enter.processId,
            enter.expireAt.value
        )
    )
}

private fun onPasswordChanged(
    viewModel: MarchStore<PasswordEnter.Action, PasswordEnter.State, PasswordEnter.Effect>,
    password: String
) {
    viewModel.send(PasswordEnter.Action.PasswordChanged(password))
}

/**
 * This is the only place the dialog flag is written: the ShowExpireDialog effect passes true and
 * the dialog's dismiss callback passes false.
 */
private fun setExpireDialogVisible(expireDialogState: MutableState<Boolean>, isVisible: Boolean) {
    expireDialogState.value = isVisible
}

private fun mapToUiContent(state: PasswordEnter.State): PasswordEnterUiState.Content {
    return state.mapToUiState()
}

private fun onPasswordRecoveryClick(
    viewModel: MarchStore<PasswordEnter.Action, PasswordEnter.State, PasswordEnter.Effect>
) {
    viewModel.send(PasswordEnter.Action.PasswordRecovery)
}

private fun onRestartProcessClick(
    viewModel: MarchStore<PasswordEnter.Action, PasswordEnter.State, PasswordEnter.Effect>
) {
    viewModel.send(PasswordEnter.Action.RestartProcess)
}
