/*
 * Builds the phone-confirmation screen for one navigation destination. It decodes the PhoneConfirm
 * route and fetches a store under the "PhoneConfirm" key with the component's phone-confirm
 * factory. It passes these to PhoneConfirmController, together with only the productType of the
 * config rather than the whole config. The controller also gets a help callback, which resolves
 * two string resources when it fires and navigates to ConfirmationHelp carrying the resolved text.
 */
package ru.evtatia.sdk.auth.router.auth

import android.annotation.SuppressLint
import android.content.Context

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.auth.AuthEntryActivityComponent
import ru.evtatia.sdk.auth.phone.confirm.presentation.PhoneConfirmController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper

@SuppressLint("ComposableNaming")
internal class PhoneConfirmComposable(
    private val data: ResultData,
    private val config: Config,
    private val mapper: ResourceMapper,
    private val navigationActions: DefaultNavigationActions,
    private val navController: NavHostController,
    private val context: Context,
    private val component: AuthEntryActivityComponent
) {
    @Suppress("LongMethod")
    @Composable
    fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        Content(scope,backStackEntry)
    }

    @Suppress("UNUSED_PARAMETER")
    @Composable
    private fun Content(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Decoded once and cached, so later recompositions do not parse the entry's arguments
        // again.
        val route = remember { backStackEntry.toRoute<AuthRoute.PhoneConfirm>() }
        // The view model is kept in the current store owner under a fixed key
        val owner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present")
        // If this owner also serves another screen that requests the same class, the distinct key
        // keeps the two instances apart.
        val store = ViewModelProvider(owner.viewModelStore, component.phoneConfirmViewModelFactory)
            .get("PhoneConfirm", ru.evtatia.sdk.march.k_2::class.java)
        // Keyed on both values because the lambda captures both, and a stale context would resolve
        // strings from the wrong resources.
        val onHelp = remember(navController, context) { { navigateToConfirmationHelp(navController, context) } }
        PhoneConfirmController(
            store,
            route,
            data,
            config.productType,
            mapper,
            navigationActions,
            onHelp
        )
    }

    companion object {
        private fun navigateToConfirmationHelp(navController: NavHostController, context: Context) {
            // Strings are read at navigation time, so they follow the context's current
            // configuration, such as locale.
            val title = context.getString(R.string.auth_phone_confirmation_help_title)
            val message = context.getString(R.string.auth_phone_confirmation_help_description)
            // The route carries finished text rather than resource ids, and each call pushes a new
            // help entry.
            navController.navigate(AuthRoute.ConfirmationHelp(title, message))
        }
    }
}
