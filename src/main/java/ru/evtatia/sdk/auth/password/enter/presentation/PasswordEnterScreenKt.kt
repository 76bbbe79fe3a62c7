/*
 * Renders a password-entry screen inside a Scaffold, with a title, a warning, an account card, a
 * password input, an optional forgot-password link and a bottom action button. The caller supplies
 * the content state, the remote config and the callbacks. The screen keeps the typed password in
 * its own state, reports each change through onPasswordChanged and passes the password to
 * onActionClick when the button is pressed. Notices collected from notices are shown through a
 * snackbar host. Private helpers choose the title, warning and error text from processType,
 * productType, config and content.error.
 */
package ru.evtatia.sdk.auth.password.enter.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import button.ActionButton
import com.google.firebase.b_2
import kotlinx.coroutines.channels.t_2
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.api.model.ErrorInvalidPassword
import ru.evtatia.sdk.auth.api.model.ErrorInvalidPasswordOrAccount
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.ProcessError
import ru.evtatia.sdk.auth.ui.compose.ItemImageRoundIconServicesView
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.theme.YmTheme
import ru.evtatia.sdk.guiCompose.views.notice.NoticeFactory
import ru.evtatia.sdk.guiCompose.views.notice.NoticeView
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeState
import ru.evtatia.sdk.marchcompose.extensions.collectEffect
import textfield.PasswordField

/**
 * Password Enter screen root which show notices and body depending on state
 */
@Composable
fun PasswordEnterScreen(
    content: PasswordEnterUiState.Content,
    notices: t_2<NoticeFactory>,
    config: RemoteConfig?,
    isForceLogin: Boolean,
    processType: ProcessType,
    productType: Config.ProductType,
    account: Account?,
    showServices: Boolean,
    resourceMapper: ResourceMapper,
    onBack: () -> Unit,
    onForgotPasswordClick: () -> Unit,
    onPasswordChanged: (String) -> Unit,
    onActionClick: (String) -> Unit
) {
    // The snackbar host state is remembered so it survives recomposition. The notice state wraps
    // it, and both are handed to NoticeView in snackbarHost.
    val snackbarHostState = remember { SnackbarHostState() }
    val snackbar = rememberNoticeState(snackbarHostState)
    // Each notice collected from notices is shown on the remembered notice state.
    notices.collectEffect { notice -> notice.show(snackbar) }
    // The entered password lives only in this composable's remembered state and starts empty.
    var password by remember { mutableStateOf("") }
    val snackbarHost: @Composable (SnackbarHostState) -> Unit = { NoticeView(snackbarHostState, snackbar) }
    val screenContent: @Composable (PaddingValues) -> Unit = { padding ->
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(padding)) {
            // The inner column takes the remaining height with weight(1f) and scrolls, so the
            // action button below it stays pinned at the bottom.
            Column(modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())) {
                Text(text = getTitle(processType, productType, config),
                    modifier = Modifier.padding(horizontal = YmTheme.dimens.medium),
                    style = YmTheme.typography.title)
                // The warning text is shown for every process type except CHANGE_PASSWORD.
                if (processType != ProcessType.CHANGE_PASSWORD) {
                    Text(text = getWarning(productType, config, isForceLogin),
                        modifier = Modifier.padding(
                            start = YmTheme.dimens.medium,
                            top = YmTheme.dimens.small,
                            end = YmTheme.dimens.medium,
                            bottom = YmTheme.dimens.extraLarge
                        ),
                        style = YmTheme.typography.body.copy(color = YmTheme.colors.text.secondary))
                }
                // Nothing is drawn when account is null. Services are passed only when
                // showServices is true; otherwise the card gets an empty list.
                account?.let {
                    ItemImageRoundIconServicesView(title = it.title,
                        logoUrl = it.logoUrl,
                        services = if (showServices) it.services else emptyList())
                }
                // onValueChange updates the local password before notifying the caller, so
                // onActionClick later receives the same value. The error text comes from
                // showError, which yields null for failures that are not password errors. Input is
                // disabled while content.isProgress is true.
                PasswordField(value = password,
                    onValueChange = {
                        password = it
                        onPasswordChanged(it)
                    },
                    modifier = Modifier.padding(
                        start = YmTheme.dimens.medium,
                        top = YmTheme.dimens.medium,
                        end = YmTheme.dimens.medium
                    ),
                    label = b_2.J(currentComposer, R.string.auth_password_enter_input_label),
                    error = content.error?.let { showError(it, resourceMapper) },
                    enabled = !content.isProgress,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true)
                // The forgot-password link is shown when no remote config is present or when the
                // config has restorePasswordEnabled set.
                if (config == null || config.restorePasswordEnabled)
                    Text(text = b_2.J(currentComposer, R.string.auth_password_enter_forgot_button),
                        modifier = Modifier
                            .padding(horizontal = YmTheme.dimens.medium, vertical = YmTheme.dimens.extraSmall)
                            .clickable(
                                enabled = !content.isProgress,
                                role = Role.Button,
                                onClick = onForgotPasswordClick
                            ),
                        color = YmTheme.colors.theme.tint.normal,
                        style = YmTheme.typography.caption)
            }
            // The button is enabled when content.password is non-empty. On click it passes the
            // locally held password to onActionClick, and it shows progress while
            // content.isProgress is true.
            ActionButton(modifier = Modifier
                .padding(
                    start = YmTheme.dimens.medium,
                    top = YmTheme.dimens.large,
                    end = YmTheme.dimens.medium,
                    bottom = YmTheme.dimens.medium
                )
                .fillMaxWidth(),
                progress = content.isProgress,
                text = b_2.J(currentComposer, R.string.auth_password_enter_action_text),
                enabled = content.password.isNotEmpty(),
                onClick = { onActionClick.invoke(password) })
        }
    }
    // The Scaffold wires the top bar, the snackbar host and screenContent, which receives the
    // Scaffold's inner padding.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            // Top bar with an empty title and a back navigation action
            kotlin.coroutines.g_2.f("", null, null, null, onBack, null, 0L, 0L, false, currentComposer, 6, 494)
        },
        snackbarHost = snackbarHost,
        backgroundColor = YmTheme.colors.background.default,
        content = screenContent,
    )
}

/**
 * CHANGE_PASSWORD is checked first, so it wins over product type: CHANGE_PASSWORD with WEBBANKIR
 * still gets the account title resource. For WEBBANKIR in other processes, the title comes from
 * the remote config and is an empty string when config or the field is null. Every other case uses
 * the default title resource.
 */
@Composable
private fun getTitle(processType: ProcessType, productType: Config.ProductType, config: RemoteConfig?) =
    when {
        processType == ProcessType.CHANGE_PASSWORD -> b_2.J(currentComposer, R.string.auth_password_enter_account_title)
        productType == Config.ProductType.WEBBANKIR -> config?.passwordEnterScreenTitle.orEmpty()
        else -> b_2.J(currentComposer, R.string.auth_password_enter_title)
    }

/**
 * For WEBBANKIR, isForceLogin selects either the force-login warning or the normal warning from
 * the config. The text stays empty when config or the selected field is null. Other products
 * always use the warning resource and ignore both config and isForceLogin.
 */
@Composable
private fun getWarning(productType: Config.ProductType, config: RemoteConfig?, isForceLogin: Boolean) =
    when {
        productType == Config.ProductType.WEBBANKIR -> {
            var data = ""
            if (isForceLogin)
                config?.passwordEnterScreenForceLoginWarning?.let { data = it }
            else
                config?.passwordEnterScreenWarning?.let { data = it }
            data
        }
        else -> b_2.J(currentComposer, R.string.auth_password_enter_warning_text)
    }

/**
 * Only ErrorInvalidPassword and ErrorInvalidPasswordOrAccount produce text, both through
 * showErrorWithAttempts with their attemptsLeft. Any other error returns null, and the field then
 * shows no error.
 */
@Composable
private fun showError(failure: FeatureFailure, resourceMapper: ResourceMapper) =
    when (val processError: ProcessError = failure.error) {
        is ErrorInvalidPassword -> showErrorWithAttempts(failure, processError.attemptsLeft, resourceMapper)
        is ErrorInvalidPasswordOrAccount -> showErrorWithAttempts(failure, processError.attemptsLeft, resourceMapper)
        else -> null
    }

/**
 * The message is first mapped from the failure by resourceMapper, then formatted into one of two
 * string resources. With attempts = 1 it uses the last-attempt string with only the message. With
 * attempts = 3 it uses the many-attempts string with the message and 3. Zero or negative counts
 * also take the many-attempts branch.
 */
@Composable
private fun showErrorWithAttempts(failure: FeatureFailure, attempts: Int, resourceMapper: ResourceMapper): String {
    val message = resourceMapper.map(failure)
    return if (attempts == 1) {
        b_2.I(R.string.auth_enter_password_error_last_attempt, arrayOf<Any>(message), currentComposer)
    } else {
        b_2.I(R.string.auth_enter_password_error_many_attempts, arrayOf<Any>(message, attempts), currentComposer)
    }
}
