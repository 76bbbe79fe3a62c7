/*
 * Renders the password creation form: two masked password fields, a checklist of password rules,
 * an optional generator link, an optional offers checkbox, the action button and an optional
 * agreement link. PasswordCreateScreen keeps the field text, the visibility toggles and the offers
 * flag in local Compose state. Validity and progress flags come from the passed state, and user
 * actions are forwarded to the callbacks. The form area takes the remaining height, so ButtonBlock
 * stays at the bottom. Notices from the notices source are shown through a notice state that is
 * tied to the same snackbar host placed in the Scaffold.
 */
package ru.evtatia.sdk.auth.password.create.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.getBaseHost
import ru.evtatia.sdk.auth.ui.compose.PasswordInputView
import ru.evtatia.sdk.auth.ui.compose.ValidateTextView
import ru.evtatia.sdk.auth.utils.RandomPasswordGenerator
import ru.evtatia.sdk.auth.utils.keyboardAsState
import ru.evtatia.sdk.guiCompose.theme.Theme
import ru.evtatia.sdk.guiCompose.views.buttons.Button
import ru.evtatia.sdk.guiCompose.views.listItems.other.CheckBox
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeState
import ru.evtatia.sdk.guiCompose.views.text.LinkText
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.auth.password.create.presentation.NoticeCollector
import y.Q_2
import zb.w_2

/**
 * Field text is seeded from state only on first composition and afterwards lives in local state.
 * Typing therefore updates a field at once, and the callbacks report the new text. Flags such as
 * isValidFirstPassword and isProgress are read from state on each recomposition. While isProgress
 * is true, both fields, the generator link, the checkbox and the action button are disabled.
 */
@Composable
fun PasswordCreateScreen(
    state: PasswordCreateUiState.Content,
    notices: w_2<Notice>,
    isWithEmail: Boolean,
    remoteConfig: RemoteConfig,
    processType: ProcessType,
    productType: Config.ProductType,
    onBack: () -> Unit,
    onFirstPasswordChanged: (String) -> Unit,
    onSecondPasswordChanged: (String) -> Unit,
    onShowPassword: () -> Unit,
    onGeneratePassword: (String) -> Unit,
    onActionClick: () -> Unit,
    onOffersClick: (Boolean) -> Unit
) {
    // One SnackbarHostState instance is passed both to the notice state and to NoticeHost in the
    // Scaffold, so notices shown through noticeState appear in that host.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = rememberNoticeState(snackbarHostState)

    // rememberSaveable keeps the typed text and the visibility flags across recreation of the
    // screen. Because the initializer runs only once, later changes to state.firstPassword or
    // state.secondPassword do not overwrite textState1 or textState2.
    var textState1 by rememberSaveable {
        mutableStateOf(state.firstPassword)
    }
    var showPassword1 by rememberSaveable {
        mutableStateOf(false)
    }

    var textState2 by rememberSaveable {
        mutableStateOf(state.secondPassword)
    }
    var showPassword2 by rememberSaveable {
        mutableStateOf(false)
    }

    // Offers start checked. The flag is passed down to ButtonBlock as a MutableState, so
    // OffersBlock can flip it in place. Because it is held here, its value outlives the checkbox
    // being removed while the keyboard is open.
    val isOffersChecked = remember { mutableStateOf(true) }

    // Generate password
    val generatePassword = {
        val password = RandomPasswordGenerator.generate(8)
        textState1 = password
        textState2 = password
        showPassword1 = true
        showPassword2 = true
        // Callback for usage created password
        onGeneratePassword.invoke(password)
    }

    Scaffold(
        modifier = Q_2.b(Modifier),
        topBar = {
            TopBar(
                title = getTitle(processType = processType),
                onBackButtonClick = onBack,
            )
        },
        snackbarHost = {
            NoticeHost(snackbarHostState, noticeState)
        },
        backgroundColor = Theme.colors.background.main
    ) { paddings ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddings)
        ) {
            // weight(1f) gives this column all the height left over after ButtonBlock, and only
            // this part scrolls.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                // The first field shows an error only when state marks the first password invalid.
                // Tapping the visibility toggle flips the local flag first and then calls
                // onShowPassword, which carries no value.
                PasswordInputView(
                    label = stringResource(id = R.string.auth_password_enter_input_label),
                    error = if (!state.isValidFirstPassword) {
                        stringResource(id = R.string.auth_password_create_first_password_error)
                    } else {
                        null
                    },
                    text = textState1,
                    enabled = !state.isProgress,
                    showPassword = showPassword1,
                    onShowPassword = {
                        showPassword1 = !showPassword1
                        onShowPassword()
                    },
                    modifier = Modifier
                        .padding(
                            start = Theme.dimens.medium,
                            end = Theme.dimens.medium,
                            top = Theme.dimens.medium
                        ),
                    onValueChanged = {
                        textState1 = it
                        onFirstPasswordChanged(it)
                    }
                )

                // Clicking runs generatePassword, which puts the same generated password
                // (RandomPasswordGenerator.generate with argument 8) into both fields and reveals
                // both. It reports the password only through onGeneratePassword, not through the
                // two change callbacks.
                GeneratePassword(
                    productType = productType,
                    enabled = !state.isProgress,
                    onClick = generatePassword
                )

                // Each checklist row shows one flag taken from state, so the rows update only when
                // the caller supplies a new state.
                PasswordValidation(
                    isCorrectLength = state.isValidLength,
                    isCorrectCase = state.isValidLetters,
                    isCorrectDigits = state.isValidNumbersContains
                )

                PasswordInputView(
                    label = stringResource(id = R.string.auth_password_create_second_input_label),
                    error = if (!state.isValidSecondPassword) {
                        // The message is chosen from the local text. With isValidSecondPassword
                        // false, an empty field shows the empty-field error, and any other text,
                        // for example "abc12", shows the equality error.
                        when (textState2.isEmpty()) {
                            true -> stringResource(id = R.string.auth_password_create_second_password_empty_error)
                            false -> stringResource(id = R.string.auth_password_create_second_password_equality_error)
                        }
                    } else {
                        null
                    },
                    text = textState2,
                    enabled = !state.isProgress,
                    showPassword = showPassword2,
                    onShowPassword = {
                        showPassword2 = !showPassword2
                        onShowPassword()
                    },
                    modifier = Modifier
                        .padding(
                            start = Theme.dimens.medium,
                            end = Theme.dimens.medium,
                            top = Theme.dimens.large
                        ),
                    onValueChanged = {
                        textState2 = it
                        onSecondPasswordChanged.invoke(it)
                    }
                )

                // The spinner sits inside the scrolling area, below the second field, so it
                // scrolls with the form.
                if (state.isProgress) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(Theme.dimens.regular)
                            .align(Alignment.CenterHorizontally),
                        color = Theme.colors.link.primary
                    )
                }
            }

            // ButtonBlock lies outside the scrolling column, so the action button stays visible
            // however long the form grows.
            ButtonBlock(
                state = state,
                processType = processType,
                productType = productType,
                isOffersChecked = isOffersChecked,
                isWithEmail = isWithEmail,
                remoteConfig = remoteConfig,
                onActionClick = onActionClick,
                onOffersClick = onOffersClick
            )
        }
    }

    // Notices collected from notices are shown with noticeState, which makes them appear in the
    // Scaffold's snackbar host.
    NoticeCollector(notices = notices) {
        it.show(noticeState)
    }
}

/**
 * Only CHANGE_PASSWORD gets the change title. Every other process type, PASSWORD_RECOVERY
 * included, gets the create title.
 */
@Composable
private fun getTitle(processType: ProcessType): String {
    return when (processType) {
        ProcessType.CHANGE_PASSWORD -> stringResource(R.string.auth_password_change_screen_title)
        else -> stringResource(R.string.auth_password_create_screen_title)
    }
}

/**
 * Lays out, from top to bottom, the offers checkbox, the action button and the agreement link. The
 * offers checkbox is skipped for one product type, and the agreement link is skipped for some
 * process types.
 */
@Suppress("LongParameterList")
@Composable
private fun ButtonBlock(
    state: PasswordCreateUiState.Content,
    processType: ProcessType,
    productType: Config.ProductType,
    isOffersChecked: MutableState<Boolean>,
    isWithEmail: Boolean,
    remoteConfig: RemoteConfig,
    onActionClick: () -> Unit,
    onOffersClick: (Boolean) -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(vertical = Theme.dimens.medium)
            .fillMaxWidth()
    ) {
        // Offers are not shown for this product type
        if (productType != Config.ProductType.WEBBANKIR) {
            OffersBlock(
                state = state,
                isChecked = isOffersChecked,
                onOffersClick = onOffersClick
            )
        }

        Button(
            text = stringResource(R.string.auth_password_create_action_text),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Theme.dimens.medium),
            enabled = !state.isProgress,
            onClick = onActionClick
        )

        // the agreement is shown unless the password is being changed or recovered
        if (processType !in listOf(ProcessType.CHANGE_PASSWORD, ProcessType.PASSWORD_RECOVERY)) {
            // The agreement text comes from remoteConfig. With isWithEmail true,
            // userWithEmailAgreementTitle is used; otherwise userAgreementTitle is used. For
            // example, a PASSWORD_RECOVERY flow never reaches this point and shows no agreement.
            val agreementText = if (isWithEmail) {
                remoteConfig.userWithEmailAgreementTitle
            } else {
                remoteConfig.userAgreementTitle
            }

            UserAgreement(agreementText)
        }
    }
}

/**
 * Shows the offers checkbox only while the software keyboard is hidden. The checked value lives in
 * the caller's MutableState, so hiding and showing the checkbox keeps the user's choice. The label
 * is formatted with the host returned by getBaseHost().
 */
@Composable
private fun OffersBlock(
    state: PasswordCreateUiState.Content,
    isChecked: MutableState<Boolean>,
    onOffersClick: (Boolean) -> Unit,
) {
    val imeShown by keyboardAsState()
    // hide checkbox when keyboard is shown
    if (!imeShown) {
        // The handler flips the value first and then reports it, so the callback receives the
        // value after the tap. For example, going from checked to unchecked reports false.
        CheckBox(
            text = stringResource(
                R.string.auth_password_create_offers,
                getBaseHost()
            ),
            isChecked = isChecked.value,
            enabled = !state.isProgress,
            textStyle = Theme.typography.base.copy(
                color = Theme.colors.link.accent
            ),
            modifier = Modifier.padding(top = Theme.dimens.regular),
            onCheckedChange = {
                isChecked.value = !isChecked.value
                onOffersClick.invoke(isChecked.value)
            }
        )
    }
}

/**
 * Draws the generator link only for the same product type for which ButtonBlock skips the offers;
 * for every other type nothing is drawn. Role.Button lets accessibility services announce the text
 * as a button, and enabled blocks clicks while progress is shown.
 */
@Composable
private fun GeneratePassword(productType: Config.ProductType, enabled: Boolean, onClick: () -> Unit) {
    if (productType == Config.ProductType.WEBBANKIR) {
        Text(
            text = stringResource(id = R.string.auth_password_create_generate_password),
            color = Theme.colors.link.primary,
            style = Theme.typography.secondary,
            modifier = Modifier
                .padding(
                    start = Theme.dimens.medium,
                    end = Theme.dimens.medium,
                    top = Theme.dimens.medium
                )
                .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
        )
    }
}

/**
 * The view with security password terms.
 */
@Composable
private fun PasswordValidation(
    isCorrectLength: Boolean,
    isCorrectCase: Boolean,
    isCorrectDigits: Boolean,
) {
    // The first row gets a medium top gap to separate it from the content above, and the next two
    // use small gaps so the three read as one list. The test tags let UI tests find each row.
    ValidateTextView(
        text = stringResource(id = R.string.auth_password_create_validation_symbols_count),
        isValid = isCorrectLength,
        modifier = Modifier
            .testTag("PasswordCreateScreen.validateLengthView")
            .padding(
                start = Theme.dimens.medium,
                end = Theme.dimens.medium,
                top = Theme.dimens.medium
            )
    )

    ValidateTextView(
        text = stringResource(id = R.string.auth_password_create_validation_letters),
        isValid = isCorrectCase,
        modifier = Modifier
            .testTag("PasswordCreateScreen.validateCaseView")
            .padding(
                start = Theme.dimens.medium,
                end = Theme.dimens.medium,
                top = Theme.dimens.small
            )
    )

    ValidateTextView(
        text = stringResource(id = R.string.auth_password_create_validation_numbers),
        isValid = isCorrectDigits,
        modifier = Modifier
            .testTag("PasswordCreateScreen.validateNumbersView")
            .padding(
                start = Theme.dimens.medium,
                end = Theme.dimens.medium,
                top = Theme.dimens.small
            )
    )
}

/**
 * The ColumnScope receiver is needed for align(Alignment.CenterHorizontally). LinkText draws the
 * text centered, in the footnote style with the accent link color.
 */
@Composable
private fun ColumnScope.UserAgreement(agreementText: String) {
    LinkText(
        modifier = Modifier
            .testTag("PasswordCreateScreen.agreementLink")
            .padding(top = Theme.dimens.medium)
            .padding(horizontal = Theme.dimens.medium)
            .align(Alignment.CenterHorizontally),
        text = agreementText,
        style = Theme.typography.footnote.copy(
            color = Theme.colors.link.accent,
            textAlign = TextAlign.Center
        )
    )
}
