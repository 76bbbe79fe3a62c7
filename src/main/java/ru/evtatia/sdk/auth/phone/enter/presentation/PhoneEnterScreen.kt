package ru.evtatia.sdk.auth.phone.enter.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import com.google.i18n.phonenumbers.PhoneNumberUtil
import kotlinx.coroutines.flow.Flow
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.OauthResult
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.utils.phoneUtil
import ru.evtatia.sdk.guiCompose.theme.GuiTheme
import ru.evtatia.sdk.guiCompose.views.buttons.ActionButton
import ru.evtatia.sdk.guiCompose.views.buttons.TextButton
import ru.evtatia.sdk.guiCompose.views.form.PhoneField
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeController
import ru.evtatia.sdk.guiCompose.views.text.InformerText
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.CollectAsEffect

/**
 * Экран ввода номера телефона.
 *
 * Отображает контент в зависимости от [state], панель инструментов
 * и показывает сообщения из [notices] через систему уведомлений.
 *
 * @param state Текущее состояние экрана ввода телефона.
 * @param notices Поток сообщений для отображения на экране.
 * @param config Конфигурация аутентификации.
 * @param processType Тип процесса аутентификации.
 * @param status Статус привязки OAuth аккаунта.
 * @param isPhoneMaskEnabled Показывать поле ввода с маской и префиксом страны.
 * @param onBack Обработчик действия "Назад".
 * @param onCountryClick Обработчик клика по выбору страны.
 * @param onActionClick Обработчик основного действия, получает введённый телефон.
 * @param onPhoneDisabledClick Обработчик клика по кнопке недоступного телефона.
 * @param onUrlClick Обработчик клика по URL.
 */
@Composable
fun PhoneEnterScreen(
    state: PhoneEnterUiState,
    notices: Flow<Notice>,
    config: Config?,
    processType: ProcessType,
    status: OauthResult.OauthLinkStatus?,
    isPhoneMaskEnabled: Boolean,
    onBack: () -> Unit,
    onCountryClick: () -> Unit,
    onActionClick: (String) -> Unit,
    onPhoneDisabledClick: () -> Unit,
    onUrlClick: (String) -> Unit
) {
    // Remembered so recomposition keeps the same host state. NoticeHost and the controller must
    // share this instance for notices to appear.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeController = rememberNoticeController(snackbarHostState)

    // Each notice from the flow is shown once through the controller while this composable stays
    // in composition.
    notices.CollectAsEffect { notice -> notice.show(noticeController) }

    Scaffold(
        modifier = Modifier.statusBarsPadding(),
        topBar = { TopBar(title = "", onBack = onBack) },
        snackbarHost = { NoticeHost(snackbarHostState, noticeController) },
        backgroundColor = GuiTheme.colors.background.default
    ) { padding ->
        Box(
            modifier = Modifier.padding(padding)
        ) {
            // PreLoad renders nothing in the body, but the top bar with the back action is still
            // shown.
            when (state) {
                is PhoneEnterUiState.PreLoad -> Unit
                is PhoneEnterUiState.Content -> {
                    ContentState(
                        content = state,
                        config = config,
                        type = processType,
                        status = status,
                        isPhoneMaskEnabled = isPhoneMaskEnabled,
                        onCountryClick = onCountryClick,
                        onActionClick = onActionClick,
                        onPhoneDisabledClick = onPhoneDisabledClick,
                        onUrlClick = onUrlClick
                    )
                }
            }
        }
    }
}

/**
 * Composable-обёртка для компонента ввода телефона с маской.
 *
 * @param phone Текущее значение телефона.
 * @param prefix Префикс номера страны (например, "+7 ").
 * @param modifier Модификатор для Composable.
 * @param placeholder Маска ввода.
 * @param mask Символ, используемый в маске.
 * @param title Заголовок (лейбл) над полем.
 * @param enabled Флаг активности поля.
 * @param onPhoneChanged Callback при изменении значения телефона.
 */
@Composable
fun PhoneInputView(
    phone: String,
    prefix: String,
    modifier: Modifier = Modifier,
    placeholder: String = "000 000 00 00",
    mask: Char = '0',
    title: String? = null,
    enabled: Boolean = true,
    onPhoneChanged: (String) -> Unit
) {
    // Single line with a phone keyboard. The value passed in is shown through the mask
    // transformation and is not reformatted.
    PhoneField(
        value = phone,
        onValueChange = onPhoneChanged,
        modifier = modifier,
        label = title,
        enabled = enabled,
        visualTransformation = PhoneMaskTransformation(prefix, placeholder, mask),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        singleLine = true
    )
}

/**
 * Matches every character that is not a digit or "+". Replacing matches with "" leaves only those
 * characters.
 */
private val phoneFilterRegex = Regex("[^\\d+]")
/**
 * Anchored at the start, so only one prefix is removed. "+7" is tried before "7", so "+7" never
 * leaves a bare "+" behind.
 */
private val phonePrefixFilterRegex = Regex("^(\\+7|7|8)")

/**
 * Composable-блок для состояния контента.
 *
 * Отображает:
 * - Заголовок экрана
 * - Поле ввода телефона
 * - Кнопку выбора страны
 * - ButtonBlock (кнопки действий и информационный текст)
 *
 * @param content Состояние контента.
 * @param config Конфигурация аутентификации.
 * @param type Тип процесса аутентификации.
 * @param status Статус привязки.
 * @param isPhoneMaskEnabled Показывать поле ввода с маской и префиксом страны.
 * @param onCountryClick Обработчик клика по выбору страны.
 * @param onActionClick Обработчик основного действия.
 * @param onPhoneDisabledClick Обработчик клика по кнопке недоступного телефона.
 * @param onUrlClick Обработчик клика по URL.
 */
@Composable
private fun ContentState(
    content: PhoneEnterUiState.Content,
    config: Config?,
    type: ProcessType,
    status: OauthResult.OauthLinkStatus?,
    isPhoneMaskEnabled: Boolean,
    onCountryClick: () -> Unit,
    onActionClick: (String) -> Unit,
    onPhoneDisabledClick: () -> Unit,
    onUrlClick: (String) -> Unit
) {
    // rememberSaveable keeps the typed value across recreation. The prefilled phone is read only
    // on first composition, and later changes to predefinedPhone do not replace it.
    val phoneState = rememberSaveable {
        mutableStateOf(filterPrefilledPhone(content.predefinedPhone ?: ""))
    }

    // Состояние валидности
    val isValid = remember(content.selectedCountry.countryCode, type) {
        // This is plain remember, not rememberSaveable, so after recreation it is recomputed from
        // the restored phone. It is keyed on the country code and type, so a change of either
        // revalidates the current phone.
        mutableStateOf(
            phoneValidate(
                processType = type,
                phone = phoneState.value,
                countryCode = content.selectedCountry.countryCode
            )
        )
    }

    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // weight(1f) lets this part take the free height and scroll, which keeps ButtonBlock at
        // the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            val spacing = GuiTheme.dimens.spaceM
            // The change-phone flow gets its own title, and every other type uses the enter-phone
            // title.
            val titleText = stringResource(
                id = if (type == ProcessType.CHANGE_PHONE) {
                    R.string.auth_phone_change_screen_title
                } else {
                    R.string.auth_phone_enter_screen_title
                }
            )

            // Заголовок экрана
            Text(
                text = titleText,
                modifier = Modifier.padding(horizontal = spacing),
                style = GuiTheme.typography.title
            )

            // Поле ввода телефона
            if (isPhoneMaskEnabled) {
                // Поле с фиксированным префиксом страны
                val label = stringResource(
                    id = R.string.auth_phone_enter_label,
                    content.selectedCountry.title
                )
                // Only digits and "+" reach phoneState and onActionClick. The country prefix and
                // the placeholder go to the visual transformation, not into the stored value.
                PhoneInputView(
                    phone = phoneState.value,
                    prefix = "${content.selectedCountry.phonePrefix} ",
                    modifier = Modifier.padding(start = spacing, top = spacing, end = spacing),
                    placeholder = "000 000-00-00",
                    title = label,
                    enabled = !content.isProgress,
                    onPhoneChanged = { value ->
                        // Оставляем в номере только цифры и "+"
                        val rawPhone = value.replace(phoneFilterRegex, "")
                        phoneState.value = rawPhone
                        isValid.value = phoneValidate(
                            processType = type,
                            phone = rawPhone,
                            countryCode = content.selectedCountry.countryCode
                        )
                    }
                )
            } else {
                // Обычное поле телефона
                PhoneField(
                    value = phoneState.value,
                    onValueChange = { value ->
                        phoneState.value = value
                        isValid.value = phoneValidate(
                            processType = type,
                            phone = value,
                            countryCode = content.selectedCountry.countryCode
                        )
                    },
                    modifier = Modifier.padding(start = spacing, top = spacing, end = spacing),
                    label = stringResource(id = R.string.auth_password_recovery_phone),
                    enabled = !content.isProgress,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    singleLine = true
                )
            }

            // Кнопка изменения страны
            if (type != ProcessType.PASSWORD_RECOVERY) {
                // The country switch is hidden for password recovery. There the country plays no
                // part in validation.
                val text = stringResource(id = R.string.auth_phone_action_change_country)
                Text(
                    text = text,
                    modifier = Modifier
                        .padding(GuiTheme.dimens.spaceS)
                        .padding(horizontal = spacing)
                        .clickable(
                            enabled = !content.isProgress,
                            role = Role.Button,
                            onClick = onCountryClick
                        ),
                    color = GuiTheme.colors.theme.tint.normal,
                    style = GuiTheme.typography.body
                )
            }
        }

        // Блок кнопок
        ButtonBlock(
            content = content,
            phone = phoneState.value,
            isPhoneValid = isValid.value,
            config = config,
            type = type,
            status = status,
            onActionClick = onActionClick,
            onPhoneDisabledClick = onPhoneDisabledClick,
            onUrlClick = onUrlClick
        )
    }
}

/**
 * Composable-блок с кнопками.
 *
 * Включает:
 * - ActionButton: кнопка основного действия
 * - TextButton: кнопка для случая недоступного телефона (только в режиме PASSWORD_RECOVERY)
 * - InformerText: информационный текст для входа через LOGIN_SBER
 *
 * @param content Состояние контента.
 * @param phone Текущее значение телефона.
 * @param isPhoneValid Флаг валидности телефона.
 * @param config Конфигурация аутентификации.
 * @param type Тип процесса аутентификации.
 * @param status Статус привязки.
 * @param onActionClick Обработчик действия.
 * @param onPhoneDisabledClick Обработчик клика по кнопке недоступного телефона.
 * @param onUrlClick Обработчик клика по URL.
 */
@Composable
private fun ButtonBlock(
    content: PhoneEnterUiState.Content,
    phone: String,
    isPhoneValid: Boolean,
    config: Config?,
    type: ProcessType,
    status: OauthResult.OauthLinkStatus?,
    onActionClick: (String) -> Unit,
    onPhoneDisabledClick: () -> Unit,
    onUrlClick: (String) -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val spacing = GuiTheme.dimens.spaceM

        // Кнопка действия
        val actionTextId = R.string.auth_phone_enter_action_text
        val actionText = stringResource(id = actionTextId)
        // enabled follows validity only. During progress the field is disabled, but the button
        // stays enabled and shows loading. onClick sends the phone value from the latest
        // composition.
        ActionButton(
            text = actionText,
            modifier = Modifier
                .padding(start = spacing, top = GuiTheme.dimens.spaceL, end = spacing, bottom = spacing)
                .fillMaxWidth(),
            loading = content.isProgress,
            enabled = isPhoneValid,
            onClick = { onActionClick(phone) }
        )

        // Кнопка для случая недоступного телефона (только для password recovery)
        if (type == ProcessType.PASSWORD_RECOVERY) {
            // This action is reached only in PASSWORD_RECOVERY, as the alternative when the phone
            // is unavailable.
            val skipTextId = R.string.auth_password_recovery_phone_disable
            val skipText = stringResource(id = skipTextId)
            TextButton(
                text = skipText,
                modifier = Modifier
                    .padding(start = spacing, end = spacing, bottom = spacing)
                    .fillMaxWidth(),
                onClick = onPhoneDisabledClick
            )
        }

        // Информационный текст для входа через LOGIN_SBER
        if (config != null && config.identificationAccessible &&
            config.processType == Config.ProcessType.LOGIN_SBER &&
            status == OauthResult.OauthLinkStatus.ACCOUNT_CREATED
        ) {
            // Shown only when config is present, identification is accessible, the process is
            // LOGIN_SBER, and the link status is ACCOUNT_CREATED.
            val informerTextId = R.string.auth_enter_phone_identification_informer_text
            val informerText = stringResource(id = informerTextId)
            InformerText(
                modifier = Modifier
                    .padding(bottom = spacing)
                    .padding(horizontal = spacing),
                text = informerText,
                style = GuiTheme.typography.caption.copy(
                    color = GuiTheme.colors.text.secondary,
                    textAlign = TextAlign.Center
                ),
                onUrlClick = onUrlClick
            )
        }
    }
}

/**
 * Проверяет введённый телефон с учётом типа процесса.
 * Правила:
 * - Если тип - PASSWORD_RECOVERY, возвращает true для непустых номеров
 * - Для других типов вызывает [isPossibleNumber]
 *
 * @param processType Тип процесса аутентификации.
 * @param phone Введенный телефон.
 * @param countryCode Код страны.
 *
 * @return true, если телефон валиден, иначе false.
 */
private fun phoneValidate(
    processType: ProcessType,
    phone: String,
    countryCode: String
): Boolean {
    // Password recovery accepts any non-empty input and ignores the country, so a single digit
    // enables the action.
    return if (processType == ProcessType.PASSWORD_RECOVERY) {
        phone.isNotEmpty()
    } else {
        isPossibleNumber(phone, countryCode)
    }
}

/**
 * Empty or unparseable input makes parse throw, and that counts as invalid. Only IS_POSSIBLE
 * passes, so any other result, such as a local-only length, is rejected. This checks possible
 * length, not that the number is assigned.
 */
private fun isPossibleNumber(phone: String, countryCode: String): Boolean {
    return try {
        // countryCode is the default region, used when the input has no leading "+".
        val phoneNumber = phoneUtil.parse(phone, countryCode)
        phoneUtil.isPossibleNumberWithReason(phoneNumber) == PhoneNumberUtil.ValidationResult.IS_POSSIBLE
    } catch (exception: Exception) {
        false
    }
}

private fun filterPrefilledPhone(phone: String): String {
    // Both filters run in this order. The first keeps only digits and "+", and the second removes
    // one leading "+7", "7" or "8". Example: "+7 (912) 345-67-89" becomes "+79123456789", then
    // "9123456789"; "89123456789" also becomes "9123456789". The leading digit is removed whatever
    // country is selected.
    return phone.replace(phoneFilterRegex, "").replace(phonePrefixFilterRegex, "")
}
