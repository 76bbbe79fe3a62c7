/*
 * Runs the QR-auth flow as a Compose navigation graph of three screens: info, failure and success.
 * Each destination gets its own store from a ViewModelProvider, using a factory from the activity
 * component, and passes it to a controller composable. The info screen starts from the process id.
 * Its callbacks push either the failure screen, which carries a Failure argument through a custom
 * NavType, or the success screen. The shared config and resource mapper go to the info controller,
 * and the success controller gets only the QR part of the config.
 */
package ru.evtatia.sdk.auth.qrAuth.navigation

import android.net.Uri
import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute

import kotlin.reflect.typeOf

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.qrAuth.di.QrAuthActivityComponent
import ru.evtatia.sdk.auth.qrAuth.failure.QrAuthFailureContract
import ru.evtatia.sdk.auth.qrAuth.failure.presentation.QrAuthFailureController
import ru.evtatia.sdk.auth.qrAuth.info.QrAuthInfo
import ru.evtatia.sdk.auth.qrAuth.info.presentation.QrAuthInfoController
import ru.evtatia.sdk.auth.qrAuth.success.QrAuthSuccess
import ru.evtatia.sdk.auth.qrAuth.success.presentation.QrAuthSuccessController
import ru.evtatia.sdk.auth.router.animation.defaultEnterTransition
import ru.evtatia.sdk.auth.router.animation.defaultExitTransition
import ru.evtatia.sdk.auth.router.animation.defaultPopEnterTransition
import ru.evtatia.sdk.auth.router.animation.defaultPopExitTransition
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.MarchStore
import ru.evtatia.sdk.march.Store

@Composable
internal fun QrAuthNavHost(
    component: QrAuthActivityComponent,
    config: Config,
    processId: String,
    resourceMapper: ResourceMapper
) {
    // rememberNavController keeps one controller across recompositions; the navigation callbacks
    // below capture it.
    val navHostController = rememberNavController()

    NavHost(
        navController = navHostController,
        startDestination = QrAuthRoute.AuthInfo(processId),
        enterTransition = defaultEnterTransition,
        exitTransition = defaultExitTransition,
        popEnterTransition = defaultPopEnterTransition,
        popExitTransition = defaultPopExitTransition
    ) {
        composable<QrAuthRoute.AuthInfo> { backStackEntry ->
            val route = remember { backStackEntry.toRoute<QrAuthRoute.AuthInfo>() }
            // Inside a composable destination, the owner is that back stack entry, so the store
            // lives as long as the entry. checkNotNull throws IllegalStateException with this
            // message if no owner is provided.
            val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "CompositionLocal LocalViewModelStoreOwner not present"
            }
            // get with a fixed key returns the existing instance on recomposition and calls the
            // factory only the first time. The cast is unchecked because generic arguments are
            // erased at runtime.
            @Suppress("UNCHECKED_CAST")
            val store = ViewModelProvider(
                viewModelStoreOwner.viewModelStore,
                component.getQrAuthInfoViewModelFactory()
            ).get("QrAuthInfo", MarchStore::class.java) as Store<QrAuthInfo.Action, QrAuthInfo.State, QrAuthInfo.Effect>

            // Both callbacks push a new entry on top of the info screen, so back navigation
            // returns to it.
            QrAuthInfoController(
                viewModel = store,
                route = route,

                config = config,
                resourceMapper = resourceMapper,

                showFailureScreen = { failure ->
                    navHostController.navigate(QrAuthRoute.AuthFailure(failure = failure))
                },

                showSuccessScreen = {
                    navHostController.navigate(QrAuthRoute.AuthSuccess)
                }
            )
        }

        // Passes the failure argument between destinations as URI-encoded JSON
        val failureNavType = object : NavType<Failure?>(isNullableAllowed = true) {
            override fun get(bundle: Bundle, key: String): Failure? {
                // A missing key yields null without parsing anything.
                val value = bundle.getString(key) ?: return null
                // Bundle values are stored as plain JSON, unlike route strings, which are
                // URI-encoded. The nullable serializer turns the JSON text null back into null.
                return Json.decodeFromString(Failure.serializer().nullable, value)
            }

            override fun parseValue(value: String): Failure? {
                // Route values arrive URI-encoded by serializeAsValue, so they are decoded before
                // the JSON is parsed.
                return Json.decodeFromString(Failure.serializer().nullable, Uri.decode(value))
            }

            override fun put(bundle: Bundle, key: String, value: Failure?) {
                // A null value is stored as the JSON text null, which get turns back into null.
                bundle.putString(key, Json.encodeToString(Failure.serializer().nullable, value))
            }

            override fun serializeAsValue(value: Failure?): String {
                // Uri.encode escapes characters such as slashes and question marks in the JSON,
                // which would otherwise break the route string.
                return Uri.encode(Json.encodeToString(Failure.serializer().nullable, value))
            }
        }

        // The typeMap tells navigation to use failureNavType for the route's Failure? property.
        // navigate uses it to build the route, and toRoute uses it to read the value back.
        composable<QrAuthRoute.AuthFailure>(
            typeMap = mapOf(typeOf<Failure?>() to failureNavType)
        ) { backStackEntry ->
            val route = remember { backStackEntry.toRoute<QrAuthRoute.AuthFailure>() }
            val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "CompositionLocal LocalViewModelStoreOwner not present"
            }
            // A distinct key per destination keeps each screen's store separate within its entry's
            // ViewModelStore.
            @Suppress("UNCHECKED_CAST")
            val store = ViewModelProvider(
                viewModelStoreOwner.viewModelStore,
                component.getQrAuthFailureViewModelFactory()
            ).get("QrAuthFailure", MarchStore::class.java) as MarchStore<QrAuthFailureContract.State, QrAuthFailureContract.Action, QrAuthFailureContract.Effect>

            QrAuthFailureController(
                viewModel = store,
                route = route
            )
        }

        // This route has no arguments, so it needs no toRoute call or remembered route.
        composable<QrAuthRoute.AuthSuccess> {
            val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "CompositionLocal LocalViewModelStoreOwner not present"
            }
            @Suppress("UNCHECKED_CAST")
            val store = ViewModelProvider(
                viewModelStoreOwner.viewModelStore,
                component.getQrAuthSuccessViewModelFactory()
            ).get("QrAuthSuccess", MarchStore::class.java) as MarchStore<QrAuthSuccess.State, QrAuthSuccess.Action, QrAuthSuccess.Effect>

            QrAuthSuccessController(
                viewModel = store,
                config = config.qrAuthConfig
            )
        }
    }
}
