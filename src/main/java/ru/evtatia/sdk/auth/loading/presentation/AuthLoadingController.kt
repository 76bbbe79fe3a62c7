/*
 * Hosts the auth loading step in Compose and turns the store's effects into navigation, activity
 * results or external social sign-in screens. The composable wires three activity-result
 * launchers, a notice channel and two remembered states to the store, then dispatches the first
 * Load once. A ShowSocialAccountAuth effect picks a launcher by provider, records the pending
 * OAuth process and starts the external activity. When that activity returns, the matching result
 * handler pairs the returned data with the pending process and sends it back to the store as an
 * action. Because of that pairing, the pending process must be set before launch and is read only
 * when the result arrives.
 */
package ru.evtatia.sdk.auth.loading.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.account.socialAccount.model.EsiaOauthCodeParameters
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.account.socialAccount.model.SberOauthCodeParameters
import ru.evtatia.sdk.auth.api.account.socialAccount.model.VkOauthCodeParameters
import ru.evtatia.sdk.auth.api.login.model.LoginProcess
import ru.evtatia.sdk.auth.api.login.model.LoginProcessConfirmPhone
import ru.evtatia.sdk.auth.api.login.model.LoginProcessEnterOauthCode
import ru.evtatia.sdk.auth.api.login.model.LoginProcessEnterPassword
import ru.evtatia.sdk.auth.loading.AuthLoading
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.DefaultNavigationActions
import ru.evtatia.sdk.auth.socialAccounts.esia.EsiaActivity
import ru.evtatia.sdk.auth.socialAccounts.sberId.SberIdActivity
import ru.evtatia.sdk.auth.socialAccounts.vkId.VkIdActivity
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.getSberIdReturnUrl
import ru.evtatia.sdk.march.MarchStore
import ru.evtatia.sdk.marchcompose.extensions.collectAsState
import ru.evtatia.sdk.marchcompose.extensions.collectEffects
import ru.evtatia.sdk.guiCompose.views.notice.NoticeFactory

/**
 * Every store error is shown the same way, and the UI state stays at Progress until the store
 * emits its first state.
 */
@Composable
internal fun AuthLoadingController(
    viewModel: MarchStore<AuthLoading.Action, AuthLoading.State, AuthLoading.Effect>,
    route: AuthRoute.AuthLoading,
    config: Config,
    resultData: ResultData,
    resourceMapper: ResourceMapper,
    navigationActions: DefaultNavigationActions,
) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    // Holds notices until the screen consumes them, so an error raised before the screen reads the
    // channel is not lost.
    val noticeChannel = remember { Channel<NoticeFactory>() }
    // Set only by the start helpers, just before a launcher fires, and read by the initial
    // LaunchedEffect.
    val socialAuthStarted = remember { mutableStateOf(false) }
    // Carries the process that started an external sign-in across to its result callback, and is
    // cleared once it has been dispatched.
    val pendingOauthCode = remember { mutableStateOf<LoginProcessEnterOauthCode?>(null) }

    // The launchers are created unconditionally on every composition, because
    // rememberLauncherForActivityResult must be called in a stable order.
    val sberIdLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onSberIdResult(
            activity = activity,
            pendingOauthCode = pendingOauthCode,
            viewModel = viewModel,
            context = context,
            result = result
        )
    }

    val vkIdLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onVkIdResult(activity, pendingOauthCode, viewModel, context, result)
    }

    val esiaLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onEsiaResult(activity, pendingOauthCode, viewModel, result)
    }

    // ShowRegistration and ShowEnrollment go straight to navigation, while ShowLogin first stores
    // extra data in resultData.
    viewModel.effects.collectEffects {
        when (it) {
            is AuthLoading.Effect.ShowRegistration -> navigationActions.navigate(it.process, route)

            is AuthLoading.Effect.ShowLogin -> {
                navigateLogin(
                    resultData = resultData,
                    navigationActions = navigationActions,
                    route = route,
                    process = it.process,
                    forceLogin = it.isForceLogin,
                )
            }

            is AuthLoading.Effect.ShowEnrollment -> navigationActions.navigate(it.process, route)

            is AuthLoading.Effect.Close -> activity?.finish()

            is AuthLoading.Effect.Cancel -> cancelProcess(activity)

            is AuthLoading.Effect.ShowSocialAccountAuth -> startSocialAccount(
                context = context,
                config = config,
                sberLauncher = sberIdLauncher,
                started = socialAuthStarted,
                pendingOauthCode = pendingOauthCode,
                vkLauncher = vkIdLauncher,
                esiaLauncher = esiaLauncher,
                code = it.process,
            )
        }
    }

    // The error value is ignored, so every failure shows the same localized default message.
    viewModel.errors.collectEffects {
        noticeChannel.send(NoticeFactory(context.getString(R.string.auth_default_error)))
    }

    val uiState = viewModel.state.collectAsState(AuthLoadingUiState.Progress) {
        it.mapToUiState(resourceMapper)
    }

    // The callbacks, in order, finish the flow, retry the load with the route's
    // forced-registration flag, and navigate back.
    AuthLoadingScreen(
        uiState.value,
        noticeChannel,
        { viewModel.accept(AuthLoading.Action.Finish) },
        { viewModel.accept(AuthLoading.Action.Load(route.isForcedRegistration)) },
        navigationActions::back,
    )

    // The initial load is skipped once a social account screen has been launched
    LaunchedEffect(Unit) {
        if (!socialAuthStarted.value) {
            viewModel.accept(AuthLoading.Action.Load(route.isForcedRegistration))
        }
    }
}

/**
 * Records data that later login screens read from resultData, then navigates to the process.
 */
private fun navigateLogin(
    resultData: ResultData,
    navigationActions: DefaultNavigationActions,
    route: AuthRoute.AuthLoading,
    process: LoginProcess,
    forceLogin: Boolean
) {
    // The phone is stored only for the confirm-phone step, and forceLogin only for the password
    // step; other process types navigate without touching resultData.
    if (process is LoginProcessConfirmPhone) {
        resultData.setPhone(process.phone)
    }
    if (process is LoginProcessEnterPassword) {
        resultData.setForceLogin(forceLogin)
    }
    navigationActions.navigate(process, route)
}

/**
 * Returns silently, without marking anything started, when the parameters are not Sber parameters
 * or when no return URL can be resolved.
 */
private fun startSberId(
    context: Context,
    config: Config,
    sberLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    started: MutableState<Boolean>,
    pendingOauthCode: MutableState<LoginProcessEnterOauthCode?>,
    code: LoginProcessEnterOauthCode,
) {
    val sberParameters =
        code.oauthCodeParameters as? SberOauthCodeParameters ?: return
    val sberIdReturnUrl = context.getSberIdReturnUrl() ?: return

    val intent = SberIdActivity.createIntent(
        context,
        config,
        sberParameters,
        sberIdReturnUrl,
        config.remoteConfig?.openSberIdDialogText
    )
    // The flag and the pending code are set before launch, so the result callback can always find
    // the process it belongs to.
    started.value = true
    pendingOauthCode.value = code
    sberLauncher.launch(intent)
}

private fun startVkId(
    context: Context,
    config: Config,
    vkLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    started: MutableState<Boolean>,
    pendingOauthCode: MutableState<LoginProcessEnterOauthCode?>,
    code: LoginProcessEnterOauthCode,
) {
    // A process whose parameters are not VkOauthCodeParameters launches nothing and leaves both
    // states unchanged.
    if (code.oauthCodeParameters !is VkOauthCodeParameters) return

    val intent = VkIdActivity.createIntent(context, config)
    started.value = true
    pendingOauthCode.value = code
    vkLauncher.launch(intent)
}

private fun startEsia(
    context: Context,
    config: Config,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    started: MutableState<Boolean>,
    pendingOauthCode: MutableState<LoginProcessEnterOauthCode?>,
    code: LoginProcessEnterOauthCode,
) {
    val esiaParameters = code.oauthCodeParameters as EsiaOauthCodeParameters

    val intent = EsiaActivity.createIntent(context, config, esiaParameters)
    started.value = true
    pendingOauthCode.value = code
    launcher.launch(intent)
}

/**
 * Routes the process to the start helper for its provider; any other provider launches nothing, so
 * socialAuthStarted stays false.
 */
private fun startSocialAccount(
    context: Context,
    config: Config,
    sberLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    started: MutableState<Boolean>,
    pendingOauthCode: MutableState<LoginProcessEnterOauthCode?>,
    vkLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    esiaLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    code: LoginProcessEnterOauthCode,
) {
    when (code.oauthService) {
        OauthServiceProvider.SBER -> startSberId(
            context,
            config,
            sberLauncher,
            started,
            pendingOauthCode,
            code
        )

        OauthServiceProvider.VK -> startVkId(
            context,
            config,
            vkLauncher,
            started,
            pendingOauthCode,
            code
        )

        OauthServiceProvider.ESIA -> startEsia(
            context,
            config,
            esiaLauncher,
            started,
            pendingOauthCode,
            code
        )

        else -> {}
    }
}

/**
 * A missing URI or a non-OK result finishes the activity, while a returned URI is forwarded
 * together with the pending process.
 */
private fun onSberIdResult(
    activity: Activity?,
    pendingOauthCode: MutableState<LoginProcessEnterOauthCode?>,
    viewModel: MarchStore<AuthLoading.Action, AuthLoading.State, AuthLoading.Effect>,
    context: Context,
    result: ActivityResult,
) {
    // Only an OK result with a non-null data URI counts as a code; cancelling or an empty intent
    // both yield null.
    val code = if (result.resultCode == Activity.RESULT_OK) {
        result.data?.data
    } else {
        null
    }

    // If the code is present but no process is pending, for example after it was already consumed,
    // nothing is dispatched and the activity stays open.
    if (code != null) {
        pendingOauthCode.value?.let {
            viewModel.accept(
                AuthLoading.Action.HandleSberIdResponse(
                    it,
                    code,
                    context.getSberIdReturnUrl(),
                )
            )
            // Cleared after dispatch, so a second delivery of the same result cannot send another
            // response.
            pendingOauthCode.value = null
        }
    } else {
        activity?.finish()
    }
}

/**
 * Unlike the other handlers, an OK result is forwarded even without data, and the token and uuid
 * are passed through as possibly null.
 */
private fun onVkIdResult(
    activity: Activity?,
    pendingOauthCode: MutableState<LoginProcessEnterOauthCode?>,
    viewModel: MarchStore<AuthLoading.Action, AuthLoading.State, AuthLoading.Effect>,
    context: Context,
    result: ActivityResult,
) {
    if (result.resultCode != Activity.RESULT_OK) {
        activity?.finish()
        return
    }

    val intent = result.data
    val idToken: String? = intent?.getStringExtra("ru.evtatia.sdk.auth.VkIdSilentToken")
    val uuid: String? = intent?.getStringExtra("ru.evtatia.sdk.auth.VkIdUuid")
    // The redirect URL comes from resources rather than from the result intent.
    val redirectUrl: String = context.getString(R.string.vk_external_oauth_redirect_url)

    pendingOauthCode.value?.let {
        viewModel.accept(
            AuthLoading.Action.HandleVkIdResponse(
                it,
                idToken,
                uuid,
                redirectUrl,
            )
        )
        pendingOauthCode.value = null
    }
}

/**
 * Follows the same rules as onSberIdResult but forwards only the process and the URI, with no
 * return URL.
 */
private fun onEsiaResult(
    activity: Activity?,
    pendingOauthCode: MutableState<LoginProcessEnterOauthCode?>,
    viewModel: MarchStore<AuthLoading.Action, AuthLoading.State, AuthLoading.Effect>,
    result: ActivityResult,
) {
    val code = if (result.resultCode == Activity.RESULT_OK) {
        result.data?.data
    } else {
        null
    }

    if (code != null) {
        pendingOauthCode.value?.let {
            viewModel.accept(
                AuthLoading.Action.HandleEsiaResponse(
                    it,
                    code,
                )
            )
            pendingOauthCode.value = null
        }
    } else {
        activity?.finish()
    }
}

/**
 * Sets RESULT_CANCELED before finishing, so the caller can tell a cancellation apart from the
 * Close effect, which finishes without setting a result.
 */
private fun cancelProcess(activity: Activity?) {
    activity?.apply {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
