/*
 * Connects the phone-entry screen to its view model. View-model effects become local UI flags
 * (country picker, expiry dialog, support sheet, wait-confirmation sheet), navigation, or a launch
 * of the two-factor confirmation activity. PhoneEnterScreen is always drawn, and each overlay is
 * added on top while its flag is set. User input from the screen and the sheets goes back as
 * PhoneEnter.Action values through viewModel.f. On first composition a LaunchedEffect picks the
 * starting country and prefilled phone, then sends LoadData.
 */
package ru.evtatia.sdk.auth.phone.enter.presentation

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import ru.evtatia.sdk.auth.OauthResult
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.analytics.RegistrationEnterCallCode
import ru.evtatia.sdk.auth.analytics.RegistrationEnterSmsCode
import ru.evtatia.sdk.auth.api.Process
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.RegistrationProcessError
import ru.evtatia.sdk.auth.api.registrationV2.domain.RegistrationProcess
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.EmailTechnicalSupportBottomSheet
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.EmailTechnicalSupportBottomSheetData
import ru.evtatia.sdk.auth.phone.countries.impl.PhoneCountriesViewModelFactory
import ru.evtatia.sdk.auth.phone.countries.presentation.PhoneCountriesBottomSheet
import ru.evtatia.sdk.auth.phone.enter.PhoneEnter
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.DefaultNavigationActions
import ru.evtatia.sdk.auth.ui.compose.ExpireDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.handleFailure
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheet
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheetData
import ru.evtatia.sdk.guiCompose.views.notice.a_2
import ru.evtatia.sdk.march.k_2
import ru.evtatia.sdk.two_fa.EvtaTiaTwoFa
import ru.evtatia.sdk.two_fa.analytics.AnalyticsEvent
import ru.evtatia.sdk.two_fa.analytics.AnalyticsLogger

/**
 * Must run inside composition. The route supplies the process id, type, expiry, prefilled values
 * and country list used throughout, and resultData.phone is written before both next-step
 * navigations.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PhoneEnterController(
    viewModel: k_2<PhoneEnter.State, PhoneEnter.Action, PhoneEnter.Effect>,
    route: AuthRoute.PhoneEnter,
    config: Config,
    status: OauthResult.OauthLinkStatus?,
    resourceMapper: ResourceMapper,
    resultData: ResultData,
    navigationActions: DefaultNavigationActions,
    showIdentificationInfo: () -> Unit
) {
    val context = LocalContext.current
    // Remembered so one channel instance survives recomposition. It is passed to the screen and
    // the support sheet, and it also receives handleFailure output and the unexpected-error
    // message.
    val channel = remember { Channel<a_2>() }
    val scope = rememberCoroutineScope()
    val prefilledData = config.prefilledData
    val phoneIdentifier = prefilledData?.phone
    val prefilledPhoneCode = phoneIdentifier?.countryCode
    // The remembered lambda is keyed on route and phoneIdentifier, and the lazy delegate runs it
    // only on first read. The route's prefilled phone wins over the config one, which is used only
    // when the route value is null.
    val preFilledPhone by lazy(remember(route, phoneIdentifier) { { route.prefilledPhone ?: phoneIdentifier?.phone } })
    // Saveable, unlike the other flags, so an open expiry dialog survives activity recreation
    // while the sheets reset to closed.
    var showExpire by rememberSaveable { mutableStateOf(false) }
    var showCountries by remember { mutableStateOf(false) }
    var openTechnicalSupport by remember { mutableStateOf<EmailTechnicalSupportBottomSheetData?>(null) }
    var waitConfirmation by remember { mutableStateOf<WaitConfirmationBottomSheetData?>(null) }
    // Null when the route has no country codes. The ShowCountries effect replaces it, and the
    // picker below calls requireNotNull on it.
    var currentCountry by remember { mutableStateOf(route.countryCallingCodes.firstOrNull()) }

    // Each sheet gets its own state so opening or closing one does not affect another.
    val bottomSheetState = rememberModalBottomSheetState()
    val techSupportState = rememberModalBottomSheetState()
    val bottomState = rememberModalBottomSheetState()

    // Handles the result of the two-factor confirmation screen
    val twoFaLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // On success the route's own processId is confirmed. On cancel or failure the screen goes
        // back only when the route is not on the back stack; otherwise the user stays here.
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.f(PhoneEnter.Action.ConfirmPhone(route.processId))
        } else if (!route.isAddedToBackStack) {
            navigationActions.back()
        }
    }

    // Built anew on each composition. Only the call-code and SMS-code events are forwarded with
    // the route's process type, and every other event name is ignored.
    val analyticsLogger = object : AnalyticsLogger {
        override fun onNewEvent(event: AnalyticsEvent) {
            when {
                event.eventName == RegistrationEnterCallCode.eventName ->
                    viewModel.f(
                        PhoneEnter.Action.SendAnalyticsFromTwoFa(
                            route.processType,
                            RegistrationEnterCallCode
                        )
                    )

                event.eventName == RegistrationEnterSmsCode.eventName ->
                    viewModel.f(
                        PhoneEnter.Action.SendAnalyticsFromTwoFa(
                            route.processType,
                            RegistrationEnterSmsCode
                        )
                    )
            }
        }
    }

    // The phone is stored in resultData before navigating.
    fun navigateToNextStep(process: Process, phone: String) {
        resultData.phone = phone
        navigationActions.navigate(process, route)
    }

    // The logger is installed before the confirm intent is built. A null or empty access token is
    // passed as null, so both cases reach the two-factor config the same way.
    fun launch2fa(processId: String) {
        EvtaTiaTwoFa.initTwoFaAnalyticsLogger(analyticsLogger)
        val accessToken = config.accessToken
        twoFaLauncher.launch(
            EvtaTiaTwoFa.confirm(
                context,
                ru.evtatia.sdk.two_fa.Config(
                    processId,
                    config.apiHost,
                    if (accessToken.isNullOrEmpty()) null else accessToken,
                    config.confirmationHelpActionVisible,
                    config.style
                )
            )
        )
    }

    // Both 2FA variants launch confirmation with their authProcessId instead of navigating. The
    // outcome comes back through twoFaLauncher, which confirms with route.processId. Any other
    // process navigates directly.
    fun navigateToNextRegistrationStep(process: RegistrationProcess, phone: String) {
        resultData.phone = phone
        when (process) {
            is RegistrationProcess.Require2faEmail -> launch2fa(process.authProcessId)
            is RegistrationProcess.Require2faPhone -> launch2fa(process.authProcessId)
            else -> navigationActions.navigate(process, route)
        }
    }

    // Each PhoneEnter.Effect handled here either sets a local flag, navigates, or calls a callback
    // passed in by the caller.
    ru.evtatia.sdk.marchcompose.extensions.a(viewModel.c) { effect ->
        when (effect) {
            is PhoneEnter.Effect.ShowCountries -> {
                showCountries = true
                currentCountry = effect.selectedCountry
            }
            is PhoneEnter.Effect.ShowExpireDialog -> showExpire = true
            is PhoneEnter.Effect.ShowError -> {
                val error = effect.failure
                // A ProcessExpired error wrapped in FeatureFailure opens the same expiry dialog as
                // ShowExpireDialog. Every other failure goes to handleFailure, whose callback
                // opens the wait-confirmation sheet.
                if (error is FeatureFailure && error.error is RegistrationProcessError.ProcessExpired) {
                    showExpire = true
                } else {
                    channel.handleFailure(error, resourceMapper) {
                        waitConfirmation = WaitConfirmationBottomSheetData(it)
                    }
                }
            }
            is PhoneEnter.Effect.ShowNextStep -> navigateToNextStep(effect.process, effect.phone)
            is PhoneEnter.Effect.ShowNextRegistrationStep -> navigateToNextRegistrationStep(effect.process, effect.phone)
            is PhoneEnter.Effect.ResetProcess -> navigationActions.reset()
            is PhoneEnter.Effect.ShowIdentificationInfo -> showIdentificationInfo()
        }
    }

    // Unexpected errors are shown as a generic error notice
    ru.evtatia.sdk.marchcompose.extensions.a(viewModel.d) {
        // The message is always the same default error string, whatever the cause.
        channel.send(a_2(context.getString(R.string.auth_default_error)))
    }

    // The screen sees PreLoad until the first value arrives and is mapped through mapToUiState.
    val state by ru.evtatia.sdk.marchcompose.extensions.b(viewModel.b, PhoneEnterUiState.PreLoad) { mapToUiState(it) }
    // With no country codes the dropdown is disabled, which matches the fallback country chosen in
    // the LaunchedEffect below.
    val isDropDownEnabled: Boolean = route.countryCallingCodes.isNotEmpty()
    val processType = route.processType
    PhoneEnterScreen(
        state,
        channel,
        config,
        processType,
        status,
        isDropDownEnabled,
        navigationActions::back,
        { viewModel.f(PhoneEnter.Action.ShowCountries) },
        {
            // Sends CheckExpiration with route.expireAt?.value, which is null when the route has
            // no expiry, plus the value the screen passes in.
            viewModel.f(
                PhoneEnter.Action.CheckExpiration(
                    route.processType,
                    route.processId,
                    route.expireAt?.value,
                    it
                )
            )
        },
        {
            // A non-null value opens the support sheet below with the password-recovery title.
            openTechnicalSupport = EmailTechnicalSupportBottomSheetData(
                context.getString(R.string.auth_password_recovery_dialog_title)
            )
        },
        { viewModel.f(PhoneEnter.Action.OpenIdentificationInfo) }
    )

    // Shown only after a ShowCountries effect has set both the flag and currentCountry.
    if (showCountries) {
        PhoneCountriesBottomSheet(
            PhoneCountriesViewModelFactory(route.countryCallingCodes),
            route.countryCallingCodes,
            requireNotNull(currentCountry),
            { newCountry ->
                ru.evtatia.sdk.guiCompose.theme.bottomSheets.b(bottomSheetState, scope) {
                    // The flag is cleared first so the sheet leaves composition, then the chosen
                    // country is passed on.
                    showCountries = false
                    viewModel.f(PhoneEnter.Action.SelectCountry(newCountry))
                }
            },
            bottomSheetState,
            {
                ru.evtatia.sdk.guiCompose.theme.bottomSheets.b(bottomSheetState, scope) {
                    // Dismissing without a choice sends CloseDialog instead of SelectCountry.
                    showCountries = false
                    viewModel.f(PhoneEnter.Action.CloseDialog)
                }
            }
        )
    }

    // Composed only while data is set; clearing it on dismiss removes the sheet.
    openTechnicalSupport?.let { data ->
        EmailTechnicalSupportBottomSheet(
            data,
            techSupportState,
            channel,
            {
                ru.evtatia.sdk.guiCompose.theme.bottomSheets.b(techSupportState, scope) {
                    openTechnicalSupport = null
                }
            }
        )
    }

    // Confirming sends RestartProcess. Both buttons are wired separately, and only the dismiss
    // callback clears the flag here.
    if (showExpire) {
        ExpireDialog(
            resourceMapper, processType,
            { viewModel.f(PhoneEnter.Action.RestartProcess) },
            { showExpire = false }
        )
    }

    // Opened only through the handleFailure callback above and closed by clearing its data.
    waitConfirmation?.let { data ->
        WaitConfirmationBottomSheet(
            data,
            bottomState,
            {
                ru.evtatia.sdk.guiCompose.theme.bottomSheets.b(bottomState, scope) {
                    waitConfirmation = null
                }
            }
        )
    }

    // Keyed on Unit, so it runs once when the screen enters composition and not on recomposition.
    // The country is chosen in this order: the route's prefilled code, then the list entry whose
    // countryCode matches the config phone, then the first entry. For example, with no route
    // prefill and no match, the first entry is used. An empty list falls back to a
    // CountryCallingCode with blank fields.
    LaunchedEffect(Unit) {
        when {
            !route.countryCallingCodes.isEmpty() -> {
                route.prefilledCountryCallingCode
                    ?: route.countryCallingCodes.find { it.countryCode == prefilledPhoneCode }
                    ?: route.countryCallingCodes.first()
            }

            else -> CountryCallingCode("", "", "")
        }.let {
            // The lazy preFilledPhone is first read here, together with any phone already kept in
            // resultData.
            viewModel.f(
                PhoneEnter.Action.LoadData(
                    it,
                    route.processType,
                    preFilledPhone,
                    resultData.phone
                )
            )
        }
    }
}
