/*
 * Drives the phone-entry screen by wiring a Store's states, effects and exceptions into Compose
 * UI. Some effects open local overlays: the country picker, the expiry dialog, error notices or
 * the wait-confirmation sheet. All other effects are passed up through showEffect, and any store
 * exception becomes a generic error notice. States are mapped to a UI state for PhoneEnterScreen,
 * whose callbacks dispatch actions back to the store. Overlay visibility is held in local Compose
 * state, and each bottom sheet clears its own state only once its close call on the shared
 * coroutine scope completes.
 */
package ru.evtatia.sdk.auth.phone.enter.presentation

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
import kotlinx.coroutines.channels.Channel
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.OauthResult
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.RegistrationProcessError
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.EmailTechnicalSupportBottomSheetData
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.EmailTechnicalSupportBottomSheet
import ru.evtatia.sdk.auth.phone.countries.impl.PhoneCountriesViewModelFactory
import ru.evtatia.sdk.auth.phone.countries.presentation.PhoneCountriesBottomSheet
import ru.evtatia.sdk.auth.phone.enter.PhoneEnter
import ru.evtatia.sdk.auth.ui.compose.ExpireDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.handleFailure
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheetData
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheet
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.close
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.Store
import ru.evtatia.sdk.marchcompose.extensions.ObserveChannel
import ru.evtatia.sdk.marchcompose.extensions.observeAsState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PhoneEnterController(
    viewModel: Store<PhoneEnter.State, PhoneEnter.Action, PhoneEnter.Effect>,
    config: Config?,
    processType: ProcessType,
    processId: String,
    time: OffsetDateTime?,
    status: OauthResult.OauthLinkStatus?,
    phoneCountries: List<CountryCallingCode>,
    resourceMapper: ResourceMapper,
    showEffect: (PhoneEnter.Effect) -> Unit,
    onBack: () -> Unit
) {

    val context = LocalContext.current
    // Remembered so one channel lasts across recompositions; the effect handler, the exception
    // handler, the screen and the email-support sheet all share it.
    val notices = remember { Channel<Notice>() }
    val scope = rememberCoroutineScope()

    // Only this flag is saveable, so an open expiry dialog survives recreation while the other
    // overlays reset to hidden.
    var showExpire by rememberSaveable { mutableStateOf(false) }
    var showCountries by remember { mutableStateOf(false) }

    var emailSupport by remember { mutableStateOf<EmailTechnicalSupportBottomSheetData?>(null) }
    var waitConfirmation by remember { mutableStateOf<WaitConfirmationBottomSheetData?>(null) }
    // Starts as null when phoneCountries is empty, the same case that passes hasCountries = false
    // to the screen.
    var selectCountry by remember { mutableStateOf(phoneCountries.firstOrNull()) }

    // Each sheet has its own state so closing one does not animate the others.
    val sheetState = rememberModalBottomSheetState()
    val emailTechnicalSupportSheetState = rememberModalBottomSheetState()
    val waitConfirmationSheetState = rememberModalBottomSheetState()

    ObserveChannel(viewModel.effects()) { effect ->
        when (effect) {
            is PhoneEnter.Effect.ShowCountries -> {
                showCountries = true
                // The country sheet below reads this value through requireNotNull, so it must be
                // non-null whenever showCountries is true.
                selectCountry = effect.selectedCountry
            }
            is PhoneEnter.Effect.ShowExpireDialog -> showExpire = true
            is PhoneEnter.Effect.ShowError -> {
                // An expired process is offered a restart instead of an error notice
                if (effect.failure is FeatureFailure &&
                    (effect.failure as FeatureFailure).error is RegistrationProcessError.ProcessExpired
                ) {
                    showExpire = true
                } else {
                    // Any other failure goes to handleFailure with the shared notices channel;
                    // whenever handleFailure calls back with a value, that value opens the
                    // wait-confirmation sheet.
                    handleFailure(notices, effect.failure, resourceMapper) { until ->
                        waitConfirmation = WaitConfirmationBottomSheetData(until)
                    }
                }
            }
            else -> showEffect(effect)
        }
    }

    // Every store exception, whatever its type, shows the same default error text.
    ObserveChannel(viewModel.exceptions()) {
        notices.send(Notice.error(context.getString(R.string.auth_default_error)))
    }

    // PreLoad is shown until the store emits a state; after that, mapToUiState converts each
    // state.
    PhoneEnterScreen(
        state = viewModel
            .liveStates()
            .observeAsState(PhoneEnterUiState.PreLoad) { state ->
                mapToUiState(state)
            }.value,
        notices = notices,
        config = config,
        processType = processType,
        status = status,
        hasCountries = phoneCountries.isNotEmpty(),
        onBack = onBack,
        onShowCountries = { viewModel.dispatch(PhoneEnter.Action.ShowCountries) },
        onCheck = { url ->

            viewModel
                .dispatch(
                    PhoneEnter.Action.CheckExpiration(processType, processId, time, url)
                )
        },
        onRecovery = {
            emailSupport = EmailTechnicalSupportBottomSheetData(
                context.getString(R.string.auth_password_recovery_dialog_title)
            )
        },
        onIdentification = { viewModel.dispatch(PhoneEnter.Action.OpenIdentificationInfo) }
    )

    // The sheet gets a new PhoneCountriesViewModelFactory on each recomposition and shows the same
    // list the screen was given.
    if (showCountries) {
        PhoneCountriesBottomSheet(
            viewModelFactory = PhoneCountriesViewModelFactory(countries = phoneCountries),
            phoneCountries = phoneCountries,
            selectedCountry = requireNotNull(selectCountry),
            selectNewCountry = { country ->
                sheetState.close(scope) {
                    // Both steps wait for the close call to finish, so the sheet leaves the
                    // composition only once it is hidden, and the store learns the choice at that
                    // point.
                    showCountries = false
                    viewModel.dispatch(PhoneEnter.Action.SelectCountry(country))
                }
            },
            sheetState = sheetState,
            onDismiss = {
                sheetState.close(scope) {
                    showCountries = false
                    // Dismissing reports CloseDialog rather than SelectCountry, so the store is
                    // told that no country was chosen.
                    viewModel.dispatch(PhoneEnter.Action.CloseDialog)
                }
            }
        )
    }

    // The sheet stays composed while data is non-null; onRecovery sets the data with the recovery
    // title, and closing clears it.
    emailSupport?.let { data ->
        EmailTechnicalSupportBottomSheet(
            data = data,
            sheetState = emailTechnicalSupportSheetState,
            notices = notices
        ) {
            emailTechnicalSupportSheetState.close(scope) {
                emailSupport = null
            }
        }
    }

    if (showExpire) {
        // Restarting goes to the store, while dismissing only hides the dialog locally.
        ExpireDialog(
            resourceMapper = resourceMapper,
            onRestartClick = { viewModel.dispatch(PhoneEnter.Action.RestartProcess) },
            onDismiss = { showExpire = false },
            type = processType
        )
    }

    // This sheet follows the same pattern: it is shown while the data is set and cleared after its
    // close call completes.
    waitConfirmation?.let {
        WaitConfirmationBottomSheet(
            data = it,
            sheetState = waitConfirmationSheetState,
            onDismiss = {
                waitConfirmationSheetState.close(scope) {
                    waitConfirmation = null
                }
            }
        )
    }
}
