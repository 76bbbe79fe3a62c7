/*
 * Builds constant values at file initialization: a theme palette whose light theme gets a custom
 * color set, two account lists, one application info, one user account, two remote configs and two
 * Config instances. Each Config embeds one of the remote configs, so the two sets differ in
 * process type, product type and remote texts. Nothing here holds mutable state; every value is a
 * top-level val.
 */
package ru.evtatia.sdk.auth.ui.compose

import android.graphics.Color
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.toArgb
import colorutils.derivedShade
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.account.model.AvatarInfo
import ru.evtatia.sdk.auth.api.account.model.DisplayNameInfo
import ru.evtatia.sdk.auth.api.account.model.EmailInfo
import ru.evtatia.sdk.auth.api.account.model.Language
import ru.evtatia.sdk.auth.api.account.model.LanguageInfo
import ru.evtatia.sdk.auth.api.account.model.PasswordInfo
import ru.evtatia.sdk.auth.api.account.model.PhoneInfo
import ru.evtatia.sdk.auth.api.account.model.Service
import ru.evtatia.sdk.auth.api.account.model.ServiceType
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.api.model.ApplicationInfo
import ru.evtatia.sdk.auth.api.model.Scope
import ru.evtatia.sdk.auth.baseHost
import ru.evtatia.sdk.guiCompose.theme.ColorPalette
import ru.evtatia.sdk.guiCompose.theme.ThemePalette
import ru.evtatia.sdk.guiCompose.theme.ThemeTokens
import ru.evtatia.sdk.guiCompose.theme.colors.ContentColors
import ru.evtatia.sdk.guiCompose.theme.colors.InputColors

/**
 * The run block is evaluated once, when this file's top-level properties are initialized. Its last
 * expression, the ThemePalette, becomes the value.
 */
val webbankirPalette: ThemePalette = run {
    // All other colors in the light palette are either fixed literals or derived from this primary
    // color.
    val primary = ComposeColor(0xFFFED31A)
    // Desaturated and brighter variant of the primary color
    val hsv = FloatArray(3)
    // toArgb turns the Compose color into an Android ARGB Int. colorToHSV then fills hsv in place
    // with hue in [0, 360) and saturation and value in [0, 1].
    Color.colorToHSV(primary.toArgb(), hsv)
    // For example, a saturation of 1.0 becomes 0.6.
    hsv[1] *= 0.6f
    // For example, a value of 0.8 becomes 0.92. A value above about 0.87 would pass 1.0;
    // HSVToColor pins out-of-range components, so 1.0 × 1.15 still yields full value.
    hsv[2] *= 1.15f
    // Only the light tokens are copied with a new ColorPalette; the dark tokens are passed through
    // unchanged. ColorPalette, ContentColors and InputColors take positional arguments, so
    // reordering them silently moves a color into a different slot. The alpha copy keeps the
    // primary's RGB at 15% opacity.
    ThemePalette(
        ThemeTokens.light.copy(
            colors = ColorPalette(
                primary,
                derivedShade(primary),
                primary.copy(alpha = 0.15f),
                ComposeColor(0xFFF7F7F7),
                ComposeColor(0xFFFFFFFF),
                ComposeColor(Color.HSVToColor(hsv)),
                ComposeColor(0xFFFED31A),
                ContentColors(
                    ComposeColor(0xFFFED31A),
                    ComposeColor(0xFF1D2431),
                    ComposeColor(0xFF1D2431),
                    ComposeColor(0xFF4D92E3),
                ),
                InputColors(
                    ComposeColor(0xFFFED31A),
                    ComposeColor(0xFF4D92E3),
                    ComposeColor(0xFF1D2431),
                    ComposeColor(0xFF1D2431),
                ),
            ),
        ),
        ThemeTokens.dark,
    )
}

/**
 * Ten accounts, uid1 to uid10. Only the first has an avatar URL, and every one has a null name and
 * no services.
 */
val accountsMax = listOf(
    Account(
        uid = "uid1",
        email = "test1@mail.example",
        avatar = "https://random.imagecdn.app/200/200",
        name = null,
        services = emptyList()
    ),
    Account(
        uid = "uid2",
        email = "test2@mail.example",
        avatar = null,
        name = null,
        services = emptyList()
    ),
    Account(
        uid = "uid3",
        email = "test3@mail.example",
        avatar = null,
        name = null,
        services = emptyList()
    ),
    Account(
        uid = "uid4",
        email = "test4@mail.example",
        avatar = null,
        name = null,
        services = emptyList()
    ),
    Account(
        uid = "uid5",
        email = "test5@mail.example",
        avatar = null,
        name = null,
        services = emptyList()
    ),
    Account(
        uid = "uid6",
        email = "test6@mail.example",
        avatar = null,
        name = null,
        services = emptyList()
    ),
    Account(
        uid = "uid7",
        email = "test7@mail.example",
        avatar = null,
        name = null,
        services = emptyList()
    ),
    Account(
        uid = "uid8",
        email = "test8@mail.example",
        avatar = null,
        name = null,
        services = emptyList()
    ),
    Account(
        uid = "uid9",
        email = "test9@mail.example",
        avatar = null,
        name = null,
        services = emptyList()
    ),
    Account(
        uid = "uid10",
        email = "test10@mail.example",
        avatar = null,
        name = null,
        services = emptyList()
    )
)

/**
 * Two accounts, each with an avatar. Each has two WALLET services with an empty second argument
 * and the same logo URL, so service entries repeat within one account.
 */
val accounts = listOf(
    Account(
        uid = "uid1",
        email = "test1@mail.example",
        avatar = "https://random.imagecdn.app/200/200",
        name = null,
        services = listOf(
            Service(ServiceType.WALLET, "", "https://random.imagecdn.app/100/100"),
            Service(ServiceType.WALLET, "", "https://random.imagecdn.app/100/100")
        )
    ),
    Account(
        uid = "uid2",
        email = "test2@mail.example",
        avatar = "https://random.imagecdn.app/200/200",
        name = null,
        services = listOf(
            Service(ServiceType.WALLET, "", "https://random.imagecdn.app/100/100"),
            Service(ServiceType.WALLET, "", "https://random.imagecdn.app/100/100")
        )
    )
)

/**
 * Two scopes with two title strings each.
 */
val applicationInfo = ApplicationInfo(
    title = "title1",
    scopeGroups = listOf(
        Scope(
            id = "id1",
            title = listOf("title11", "title12")
        ),
        Scope(
            id = "id2",
            title = listOf("title21", "title22")
        )
    )
)

/**
 * Every info field is filled. There is one linked WALLET service and the unlinked list is empty.
 */
val userAccount = UserAccount(
    uid = "uid",
    email = EmailInfo("email title", true),
    phone = PhoneInfo("phone title", true),
    displayName = DisplayNameInfo("displayName title", true),
    password = PasswordInfo(true),
    avatar = AvatarInfo("https://random.imagecdn.app/200/200"),
    language = LanguageInfo(Language.RU, true),
    linkedServices = listOf(Service(ServiceType.WALLET, "service title", "http://wallet.example/logo")),
    unlinkedServices = emptyList()
)

val remoteConfigWebbankir = RemoteConfig(
    termOfService = "Немного юридической информации: <br><br> Для выпуска карты необходимо открыть кошелёк ExamplePay или использовать существующий — он будет привязан к сервису «<a href=\"https://$baseHost/page?id=522990\">Электронный кошелёк PARTNER</a>». Для этого вы даёте согласие на передачу данных между PARTNER и ExamplePay — <a href=\"https://$baseHost/page?id=523600\"> подробнее про данные </a>" +
            " <br><br> Продолжая, вы соглашаетесь с условиями обработки персональных данных из <a href=\"https://$baseHost/page?id=527708\"> Политики конфиденциальности </a>",
    termOfServiceShort = "Нажимая кнопку, я подтверждаю осведомлённость и согласие <a href=\"https://^1/legal\"> со всеми юридическими условиями ExamplePay </a> и <a href=\"https://^1/page\\?id=522990\"> правилами использования сервиса «Электронный кошелёк PARTNER» </a>",
    userAgreementLinkText = "Нажимая кнопку, я подтверждаю осведомлённость и согласие <a href=\"https://^1/legal\"> со всеми юридическими условиями ExamplePay </a> и <a href=\"https://^1/page\\?id=522990\"> правилами использования сервиса «Электронный кошелёк PARTNER» </a>",
    smsCodeScreenTitle = "Введите код \nиз письма",
    smsCodeScreenDescription = "Это необходимо, чтобы открыть кошелёк ExamplePay и выпустить карту PARTNER — у них единый баланс",
    smsCodeBalloonText = "Код из письма",
    promoAgreementLinkText = "Даю <a href=\"https://%s/page?id=524358\"> согласие на получение</a> рекламных писем и специальных предложений",
    promoAgreementHiddenTitle = "Другая почта",
    walletCardLinkedTitle = "Для карты нужен кошелёк ExamplePay",
    walletCardLinkedDescription = "Чтобы получить карту PARTNER, войдите в свой кошелёк или создайте новый. У кошелька и карты будет единый баланс.",
    linkedWalletFooter = "Для привязанного кошелька будут действовать <a href=\"https://%s/page?id=522990\"> правила использования сервиса «Электронный кошелёк PARTNER» </a>",
    linkedWalletEvtatiaAuthButtonTitle = "Введите пароль от\u00A0ExamplePay",
    nextButtonTitle = "Дальше",
    walletCardTitle = "Карта PARTNER и\u00A0кошелёк ExamplePay",
)

/**
 * Only these two fields are given, as empty strings. Every other RemoteConfig parameter takes its
 * declared default.
 */
val remoteConfigDefault = RemoteConfig(
    termOfServiceShort = "",
    userAgreementLinkText = "",
)

/**
 * Uses ENROLLMENT, the WEBBANKIR product type and the fully filled remote config. Identifiers and
 * hints are empty strings and no auth methods are allowed.
 */
val previewConfigWebbankir = Config(
    origin = Config.Origin.WALLET,
    clientId = "",
    processType = Config.ProcessType.ENROLLMENT,
    productType = Config.ProductType.WEBBANKIR,
    host = "host",
    loginHint = "",
    loginRequestId = "",
    phoneCountryCode = "",
    remoteConfig = remoteConfigWebbankir,
    allowedAuthMethods = emptyList(),
)

/**
 * Matches previewConfigWebbankir except for REGISTRATION, the DEFAULT product type and the mostly
 * defaulted remote config.
 */
val previewConfigDefault = Config(
    origin = Config.Origin.WALLET,
    clientId = "",
    processType = Config.ProcessType.REGISTRATION,
    productType = Config.ProductType.DEFAULT,
    host = "host",
    loginHint = "",
    loginRequestId = "",
    phoneCountryCode = "",
    remoteConfig = remoteConfigDefault,
    allowedAuthMethods = emptyList(),
)
