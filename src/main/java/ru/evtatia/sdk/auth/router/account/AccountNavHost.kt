/*
 * Builds the navigation graph for the account entry flow, starting on the profile screen and
 * moving between the nickname, phone, email, password, login, account selection, help and failure
 * screens. Every screen receives the same AccountNavigationActions object, and most also receive
 * the shared config, resource mapper and DI component. Routes are typed AuthRoute classes, and any
 * route carrying custom argument types registers a typeMap so navigation can encode and decode
 * those arguments. System back presses go to the shared actions object rather than straight to the
 * controller.
 */
package ru.evtatia.sdk.auth.router.account

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import kotlin.reflect.typeOf
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.api.di.account.AccountEntryActivityComponent
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.api.model.ProcessError
import ru.evtatia.sdk.auth.qrAuth.navigation.navTypeOf
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.ProcessMapper
import ru.evtatia.sdk.auth.router.animation.getDefaultEnterTransition
import ru.evtatia.sdk.auth.router.animation.getDefaultExitTransition
import ru.evtatia.sdk.auth.router.animation.getDefaultPopEnterTransition
import ru.evtatia.sdk.auth.router.animation.getDefaultPopExitTransition
import ru.evtatia.sdk.auth.utils.ResourceMapper

/**
 * Composable entry point for the account graph; the nullable account becomes the argument of the
 * start route, so the profile screen is shown with or without a known user.
 */
@Composable
fun AccountNavHost(
    component: AccountEntryActivityComponent,
    config: Config,
    account: UserAccount?,
    resultData: ResultData,
    remoteConfig: RemoteConfig,
    processMapper: ProcessMapper,
    resourceMapper: ResourceMapper,
) {
    // Captured once here and handed only to the two confirmation screens, EmailConfirmScreen and
    // PhoneConfirmScreen.
    val context = LocalContext.current
    // LocalActivity gives a nullable Activity, so the actions object must cope with a null
    // activity when this is hosted outside one.
    val activity = LocalActivity.current
    // Remembered across recompositions, so the back stack survives while the screens below
    // recompose.
    val navController = rememberNavController()
    // Built afresh on each recomposition of this function, then shared by every destination and by
    // the back handler below.
    val navigationActions = AccountNavigationActions(navController, processMapper, activity)

    // The start route carries the account itself, which is why the PassportProfile destination
    // needs a typeMap entry for UserAccount?.
    val startDestination = AuthRoute.PassportProfile(account = account)

    // The four default transitions apply to every destination, since none of the composable
    // entries overrides them.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        enterTransition = getDefaultEnterTransition(),
        exitTransition = getDefaultExitTransition(),
        popEnterTransition = getDefaultPopEnterTransition(),
        popExitTransition = getDefaultPopExitTransition(),
    ) {
            // The flag passed to navTypeOf is true wherever the mapped type is nullable and false
            // wherever it is not, matching each route's argument declaration.
            composable<AuthRoute.PassportProfile>(
                typeMap = mapOf(typeOf<UserAccount?>() to navTypeOf<UserAccount?>(true))
                        ) {
                ProfileEntryScreen(
                    config,
                    remoteConfig,
                    resultData,
                    resourceMapper,
                    navigationActions,
                    navController,
                    component
                )
            }

            composable<AuthRoute.Nickname> {
                NicknameEntryScreen(
                    config,
                    resourceMapper,
                    data = resultData,
                    navigationActions,
                    navController,
                    component
                )
            }

            // The phone route needs three custom types: a non-null list of calling codes, an
            // optional selected code and an optional timestamp.
            composable<AuthRoute.PhoneEnter>(
                typeMap = mapOf(
                    typeOf<List<CountryCallingCode>>() to navTypeOf<List<CountryCallingCode>>(false),
                    typeOf<CountryCallingCode?>() to navTypeOf<CountryCallingCode?>(true),
                    typeOf<WrappedOffsetDateTime?>() to navTypeOf<WrappedOffsetDateTime?>(true),
                )
            ) {
                PhoneEnterScreen(
                    resultData,
                    config,
                    resourceMapper,
                    navigationActions,
                    navController,
                    component
                )
            }

            // EmailEnterScreen takes no NavController and no resultData, so it moves on only
            // through navigationActions.
            composable<AuthRoute.EmailEnter>(
                typeMap = mapOf(
                    typeOf<WrappedOffsetDateTime?>() to navTypeOf<WrappedOffsetDateTime?>(true)
                )
            ) {
                EmailEnterScreen(
                    config,
                    remoteConfig,
                    resourceMapper,
                    navigationActions,
                    component
                )
            }

            // Unlike EmailEnter, this route maps WrappedOffsetDateTime as non-null, so navigating
            // here requires a timestamp value.
            composable<AuthRoute.EmailConfirm>(
                typeMap = mapOf(
                    typeOf<WrappedOffsetDateTime>() to navTypeOf<WrappedOffsetDateTime>(false)
                )
            ) {
                EmailConfirmScreen(
                    resultData,
                    remoteConfig,
                    resourceMapper,
                    config,
                    navigationActions,
                    navController,
                    context,
                    component = component
                )
            }

            composable<AuthRoute.PasswordCreate>(
                typeMap = mapOf(
                    typeOf<WrappedOffsetDateTime?>() to navTypeOf<WrappedOffsetDateTime?>(true)
                )
            ) {
                PasswordCreateScreen(
                  resultData,
                  remoteConfig,
                  config,
                  resourceMapper,
                  navigationActions,
                  component
                )
            }

            // The password route mixes an optional Account with a required timestamp; each type
            // needs its own map entry or the route's arguments cannot be decoded.
            composable<AuthRoute.PasswordEnter>(
                typeMap = mapOf(
                    typeOf<Account?>() to navTypeOf<Account?>(true),
                    typeOf<WrappedOffsetDateTime>() to navTypeOf<WrappedOffsetDateTime>(false)
                )
            ) {
                PasswordEnterScreen(
                    config,
                    resultData,
                    resourceMapper,
                    navigationActions,
                    component
                )
            }

            composable<AuthRoute.LoginEnter>(
                typeMap = mapOf(
                    typeOf<WrappedOffsetDateTime>() to navTypeOf<WrappedOffsetDateTime>(false)
                )
            ) {
                LoginEnterScreen(
                resultData,
                config,
                resourceMapper,
                navigationActions,
                component
                )
            }

            composable<AuthRoute.PhoneConfirm>(
                typeMap = mapOf(
                    typeOf<WrappedOffsetDateTime>() to navTypeOf<WrappedOffsetDateTime>(false)
                )
            ) {
                PhoneConfirmScreen(
                    resultData,
                    config,
                    resourceMapper,
                    navigationActions,
                    navController,
                    context,
                    component
                )
            }

            // The list of accounts is mapped as non-null, so a list, possibly empty, must always
            // be supplied when navigating here.
            composable<AuthRoute.SelectAccount>(
                typeMap = mapOf(
                    typeOf<List<Account>>() to navTypeOf<List<Account>>(false),
                    typeOf<WrappedOffsetDateTime?>() to navTypeOf<WrappedOffsetDateTime?>(true),
                )
            ) {
                SelectAccountScreen(
                    config = config,
                    mapper = resourceMapper,
                    navActions = navigationActions,
                    component = component
                )
            }

            // The failure screen is reached with a required ProcessError argument and gets no DI
            // component.
            composable<AuthRoute.AuthFinishingFailure>(
                typeMap = mapOf(
                    typeOf<ProcessError>() to navTypeOf<ProcessError>(false)
                )
            ) {
                AuthFinishingFailureScreen(
                    config = config,
                    mapper = resourceMapper,
                    navigationActions = navigationActions,
                )
            }

            // Routes without a typeMap rely on navigation's built-in argument types only.
            composable<AuthRoute.ConfirmationHelp> {
                ConfirmationHelpScreen(config, navigationActions)
            }

            composable<AuthRoute.OauthFailure> {
                OauthFailureScreen(navigationActions)
            }

            composable<AuthRoute.PasswordFinish> {
                PasswordFinishScreen(
                    config,
                    navigationActions,
                    component
                )
            }
    }

    // Composed after NavHost, so its callback is registered later and the back dispatcher consults
    // it before the NavHost's own handler. The remember keys include navigationActions, so the
    // lambda is rebuilt whenever a new actions object is created.
    BackHandler(
        onBack = remember(navController, activity, navigationActions) { { navigationActions.back() } })
}
