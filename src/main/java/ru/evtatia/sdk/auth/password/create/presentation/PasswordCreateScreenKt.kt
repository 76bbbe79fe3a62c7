/*
 * Renders the password creation form: two password inputs with error text, three rule indicators,
 * an optional generator link, a progress spinner, and a bottom block with an offers toggle, the
 * action button and an agreement link. The screen keeps its own copies of both password strings
 * and both visibility flags, seeding them from the passed state once. It reports every edit
 * outward through the callbacks, while the validity and progress flags are read only from the
 * passed UiState. Each notice collected from the notices stream is shown through a snackbar-backed
 * notice state that the Scaffold hosts. While progress is set, the inputs, generator link, offers
 * toggle and action button are all disabled.
 */
package ru.evtatia.sdk.auth.password.create.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.C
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
import androidx.credentials.e

import button.PrimaryButton

import kotlin.coroutines.f

import kotlinx.coroutines.channels.t_2

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.acceptTerms.presentation.backgroundColor
import ru.evtatia.sdk.auth.acceptTerms.presentation.secondaryTextColor
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.getBaseHost
import ru.evtatia.sdk.auth.ui.compose.PasswordInputView
import ru.evtatia.sdk.auth.ui.compose.ValidateTextView
import ru.evtatia.sdk.auth.utils.RandomPasswordGenerator
import ru.evtatia.sdk.auth.utils.keyboardAsState
import ru.evtatia.sdk.guiCompose.theme.Theme
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeState
import ru.evtatia.sdk.guiCompose.views.text.LinkText
import ru.evtatia.sdk.marchcompose.extensions.CollectAsEffect

/**
 * The text fields show the local saveable strings, not state.firstPassword or
 * state.secondPassword. The caller learns of changes only through onFirstPasswordChanged,
 * onSecondPasswordChanged and onGeneratePassword, and it drives the error and progress display
 * through the flags in state.
 */
@Composable
@Suppress("LongMethod")
fun PasswordCreateScreen(
    state: PasswordCreateUiState.Content,
    notices: t_2<Notice>,
    offersIsVisible: Boolean,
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

    // The host state is remembered so recomposition does not replace it. The same instance goes
    // both into rememberNoticeState and into NoticeHost in the Scaffold, so notices shown through
    // noticeState appear in that host.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = rememberNoticeState(snackbarHostState)

    // Each Notice received from the stream is shown with the shared noticeState.
    CollectAsEffect(notices) { notice ->
        notice.show(noticeState)
    }

    // rememberSaveable uses state.firstPassword only on first composition or restore. A later
    // change to that field in state does not rewrite the text, so the local value and the caller's
    // copy stay in step only through the callbacks.
    var firstPassword by rememberSaveable {
        mutableStateOf(state.firstPassword)
    }
    var secondPassword by rememberSaveable {
        mutableStateOf(state.secondPassword)
    }
    // Both visibility flags start false. Each one flips on its field's toggle, and
    // generatePassword sets both to true.
    var firstVisibility by rememberSaveable {
        mutableStateOf(false)
    }
    var secondVisibility by rememberSaveable {
        mutableStateOf(false)
    }
    // Plain remember, unlike the saveable fields above, so this flag is lost when the composition
    // is recreated and starts again as true. It is owned here and handed to OffersBlock as a
    // MutableState, so hiding that block keeps the value.
    val offersCheckedState = remember { mutableStateOf(true) }

    // Fills both fields with the same random password and reveals them
    fun generatePassword() {
        // A length of 8 is passed to the generator. Both fields get the same string so the
        // equality check can pass. The caller hears of it once through onGeneratePassword rather
        // than through the two change callbacks, so it must apply that value to both passwords
        // itself.
        val generatedPassword = RandomPasswordGenerator.generate(8)
        firstPassword = generatedPassword
        secondPassword = generatedPassword
        firstVisibility = true
        secondVisibility = true
        onGeneratePassword(generatedPassword)
    }

    Scaffold(
        modifier = Modifier.C(),
        topBar = {
            f(
                getTitle(processType),
                onNavigationClick = onBack
            )
        },
        snackbarHost = {
            NoticeHost(snackbarHostState, noticeState)
        },
        backgroundColor = Theme.backgroundColor()
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // weight(1f) makes this scrolling column take the height left over, which keeps
            // ButtonBlock fixed under it at the bottom of the screen.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                PasswordInputView(
                    value = firstPassword,
                    modifier = Modifier
                        .padding(
                            start = Theme.dimens.defaultMargin,
                            top = Theme.dimens.defaultMargin,
                            end = Theme.dimens.defaultMargin
                        ),
                    label = stringResource(id = R.string.auth_password_enter_input_label),
                    error = if (state.isValidFirstPassword) {
                        // A null error means the field shows no error text. The first-field
                        // message appears only while state.isValidFirstPassword is false.
                        null
                    } else {
                        stringResource(id = R.string.auth_password_create_first_password_error)
                    },
                    enabled = !state.isProgress,
                    maskVisible = firstVisibility,
                    onValueChange = {
                        firstPassword = it
                        onFirstPasswordChanged(it)
                    },
                    toggleVisibility = {
                        firstVisibility = !firstVisibility
                        onShowPassword()
                    }
                )
                // Emits a clickable generator link for just one product type and nothing for the
                // others.
                GeneratePassword(
                    productType = productType,
                    enabled = !state.isProgress,
                    onClick = ::generatePassword
                )
                PasswordValidation(
                    isValidLength = state.isValidLength,
                    isValidLetters = state.isValidLetters,
                    isValidNumbers = state.isValidNumbersContains
                )
                PasswordInputView(
                    value = secondPassword,
                    modifier = Modifier
                        .padding(
                            start = Theme.dimens.defaultMargin,
                            top = Theme.dimens.mediumMargin,
                            end = Theme.dimens.defaultMargin
                        ),
                    label = stringResource(id = R.string.auth_password_create_second_input_label),
                    error = when {
                        // The branch order matters. A valid second password shows no error, an
                        // empty local value shows the empty message, and anything else shows the
                        // mismatch message. For example, "" gives the empty message, and "abc"
                        // against "abd" gives the equality message. Emptiness is checked on the
                        // local string, not on state.
                        state.isValidSecondPassword -> null
                        secondPassword.isEmpty() ->
                            stringResource(id = R.string.auth_password_create_second_password_empty_error)
                        else ->
                            stringResource(id = R.string.auth_password_create_second_password_equality_error)
                    },
                    enabled = !state.isProgress,
                    maskVisible = secondVisibility,
                    onValueChange = {
                        secondPassword = it
                        onSecondPasswordChanged(it)
                    },
                    toggleVisibility = {
                        secondVisibility = !secondVisibility
                        onShowPassword()
                    }
                )
                // The spinner sits inside the scroll area, below the second input, only while
                // progress is set.
                if (state.isProgress) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(Theme.dimens.largeMargin)
                            .align(Alignment.CenterHorizontally),
                        color = Theme.colors.accent.primary
                    )
                }
            }
            // offersIsVisible reaches ButtonBlock as withEmail. There it only chooses which
            // agreement title from remoteConfig is shown.
            ButtonBlock(
                state = state,
                type = processType,
                productType = productType,
                checked = offersCheckedState,
                withEmail = offersIsVisible,
                config = remoteConfig,
                onActionClick = onActionClick,
                onOfferClick = onOffersClick,
            )
        }
    }
}

/**
 * Stacks the offers block, the action button and the agreement link. The offers block is skipped
 * for the same product type that gets the generator link, so a product type shows one or the
 * other, never both.
 */
@Composable
private fun ButtonBlock(
    state: PasswordCreateUiState.Content,
    type: ProcessType,
    productType: Config.ProductType,
    checked: MutableState<Boolean>,
    withEmail: Boolean,
    config: RemoteConfig,
    onActionClick: () -> Unit,
    onOfferClick: (Boolean) -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(vertical = Theme.dimens.defaultMargin)
            .fillMaxWidth(),
    ) {
        // Any product type other than this one shows the offers block.
        if (productType != Config.ProductType.WEBBANKIR) {
            OffersBlock(
                state = state,
                checked = checked,
                onClick = onOfferClick,
            )
        }
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Theme.dimens.defaultMargin),
            text = stringResource(id = R.string.auth_password_create_action_text),
            enabled = !state.isProgress,
            onClick = onActionClick
        )

        // The agreement link is hidden for password change and password recovery. Every other
        // process type shows it.
        if (type !in listOf(ProcessType.CHANGE_PASSWORD, ProcessType.PASSWORD_RECOVERY)) {
            // The title text comes from remote config, in the variant chosen by withEmail.
            UserAgreement(
                text = if (withEmail) config.userWithEmailAgreementTitle
                else config.userAgreementTitle
            )
        }
    }
}

/**
 * For every product type except the one checked below, this emits no UI.
 */
@Composable
private fun GeneratePassword(
    productType: Config.ProductType,
    enabled: Boolean,
    onClick: () -> Unit
) {
    if (productType == Config.ProductType.WEBBANKIR) {
        Text(
            text = stringResource(id = R.string.auth_password_create_generate_password),
            modifier = Modifier
                .padding(
                    start = Theme.dimens.defaultMargin,
                    top = Theme.dimens.defaultMargin,
                    end = Theme.dimens.defaultMargin
                )
                .clickable(
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onClick
                ),
            color = Theme.colors.accent.primary,
            style = Theme.typography.labelDefault
        )
    }
}

/**
 * Shows three rule rows, each marked valid or invalid from the flags it is given. The test tags
 * let UI tests find each row. The first row uses the default top margin and the next two use the
 * small one. The letters row is tagged validateCaseView.
 */
@Composable
private fun PasswordValidation(isValidLength: Boolean, isValidLetters: Boolean, isValidNumbers: Boolean) {
    ValidateTextView(
        title = stringResource(id = R.string.auth_password_create_validation_symbols_count),
        isValid = isValidLength,
        modifier = Modifier
            .testTag("PasswordCreateScreen.validateLengthView")
            .padding(
                start = Theme.dimens.defaultMargin,
                top = Theme.dimens.defaultMargin,
                end = Theme.dimens.defaultMargin
            ),
    )
    ValidateTextView(
        title = stringResource(id = R.string.auth_password_create_validation_letters),
        isValid = isValidLetters,
        modifier = Modifier
            .testTag("PasswordCreateScreen.validateCaseView")
            .padding(
                start = Theme.dimens.defaultMargin,
                top = Theme.dimens.smallMargin,
                end = Theme.dimens.defaultMargin
            )
    )
    ValidateTextView(
        title = stringResource(id = R.string.auth_password_create_validation_numbers),
        isValid = isValidNumbers,
        modifier = Modifier
            .testTag("PasswordCreateScreen.validateNumbersView")
            .padding(
                start = Theme.dimens.defaultMargin,
                top = Theme.dimens.smallMargin,
                end = Theme.dimens.defaultMargin
            )
    )
}

/**
 * The ColumnScope receiver is what allows align(Alignment.CenterHorizontally) to center the link
 * inside ButtonBlock's column.
 */
@Composable
private fun ColumnScope.UserAgreement(text: String) {
    LinkText(
        modifier = Modifier
            .testTag("PasswordCreateScreen.agreementLink")
            .padding(top = Theme.dimens.defaultMargin)
            .padding(horizontal = Theme.dimens.defaultMargin)
            .align(Alignment.CenterHorizontally),
        text = text,
        style = Theme.typography.captionSemibold.copy(
            color = Theme.secondaryTextColor(),
            textAlign = TextAlign.Center
        )
    )
}

/**
 * Only CHANGE_PASSWORD gets the change title. Password recovery and every other type fall through
 * to the create title.
 */
@Composable
private fun getTitle(type: ProcessType) =
    if (type == ProcessType.CHANGE_PASSWORD) stringResource(id = R.string.auth_password_change_screen_title)
    else stringResource(id = R.string.auth_password_create_screen_title)

/**
 * Shows the offers toggle only while keyboardAsState reports false. The checked value lives in the
 * caller, so the choice survives the block being removed and shown again.
 */
@Composable
private fun OffersBlock(
    state: PasswordCreateUiState.Content,
    checked: MutableState<Boolean>,
    onClick: (Boolean) -> Unit
) {
    val keyboardState by keyboardAsState()
    if (!keyboardState) {
        // The offers string is formatted with getBaseHost() as its argument.
        val text = stringResource(
            id = R.string.auth_password_create_offers,
            getBaseHost()
        )
        e(
            modifier = Modifier
                .padding(top = Theme.dimens.largeMargin),
            textStyle = Theme.typography.captionRegular
                .copy(color = Theme.secondaryTextColor()),
            text = text,
            onClick = {
                checked.value = !checked.value
                onClick(checked.value)
            },
            checked = checked.value,
            enabled = !state.isProgress,
            containerClickable = false
        )
    }
}
