/*
 * Connects the passport profile screen to its view model in Compose, and turns each Effect that
 * arrives through a(viewModel.q()) into local dialog or bottom-sheet state, a notice, navigation,
 * or a call to showEffect. User input goes back only as Action values passed to viewModel.t. These
 * come from screen callbacks, dialog buttons and the results of three activity launchers for Sber
 * ID, VK ID and ESIA. Social binding runs from the OpenSocialAccountService effect, through a
 * provider-specific helper, to a launcher. The launcher's result returns as a Handle…Response
 * action or as CancelBinding. One notices channel is shared by the effect handler, the error
 * stream, the helpers and the composables that receive it.
 */
package ru.evtatia.sdk.auth.passport.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.account.model.ConnectSocialAccountEnterOAuthCode
import ru.evtatia.sdk.auth.api.account.socialAccount.model.EsiaOauthCodeParameters
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.account.socialAccount.model.SberOauthCodeParameters
import ru.evtatia.sdk.auth.api.account.socialAccount.model.VkOauthCodeParameters
import ru.evtatia.sdk.auth.api.model.ErrorContactTechnicalSupport
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.passport.PassportProfile.Action
import ru.evtatia.sdk.auth.passport.PassportProfile.Effect
import ru.evtatia.sdk.auth.passport.PassportProfile.Effect.Finish
import ru.evtatia.sdk.auth.passport.PassportProfile.Effect.OpenSocialAccountService
import ru.evtatia.sdk.auth.passport.PassportProfile.Effect.ShowBindErrorDialog
import ru.evtatia.sdk.auth.passport.PassportProfile.Effect.ShowBindSuccessDialog
import ru.evtatia.sdk.auth.passport.PassportProfile.Effect.ShowChangeEmailConfirmDialog
import ru.evtatia.sdk.auth.passport.PassportProfile.Effect.ShowChangeEmailSuccessDialog
import ru.evtatia.sdk.auth.passport.PassportProfile.Effect.ShowChangePasswordConfirmDialog
import ru.evtatia.sdk.auth.passport.PassportProfile.Effect.ShowChangePhoneConfirmDialog
import ru.evtatia.sdk.auth.passport.PassportProfile.Effect.ShowChangePhoneSuccessDialog
import ru.evtatia.sdk.auth.passport.PassportProfile.Effect.ShowFailure
import ru.evtatia.sdk.auth.passport.PassportProfile.Effect.ShowSocialAccountDialog
import ru.evtatia.sdk.auth.passport.PassportProfile.Effect.ShowSuccessMessage
import ru.evtatia.sdk.auth.passport.PassportProfile.Effect.ShowUnbindSocialAccountDialog
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.ChangeEmailConfirmDialog
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.ChangePasswordConfirmDialog
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.ChangePhoneConfirmDialog
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.OpenSocialAccountDialog
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.UnbindSocialAccountDialog
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.ChangeEmailSuccessBottomSheet
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.ChangeEmailSuccessBottomSheetData
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.ChangePhoneSuccessBottomSheet
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.ChangePhoneSuccessBottomSheetData
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.EmailTechnicalSupportBottomSheet
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.EmailTechnicalSupportBottomSheetData
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.SocialAccountBindingBottomSheet
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.SocialAccountBindingBottomSheetData
import ru.evtatia.sdk.auth.socialAccounts.esia.EsiaActivity
import ru.evtatia.sdk.auth.socialAccounts.sberId.SberIdActivity
import ru.evtatia.sdk.auth.socialAccounts.vkId.VkIdActivity
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.getSberIdReturnUrl
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.e
import ru.evtatia.sdk.guiCompose.views.notice.a_2
import ru.evtatia.sdk.march.i_2
import ru.evtatia.sdk.marchcompose.extensions.a
import ru.evtatia.sdk.marchcompose.extensions.b

/**
 * Holds all overlay state locally, so only one overlay of each kind can be open at a time. Effects
 * without a branch here, such as subtypes not imported above, go to showEffect unchanged.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Suppress("LongMethod", "LongParameterList")
internal fun PassportProfileController(
    viewModel: i_2,
    config: Config,
    remoteConfig: RemoteConfig,
    resultData: ResultData,
    resourceMapper: ResourceMapper,
    showEffect: (effect: Effect) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // Created once per composition through remember, so every sender and receiver uses the same
    // instance. A default Channel() has no buffer, so each send suspends until something receives
    // it.
    val notices = remember { Channel<a_2>() }

    // Read only by retry, where it chooses between InitEmailProcess and Init.
    val isEmailProcess = config.processType == Config.ProcessType.EMAIL

    // The three launchers are created unconditionally and before the effect handler, because the
    // OpenSocialAccountService branch passes them to openSocialAccountService.
    val bindSberIdLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val uri = result.data?.data
        // A Sber result counts only if it is RESULT_OK and also carries a data URI. Anything else,
        // including a user back-press, becomes CancelBinding.
        if (result.resultCode == Activity.RESULT_OK && uri != null) {
            viewModel.t(
                Action.HandleBindSberIdResponse(
                    uri,
                    context.getSberIdReturnUrl()
                )
            )
        } else {
            viewModel.t(Action.CancelBinding)
        }
    }

    // Unlike the Sber and ESIA launchers, this one checks only the result code. Missing extras
    // reach HandleBindVkIdResponse as nulls.
    val bindVkIdLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The extra keys must match the ones the VK ID activity writes. If either side changes
            // alone, both values arrive as null.
            val silentToken = result.data?.getStringExtra("ru.evtatia.sdk.auth.VkIdSilentToken")
            val uuid = result.data?.getStringExtra("ru.evtatia.sdk.auth.VkIdUuid")
            // The redirect URI comes from a string resource here, while the Sber flow takes its
            // return URL from getSberIdReturnUrl.
            val redirectUri = context.getString(R.string.vk_external_oauth_redirect_url)
            viewModel.t(
                Action.HandleBindVkIdResponse(
                    silentToken,
                    uuid,
                    redirectUri
                )
            )
        } else {
            viewModel.t(Action.CancelBinding)
        }
    }

    // Applies the same rule as the Sber launcher: RESULT_OK and a non-null URI, otherwise
    // CancelBinding.
    val bindEsiaLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val uri = result.data?.data
        if (result.resultCode == Activity.RESULT_OK && uri != null) {
            viewModel.t(Action.HandleBindEsiaResponse(uri))
        } else {
            viewModel.t(Action.CancelBinding)
        }
    }

    // A non-null value means the matching sheet is shown; null removes it. This first holder
    // serves both bind success and bind error for every provider, not only Sber.
    var sberIdBindingBottomSheet by remember { mutableStateOf<SocialAccountBindingBottomSheetData?>(null) }
    var changeEmailSuccessBottomSheet by remember { mutableStateOf<ChangeEmailSuccessBottomSheetData?>(null) }
    var changePhoneSuccessBottomSheet by remember { mutableStateOf<ChangePhoneSuccessBottomSheetData?>(null) }
    var emailTechnicalSupportBottomSheet by remember { mutableStateOf<EmailTechnicalSupportBottomSheetData?>(null) }

    // Each sheet has its own state object, so hiding one sheet does not affect another.
    val socialAccountBindingSheetState = rememberModalBottomSheetState()
    val changeEmailSuccessSheetState = rememberModalBottomSheetState()
    val changePhoneSuccessSheetState = rememberModalBottomSheetState()
    val emailTechnicalSupportSheetState = rememberModalBottomSheetState()

    // rememberSaveable keeps these three confirm flags across activity recreation. The sheet data
    // and provider selections use plain remember and are lost then.
    var isChangeEmailConfirmShowing by rememberSaveable { mutableStateOf(false) }
    var isChangePasswordConfirmShowing by rememberSaveable { mutableStateOf(false) }
    var isChangePhoneConfirmShowing by rememberSaveable { mutableStateOf(false) }
    // A non-null provider opens the unbind dialog for that provider, and setting it back to null
    // closes the dialog.
    var serviceProviderForDisconnect: OauthServiceProvider? by remember { mutableStateOf(null) }
    var serviceProviderForConnect: OauthServiceProvider? by remember { mutableStateOf(null) }

    val scope = rememberCoroutineScope()

    // Each effect is handled once. Branches that assign state trigger recomposition, and that
    // recomposition shows the matching overlay further down.
    a(viewModel.q()) { effect ->
        when (effect) {
            is ShowSuccessMessage -> notices.send(
                a_2.d(effect.message)
            )

            is ShowBindSuccessDialog -> {
                // For Sber, remote text, when present, replaces the whole localized title,
                // including the provider name.
                val sberIdBoundSuccessText = config.remoteConfig?.sberIdBoundSuccessText
                // Example: provider SBER with remote text present uses that text as the whole
                // title. Provider VK, or SBER without remote text, uses the localized template
                // filled with the mapped provider name.
                val title = if (effect.provider == OauthServiceProvider.SBER && sberIdBoundSuccessText != null) {
                    sberIdBoundSuccessText
                } else {
                    context.getString(
                        R.string.auth_social_account_binding_success_dialog_title,
                        resourceMapper.mapServiceProviderToStringName(effect.provider)
                    )
                }
                val action = context.getString(
                    R.string.auth_social_account_binding_success_dialog_action
                )
                sberIdBindingBottomSheet = SocialAccountBindingBottomSheetData(
                    title,
                    action
                )
            }

            is ShowBindErrorDialog -> {
                // For a bind error the title is the mapped failure text, and only the action label
                // differs from the success case.
                val title = resourceMapper.map(effect.failure)
                val action = context.getString(
                    R.string.auth_social_account_binding_error_dialog_action
                )
                sberIdBindingBottomSheet = SocialAccountBindingBottomSheetData(
                    title,
                    action
                )
            }

            is ShowChangeEmailSuccessDialog -> changeEmailSuccessBottomSheet =
                ChangeEmailSuccessBottomSheetData(
                    effect.email,
                    effect.userHadEmail,
                    effect.marketingAccepted
                )

            is ShowChangePhoneSuccessDialog -> changePhoneSuccessBottomSheet =
                ChangePhoneSuccessBottomSheetData(effect.phone)

            is ShowFailure -> {
                // Only a FeatureFailure whose error is ErrorContactTechnicalSupport opens the
                // support sheet.
                val errorContactTechnicalSupport =
                    effect.failure is FeatureFailure && (effect.failure as FeatureFailure).error is ErrorContactTechnicalSupport
                if (errorContactTechnicalSupport) {
                    emailTechnicalSupportBottomSheet = EmailTechnicalSupportBottomSheetData(
                        resourceMapper.map(effect.failure)
                    )
                } else {
                    // Every other failure becomes a notice with the mapped failure text.
                    notices.send(a_2.b(resourceMapper.map(effect.failure)))
                }
            }

            is ShowChangeEmailConfirmDialog -> isChangeEmailConfirmShowing = true
            is ShowChangePasswordConfirmDialog -> isChangePasswordConfirmShowing = true
            is ShowChangePhoneConfirmDialog -> isChangePhoneConfirmShowing = true
            is ShowUnbindSocialAccountDialog -> serviceProviderForDisconnect = effect.serviceProvider
            is ShowSocialAccountDialog -> serviceProviderForConnect = effect.serviceProvider

            is Finish -> onBack()
            is OpenSocialAccountService -> {
                // Passes all three launchers and lets the helper choose one from
                // effect.process.oauthService.
                openSocialAccountService(
                    context = context,
                    config = config,
                    remoteConfig = remoteConfig,
                    launcherForSberId = bindSberIdLauncher,
                    notice = notices,
                    launcherForVkId = bindVkIdLauncher,
                    launcherForEsia = bindEsiaLauncher,
                    code = effect.process
                )
            }

            else -> showEffect(effect)
        }
    }

    // The emitted value is ignored. Every emission results in the same default error notice.
    a(viewModel.r()) {
        notices.send(a_2.b(context.getString(R.string.auth_default_error)))
    }

    // Screen state starts as Progress until the first value from viewModel.s() is mapped through
    // mapToUiState.
    PassportProfileScreen(
        b(viewModel.s(), PassportProfileUiState.Progress) {
            it.mapToUiState(resourceMapper, resultData)
        }.value,
        notices,
        config.availableSocialAccounts,
        {
            viewModel.t(Action.ChangeEmail)
        },
        {
            viewModel.t(Action.ChangePhone)
        },
        {
            viewModel.t(Action.ChangeName)
        },
        {
            viewModel.t(Action.ChangePassword)
        },
        onBack,
        { serviceAccount, isBounded ->
            onAccountClick(viewModel, isBounded, serviceAccount)
        },
        {
            // requireNotNull is evaluated on each retry click, not during composition. With no
            // access token, the click throws IllegalArgumentException.
            retry(viewModel, isEmailProcess, requireNotNull(config.accessToken))
        }
    )

    // The sheet stays in composition while its data is non-null. The data is cleared only inside
    // the lambda passed to e together with this sheet's state and the coroutine scope.
    sberIdBindingBottomSheet?.let {
        SocialAccountBindingBottomSheet(
            it,
            socialAccountBindingSheetState,
            {
                // Clearing happens in the trailing lambda rather than directly, so the null
                // assignment follows whatever e does with the sheet state.
                e(socialAccountBindingSheetState, scope) {
                    sberIdBindingBottomSheet = null
                }
            }
        )
    }

    changeEmailSuccessBottomSheet?.let {
        ChangeEmailSuccessBottomSheet(
            it,
            changeEmailSuccessSheetState,
            {
                e(changeEmailSuccessSheetState, scope) {
                    changeEmailSuccessBottomSheet = null
                }
            }
        )
    }

    changePhoneSuccessBottomSheet?.let {
        ChangePhoneSuccessBottomSheet(
            it,
            changePhoneSuccessSheetState,
            {
                e(changePhoneSuccessSheetState, scope) {
                    changePhoneSuccessBottomSheet = null
                }
            }
        )
    }

    emailTechnicalSupportBottomSheet?.let {
        EmailTechnicalSupportBottomSheet(
            it,
            emailTechnicalSupportSheetState,
            notices,
            {
                e(emailTechnicalSupportSheetState, scope) {
                    emailTechnicalSupportBottomSheet = null
                }
            }
        )
    }

    // The confirm callback only sends ConfirmChangeEmail. The flag is reset only by the second
    // callback. The password and phone dialogs below follow the same pattern.
    if (isChangeEmailConfirmShowing) {
        ChangeEmailConfirmDialog(
            {
                viewModel.t(Action.ConfirmChangeEmail)
            },
            {
                isChangeEmailConfirmShowing = false
            }
        )
    }

    if (isChangePasswordConfirmShowing) {
        ChangePasswordConfirmDialog(
            {
                viewModel.t(Action.ConfirmChangePassword)
            },
            {
                isChangePasswordConfirmShowing = false
            }
        )
    }

    if (isChangePhoneConfirmShowing) {
        ChangePhoneConfirmDialog(
            {
                viewModel.t(Action.ConfirmChangePhone)
            },
            {
                isChangePhoneConfirmShowing = false
            }
        )
    }

    // Mirrors the bind-success title rule, but reads the Sber text from the remoteConfig parameter
    // rather than config.remoteConfig. The fallback uses stringResource because this code runs
    // during composition.
    serviceProviderForDisconnect?.let { serviceProvider ->
        val title = if (serviceProvider == OauthServiceProvider.SBER && remoteConfig.sberIdUnboundDialogText != null) {
            remoteConfig.sberIdUnboundDialogText
        } else {
            stringResource(
                id = R.string.auth_unbind_social_account_dialog_title,
                resourceMapper.mapServiceProviderToStringName(serviceProvider)
            )
        }
        // Confirming sends UnbindSocialAccount for the captured provider. Only the dismiss
        // callback clears serviceProviderForDisconnect.
        UnbindSocialAccountDialog(
            title,
            {
                viewModel.t(Action.UnbindSocialAccount(serviceProvider))
            },
            {
                serviceProviderForDisconnect = null
            }
        )
    }

    // Confirming starts binding for the chosen provider. Only the dismiss callback clears the
    // selection.
    serviceProviderForConnect?.let { serviceProvider ->
        OpenSocialAccountDialog(
            serviceProvider,
            {
                viewModel.t(Action.StartBindingSocialAccount(serviceProvider))
            },
            {
                serviceProviderForConnect = null
            }
        )
    }
}

/**
 * The screen calls this with (service, linked) and forwards the values in reordered form. A linked
 * account starts unbinding, and an unlinked one opens the connect dialog.
 */
private fun onAccountClick(
    viewModel: i_2,
    linked: Boolean,
    service: OauthServiceProvider
) {
    if (linked) {
        viewModel.t(Action.StartUnbindSocialAccount(service))
    } else {
        viewModel.t(Action.OpenSocialAccountDialog(service))
    }
}

/**
 * Re-runs the same initialisation the flow type needs, using a token the caller has already
 * checked for null.
 */
private fun retry(
    viewModel: i_2,
    isEmailProcess: Boolean,
    accessToken: String
) {
    if (isEmailProcess) {
        viewModel.t(Action.InitEmailProcess(accessToken))
    } else {
        viewModel.t(Action.Init(accessToken))
    }
}

/**
 * Launches ESIA only when the parameters exist. Otherwise no activity starts and the default error
 * notice is posted instead.
 */
private suspend fun openEsia(
    context: Context,
    config: Config,
    launcherForEsia: ActivityResultLauncher<Intent>,
    notice: Channel<a_2>,
    code: EsiaOauthCodeParameters?
) {
    if (code != null) {
        launcherForEsia.launch(EsiaActivity.createIntent(context, config, code))
    } else {
        showErrorMessage(notice, context)
    }
}

/**
 * Needs two values before launching: the Sber parameters and a return URL from getSberIdReturnUrl.
 * If either is null, only the error notice is shown.
 */
private suspend fun openSbol(
    context: Context,
    config: Config,
    remoteConfig: RemoteConfig,
    launcherForSberId: ActivityResultLauncher<Intent>,
    notice: Channel<a_2>,
    code1: SberOauthCodeParameters?
) {
    // The return URL is read once here and passed into the intent. The Sber launcher callback
    // reads it again when it builds HandleBindSberIdResponse.
    val getSberIdReturnUrl = context.getSberIdReturnUrl()
    if (code1 != null && getSberIdReturnUrl != null) {
        launcherForSberId.launch(
            SberIdActivity.createIntent(
                context,
                config,
                code1,
                getSberIdReturnUrl,
                remoteConfig.openSberIdDialogText
            )
        )
    } else {
        showErrorMessage(notice, context)
    }
}

/**
 * The VK parameters are only checked for null. The intent is built from context and config alone.
 */
private suspend fun openVk(
    context: Context,
    config: Config,
    launcherForVkId: ActivityResultLauncher<Intent>,
    notice: Channel<a_2>,
    code: VkOauthCodeParameters?
) {
    if (code != null) {
        launcherForVkId.launch(VkIdActivity.createIntent(context, config))
    } else {
        showErrorMessage(notice, context)
    }
}

/**
 * Selects the helper from code.oauthService. The safe cast turns parameters of the wrong type into
 * null, and the helper then posts the error notice. Example: VK paired with
 * SberOauthCodeParameters gives null and shows the default error.
 */
private suspend fun openSocialAccountService(
    context: Context,
    config: Config,
    remoteConfig: RemoteConfig,
    launcherForSberId: ActivityResultLauncher<Intent>,
    notice: Channel<a_2>,
    launcherForVkId: ActivityResultLauncher<Intent>,
    launcherForEsia: ActivityResultLauncher<Intent>,
    code: ConnectSocialAccountEnterOAuthCode
) {
    // Providers other than SBER, VK and ESIA fall into the empty branch. Nothing is launched, no
    // notice is shown and no CancelBinding is sent.
    when (code.oauthService) {
        OauthServiceProvider.SBER -> openSbol(
            context, config, remoteConfig, launcherForSberId, notice,
            code1 = code.oauthCodeParameters as? SberOauthCodeParameters
        )

        OauthServiceProvider.VK -> openVk(
            context, config, launcherForVkId, notice,
            code = code.oauthCodeParameters as? VkOauthCodeParameters
        )

        OauthServiceProvider.ESIA -> openEsia(
            context, config, launcherForEsia, notice,
            code = code.oauthCodeParameters as? EsiaOauthCodeParameters
        )

        else -> {}
    }
}

/**
 * Shared fallback for the three open helpers. It always uses the generic auth_default_error text,
 * whatever the cause.
 */
private suspend fun showErrorMessage(notice: Channel<a_2>, context: Context) {
    notice.noticeError(context.getString(R.string.auth_default_error))
}
