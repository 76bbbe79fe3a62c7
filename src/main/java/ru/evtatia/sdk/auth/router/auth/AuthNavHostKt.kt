/*
 * Builds the Compose navigation graph for the sign-in flow. AuthNavHost creates a NavController
 * and a NavigationActions wrapper, then passes both to AuthNavHostRoutes along with the shared
 * config, result data, remote config, resource mapper and DI component. AuthNavHostRoutes
 * registers one typed destination per AuthRoute class. The graph starts at AuthRoute.AuthLoading,
 * and the system back gesture goes through NavigationActions.back. Routes that carry custom or
 * nullable argument types register a typeMap so the navigation library can serialize those
 * arguments into the route and read them back.
 */
package ru.evtatia.sdk.auth.router.auth

import android.app.Activity
import android.content.Context

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import kotlin.reflect.typeOf

import ru.evtatia.sdk.auth.AuthEntryActivity
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.account.socialAccount.model.BindSocialAccountResult
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime
import ru.evtatia.sdk.auth.api.di.auth.AuthEntryActivityComponent
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.api.model.ApplicationInfo
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.api.model.ProcessError
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.ProcessMapper
import ru.evtatia.sdk.auth.router.animation.defaultEnterTransition
import ru.evtatia.sdk.auth.router.animation.defaultExitTransition
import ru.evtatia.sdk.auth.router.animation.defaultPopEnterTransition
import ru.evtatia.sdk.auth.router.animation.defaultPopExitTransition
import ru.evtatia.sdk.auth.utils.ResourceMapper

/**
 * Entry composable for the whole flow, expected to run inside an activity whose DI component and
 * configuration are passed in by the caller.
 */
@Composable
fun AuthNavHost(
    component: AuthEntryActivityComponent,
    config: Config,
    resultData: ResultData,
    remoteConfig: RemoteConfig,
    processMapper: ProcessMapper,
    resourceMapper: ResourceMapper,
) {
    val context = LocalContext.current
    // LocalActivity yields a nullable Activity, so null is passed on unchanged to
    // NavigationActions and to the routes that take an activity.
    val activity = LocalActivity.current
    val navController = rememberNavController()
    // Built without remember, so every recomposition of AuthNavHost creates a new wrapper around
    // the same remembered navController.
    val navigationActions = NavigationActions(navController, processMapper, activity)
    // The lambda captures every dependency once, so AuthNavHostRoutes can stay a plain
    // NavGraphBuilder extension without its own composition locals.
    val graphBuilder: NavGraphBuilder.() -> Unit = {
        AuthNavHostRoutes(
            config = config,
            resultData = resultData,
            resourceMapper = resourceMapper,
            navigationActions = navigationActions,
            component = component,
            navController = navController,
            remoteConfig = remoteConfig,
            context = context,
            activity = activity
        )
    }
    // Each destination uses these four transitions unless it overrides them. The graph opens on a
    // fresh AuthLoading instance.
    NavHost(
        navController = navController,
        startDestination = AuthRoute.AuthLoading(),
        builder = graphBuilder,
        enterTransition = defaultEnterTransition,
        exitTransition = defaultExitTransition,
        popEnterTransition = defaultPopEnterTransition,
        popExitTransition = defaultPopExitTransition
    )

    // Composed after NavHost, so this callback registers later and the back dispatcher calls it
    // first. Back presses go to NavigationActions.back instead of NavHost's own pop.
    BackHandler(
        onBack = { navigationActions.back() }
    )
}

/**
 * Each AuthRoute type is mapped to the composable that renders it. Each screen receives only the
 * dependencies it needs, so adding a route means adding a matching composable block here.
 */
private fun NavGraphBuilder.AuthNavHostRoutes(
    config: Config,
    resultData: ResultData,
    resourceMapper: ResourceMapper,
    navigationActions: NavigationActions,
    component: AuthEntryActivityComponent,
    navController: NavHostController,
    remoteConfig: RemoteConfig,
    context: Context,
    activity: Activity?,
) {
    // The start destination. It has no typeMap, so the loading screen reads no custom-typed
    // arguments from its route.
    composable<AuthRoute.AuthLoading> {
        LoadingContent(
            config = config,
            resultData = resultData,
            resourceMapper = resourceMapper,
            navigationActions = navigationActions,
            component = component
        )
    }

    // The typeMap keys must match the KType of the route's properties exactly, including
    // nullability. That is why the list of codes and the single nullable code each need their own
    // entry built by navTypeOf.
    composable<AuthRoute.PhoneEnter>(
        typeMap = mapOf(
            typeOf<List<CountryCallingCode>>() to navTypeOf<List<CountryCallingCode>>(),
            typeOf<CountryCallingCode?>() to navTypeOf<CountryCallingCode?>(),
            typeOf<WrappedOffsetDateTime?>() to navTypeOf<WrappedOffsetDateTime?>(),
        )
    ) {
        PhoneEnterDestination(
            resultData = resultData,
            config = config,
            resourceMapper = resourceMapper,
            navigationActions = navigationActions,
            navController = navController,
            component = component
        )
    }

    // EmailEnter declares its WrappedOffsetDateTime as nullable, so the key here is the nullable
    // type.
    composable<AuthRoute.EmailEnter>(
        typeMap = mapOf(
            typeOf<WrappedOffsetDateTime?>() to navTypeOf<WrappedOffsetDateTime?>()
        )
    ) {
        EmailEnterDestination(
            config = config,
            remoteConfig = remoteConfig,
            resourceMapper = resourceMapper,
            navigationActions = navigationActions,
            component = component
        )
    }

    // Here the key is the non-null WrappedOffsetDateTime. A nullable entry would not match a
    // non-null route property, so each route must list the exact variant it declares.
    composable<AuthRoute.EmailConfirm>(
        typeMap = mapOf(
            typeOf<WrappedOffsetDateTime>() to navTypeOf<WrappedOffsetDateTime>()
        )
    ) {
        // This confirmation screen is one of the few that receive both navController and context.
        EmailConfirmDestination(
            resultData = resultData,
            remoteConfig = remoteConfig,
            resourceMapper = resourceMapper,
            config = config,
            navigationActions = navigationActions,
            navController = navController,
            context = context,
            component = component
        )
    }

    composable<AuthRoute.PasswordCreate>(
        typeMap = mapOf(
            typeOf<WrappedOffsetDateTime?>() to navTypeOf<WrappedOffsetDateTime?>()
        )
    ) {
        PasswordCreateDestination(
            resultData = resultData,
            remoteConfig = remoteConfig,
            config = config,
            resourceMapper = resourceMapper,
            navigationActions = navigationActions,
            component = component
        )
    }

    // PasswordEnter carries an optional Account plus a non-null WrappedOffsetDateTime, so it needs
    // one entry for each.
    composable<AuthRoute.PasswordEnter>(
        typeMap = mapOf(
            typeOf<Account?>() to navTypeOf<Account?>(),
            typeOf<WrappedOffsetDateTime>() to navTypeOf<WrappedOffsetDateTime>()
        )
    ) {
        PasswordEnterDestination(
            config = config,
            resultData = resultData,
            resourceMapper = resourceMapper,
            navigationActions = navigationActions,
            component = component
        )
    }

    // LoginEnter also maps the non-null WrappedOffsetDateTime variant.
    composable<AuthRoute.LoginEnter>(
        typeMap = mapOf(
            typeOf<WrappedOffsetDateTime>() to navTypeOf<WrappedOffsetDateTime>()
        )
    ) {
        LoginEnterComposable(
            resultData = resultData,
            config = config,
            resourceMapper = resourceMapper,
            navigationActions = navigationActions,
            navController = navController,
            component = component
        )
    }

    // PhoneConfirm needs the non-null WrappedOffsetDateTime mapping as well.
    composable<AuthRoute.PhoneConfirm>(
        typeMap = mapOf(
            typeOf<WrappedOffsetDateTime>() to navTypeOf<WrappedOffsetDateTime>()
        )
    ) {
        // Like EmailConfirm, this destination receives both navController and context along with
        // the shared dependencies.
        PhoneConfirmComposable(
            resultData = resultData,
            config = config,
            resourceMapper = resourceMapper,
            navigationActions = navigationActions,
            navController = navController,
            context = context,
            component = component
        )
    }

    // The list of accounts to choose from travels inside the route, so List<Account> needs its own
    // NavType entry.
    composable<AuthRoute.SelectAccount>(
        typeMap = mapOf(
            typeOf<List<Account>>() to navTypeOf<List<Account>>(),
            typeOf<WrappedOffsetDateTime?>() to navTypeOf<WrappedOffsetDateTime?>()
        )
    ) {
        SelectAccountComposable(
            config = config,
            resourceMapper = resourceMapper,
            navigationActions = navigationActions,
            component = component
        )
    }

    // Both result fields are optional, so their nullable types are mapped.
    composable<AuthRoute.AuthFinishingSuccess>(
        typeMap = mapOf(
            typeOf<BindSocialAccountResult?>() to navTypeOf<BindSocialAccountResult?>(),
            typeOf<ApplicationInfo?>() to navTypeOf<ApplicationInfo?>()
        )
    ) {
        // Only this destination receives the nullable activity, so finishing the flow from the
        // success screen depends on it.
        AuthFinishingSuccessRoute(
            resourceMapper = resourceMapper,
            navigationActions = navigationActions,
            activity = activity,
            component = component
        )
    }

    // The failure route carries a non-null ProcessError that must be serialized into the route.
    composable<AuthRoute.AuthFinishingFailure>(
        typeMap = mapOf(
            typeOf<ProcessError>() to navTypeOf<ProcessError>()
        )
    ) {
        AuthFinishingFailureRoute(
            config = config,
            resourceMapper = resourceMapper,
            navigationActions = navigationActions
        )
    }

    // No typeMap is registered, so this route declares no custom argument types.
    composable<AuthRoute.ConfirmationHelp> {
        ConfirmationHelpRoute(
            config = config,
            navigationActions = navigationActions
        )
    }

    // IdentificationInfo needs only navigation actions and no shared config or component.
    composable<AuthRoute.IdentificationInfo> {
        IdentificationInfoRoute(
            navigationActions = navigationActions
        )
    }

    // OauthNotFound also carries a ProcessError, mapped the same way as the failure route.
    composable<AuthRoute.OauthNotFound>(
        typeMap = mapOf(
            typeOf<ProcessError>() to navTypeOf<ProcessError>()
        )
    ) {
        OauthNotFoundRoute(
            remoteConfig = remoteConfig,
            resourceMapper = resourceMapper,
            navigationActions = navigationActions,
            component = component
        )
    }

    // OauthFailure has no custom arguments and needs only navigation actions.
    composable<AuthRoute.OauthFailure> {
        OauthFailureRoute(navigationActions = navigationActions)
    }

    // PasswordFinish has no custom arguments. It receives config, navigation actions and the
    // component.
    composable<AuthRoute.PasswordFinish> {
        PasswordFinishRoute(
            config = config,
            navigationActions = navigationActions,
            component = component
        )
    }

    // AcceptTerms has no custom arguments. It is the last destination registered in the graph.
    composable<AuthRoute.AcceptTerms> {
        AcceptTermsRoute(
            config = config,
            resourceMapper = resourceMapper,
            navigationActions = navigationActions,
            component = component
        )
    }
}

// Hands the auth result over to the hosting AuthEntryActivity.
private fun finishAuthWithResult(activity: Activity?, result: String?, account: UserAccount) {
    (activity as AuthEntryActivity).finishWithResult(result, account)
}
