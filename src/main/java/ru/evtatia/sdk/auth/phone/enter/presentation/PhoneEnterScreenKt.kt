/*
 * Renders a phone-number entry screen in Compose. The public screen takes the UI state, a notice
 * channel and callbacks, and draws nothing inside the scaffold until the state is Content.
 * ContentState owns the typed text and its validity flag, and re-validates on every edit and on
 * every change of the selected country code. ButtonBlock receives that text and flag, enables the
 * primary action only when the number is valid, and hands the current text to onActionClick.
 * Notices from the channel are shown through a notice state built on the scaffold's snackbar host.
 */
package ru.evtatia.sdk.auth.phone.enter.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign

import buttons.FlatButton
import buttons.PrimaryButton

import com.google.i18n.phonenumbers.PhoneNumberUtil

import kotlin.coroutines.g_2

import kotlinx.coroutines.channels.t_2

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.OauthResult
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.utils.phoneUtil
import ru.evtatia.sdk.guiCompose.theme.Theme
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeState
import ru.evtatia.sdk.guiCompose.views.text.TextWithLinks
import ru.evtatia.sdk.marchcompose.extensions.CollectChannel

import textinput.TextInput

/**
 * Matches any character that is neither a digit nor '+', so replacing matches with "" keeps only
 * digits and plus signs; for example "+7 (900) 123-45-67" becomes "+79001234567".
 */
private val phoneFilterRegex: Regex = Regex("[^\\d+]")
/**
 * Anchored to the start, so only one leading "+7", "7" or "8" is removed; for example
 * "89001234567" becomes "9001234567", while a 7 or 8 inside the number stays.
 */
private val phonePrefixFilterRegex: Regex = Regex("^(\\+7|7|8)")

@Composable
fun PhoneEnterScreen(
    state: PhoneEnterUiState,
    notices: t_2<Notice>,
    config: Config?,
    processType: ProcessType,
    oauthStatus: OauthResult.OauthLinkStatus?,
    openBrowser: Boolean,
    onBack: () -> Unit,
    onCountryClick: () -> Unit,
    onActionClick: (String) -> Unit,
    onPhoneDisabledClick: () -> Unit,
    onUrlClick: (String) -> Unit,
) {
    // The host state is remembered so the same instance survives recomposition; the notice state
    // wraps it, and snackbarHost renders both.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = rememberNoticeState(snackbarHostState)
    // Each notice received from the channel is shown through noticeState, which is why it must
    // exist before collection starts.
    CollectChannel(notices) { notice -> notice.show(noticeState) }
    Scaffold(
        modifier = Modifier.imePadding(),
        topBar = { g_2.f(title = "", onNavigationClick = onBack) },
        snackbarHost = { NoticeHost(snackbarHostState, noticeState) },
        backgroundColor = Theme.colors.theme.background,
    ) { padding ->
        Box(modifier = Modifier.padding(padding)) {
            // PreLoad leaves the area under the top bar empty; only Content draws the input and
            // buttons.
            when (state) {
                is PhoneEnterUiState.PreLoad -> Unit
                is PhoneEnterUiState.Content -> ContentState(
                    state,
                    config,
                    processType,
                    oauthStatus,
                    openBrowser,
                    onCountryClick,
                    onActionClick,
                    onPhoneDisabledClick,
                    onUrlClick
                )
            }
        }
    }
}

@Composable
private fun ContentState(
    content: PhoneEnterUiState.Content,
    config: Config?,
    processType: ProcessType,
    oauthStatus: OauthResult.OauthLinkStatus?,
    openBrowser: Boolean,
    onCountryClick: () -> Unit,
    onActionClick: (String) -> Unit,
    onPhoneDisabledClick: () -> Unit,
    onUrlClick: (String) -> Unit,
) {
    // Saveable, so typed text survives configuration changes. The initializer runs only once, so a
    // later change to predefinedPhone does not overwrite what the user typed; "+7 900 123-45-67"
    // seeds as "9001234567".
    var text by rememberSaveable { mutableStateOf(filterPrefilledPhone(content.predefinedPhone ?: "")) }
    // Not saveable, but on restore it is recomputed from the restored text. After that it changes
    // in the input callbacks below and when the selected country changes.
    var valid by remember(content.selectedCountry.countryCode) {
        mutableStateOf(phoneValidate(processType, text, content.selectedCountry.countryCode))
    }
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives the scrollable part the remaining height, which keeps ButtonBlock
        // pinned below it even when the keyboard shrinks the screen.
        Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            Text(
                text = stringResource(
                    if (processType == ProcessType.CHANGE_PHONE) R.string.auth_phone_change_screen_title
                    else R.string.auth_phone_enter_screen_title
                ),
                modifier = Modifier.padding(horizontal = Theme.dimens.spaceM),
                style = Theme.typography.title1
            )
            // openBrowser picks the masked input over the plain text field; the two branches store
            // text differently.
            if (openBrowser) {
                // The prefix is only displayed by the mask, as in "+7 ", and never stored.
                // onPhoneChanged keeps only digits and '+', so validation parses bare digits
                // against the selected region.
                PhoneInputView(
                    phone = text,
                    prefix = content.selectedCountry.phonePrefix + " ",
                    modifier = Modifier.padding(
                        start = Theme.dimens.spaceM,
                        top = Theme.dimens.spaceM,
                        end = Theme.dimens.spaceM
                    ),
                    hint = "000 000-00-00",
                    label = stringResource(R.string.auth_phone_enter_label, content.selectedCountry.title),
                    enabled = !content.isProgress,
                    onPhoneChanged = {
                        text = phoneFilterRegex.replace(it, "")
                        valid = phoneValidate(processType, text, content.selectedCountry.countryCode)
                    }
                )
            } else {
                // This branch stores input unfiltered, so spaces or dashes reach both validation
                // and onActionClick as typed.
                TextInput(
                    value = text,
                    onValueChange = {
                        text = it
                        valid = phoneValidate(processType, text, content.selectedCountry.countryCode)
                    },
                    modifier = Modifier.padding(
                        start = Theme.dimens.spaceM,
                        top = Theme.dimens.spaceM,
                        end = Theme.dimens.spaceM
                    ),
                    label = stringResource(R.string.auth_password_recovery_phone),
                    enabled = !content.isProgress,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    singleLine = true
                )
            }
            // The country link is hidden for password recovery, where validation ignores the
            // country anyway.
            if (processType != ProcessType.PASSWORD_RECOVERY) {
                Text(
                    text = stringResource(R.string.auth_phone_action_change_country),
                    modifier = Modifier
                        .padding(Theme.dimens.spaceXS)
                        .padding(horizontal = Theme.dimens.spaceM)
                        .clickable(enabled = !content.isProgress, role = Role.Button, onClick = onCountryClick),
                    color = Theme.colors.theme.tint.primary,
                    style = Theme.typography.body
                )
            }
        }
        // text and valid are passed by value, so each recomposition gives the button the latest
        // text to send.
        ButtonBlock(
            content,
            text,
            valid,
            config,
            processType,
            oauthStatus,
            onActionClick,
            onPhoneDisabledClick,
            onUrlClick
        )
    }
}

@Composable
private fun ButtonBlock(
    content: PhoneEnterUiState.Content,
    text: String,
    valid: Boolean,
    config: Config?,
    processType: ProcessType,
    oauthStatus: OauthResult.OauthLinkStatus?,
    onActionClick: (String) -> Unit,
    onPhoneDisabledClick: () -> Unit,
    onUrlClick: (String) -> Unit,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // enabled follows only valid, and progress shows the loading state. The click sends text
        // as stored: digits only in the masked branch, raw input in the plain one.
        PrimaryButton(
            modifier = Modifier
                .padding(
                    start = Theme.dimens.spaceM,
                    top = Theme.dimens.spaceL,
                    end = Theme.dimens.spaceM,
                    bottom = Theme.dimens.spaceM
                )
                .fillMaxWidth(),
            progress = content.isProgress,
            text = stringResource(R.string.auth_phone_enter_action_text),
            enabled = valid,
            onClick = { onActionClick(text) }
        )
        // The phone-disabled escape button exists only in the password-recovery flow.
        if (processType == ProcessType.PASSWORD_RECOVERY) {
            FlatButton(
                modifier = Modifier
                    .padding(start = Theme.dimens.spaceM, end = Theme.dimens.spaceM, bottom = Theme.dimens.spaceM)
                    .fillMaxWidth(),
                text = stringResource(R.string.auth_password_recovery_phone_disable),
                onClick = onPhoneDisabledClick
            )
        }
        // The informer appears only when all four conditions hold; a null config hides it.
        if (config != null && config.identificationAccessible &&
            config.processType == Config.ProcessType.LOGIN_SBER &&
            oauthStatus == OauthResult.OauthLinkStatus.ACCOUNT_CREATED
        ) {
            TextWithLinks(
                modifier = Modifier
                    .padding(bottom = Theme.dimens.spaceM)
                    .padding(horizontal = Theme.dimens.spaceM),
                text = stringResource(R.string.auth_enter_phone_identification_informer_text),
                style = Theme.typography.caption1.copy(
                    color = Theme.colors.type.secondary,
                    textAlign = TextAlign.Center
                ),
                onUrlClick = onUrlClick
            )
        }
    }
}

/**
 * Stateless wrapper: the caller owns phone and must write back what onPhoneChanged delivers.
 * PhoneMaskTransformation changes only how the value is displayed, using prefix, hint and mask,
 * not the value itself.
 */
@Composable
fun PhoneInputView(
    phone: String,
    prefix: String,
    modifier: Modifier = Modifier,
    hint: String = "000 000 00 00",
    mask: Char = '0',
    label: String? = null,
    enabled: Boolean = true,
    onPhoneChanged: (String) -> Unit,
) {
    TextInput(
        value = phone,
        onValueChange = onPhoneChanged,
        modifier = modifier,
        label = label,
        enabled = enabled,
        visualTransformation = PhoneMaskTransformation(prefix, hint, mask),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        singleLine = true
    )
}

// Strips everything except digits and '+', then drops a leading Russian prefix (+7, 7 or 8)
private fun filterPrefilledPhone(phone: String): String {
    return phonePrefixFilterRegex.replace(phoneFilterRegex.replace(phone, ""), "")
}

/**
 * Password recovery accepts any non-empty text, so "1" passes. Every other process type requires a
 * number that libphonenumber considers possible for the country.
 */
private fun phoneValidate(processType: ProcessType, phone: String, countryCode: String): Boolean {
    return if (processType != ProcessType.PASSWORD_RECOVERY) {
        isPossibleNumber(phone, countryCode)
    } else {
        phone.length > 0
    }
}

private fun isPossibleNumber(phone: String, countryCode: String): Boolean {
    return try {
        // countryCode is the default region, used when the text has no leading '+'; a leading '+'
        // makes the number's own country code win.
        val number = phoneUtil.parse(phone, countryCode)
        // This checks length plausibility, not whether the number is assigned. Only IS_POSSIBLE
        // counts, so TOO_SHORT, TOO_LONG, INVALID_COUNTRY_CODE and IS_POSSIBLE_LOCAL_ONLY all give
        // false.
        phoneUtil.isPossibleNumberWithReason(number) == PhoneNumberUtil.ValidationResult.IS_POSSIBLE
    } catch (e: Exception) {
        // parse throws on empty or unparsable text, so an empty field or an unknown region
        // disables the action instead of crashing.
        false
    }
}
