/*
 * Builds the login-entry screen for one navigation destination. It decodes the LoginEnter route
 * from the back stack entry and fetches a store from the current ViewModelStoreOwner through the
 * component's login factory. It then hands that store, the route and the constructor's
 * dependencies to LoginEnterController. The public invoke only forwards to Content, and the
 * animation scope is never read. The controller's extra callback pushes the AuthLoading
 * destination with true.
 */
package ru.evtatia.sdk.auth.router.auth

import android.annotation.SuppressLint

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.auth.AuthEntryActivityComponent
import ru.evtatia.sdk.auth.login.presentation.LoginEnterController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper

@SuppressLint("ComposableNaming")
internal class LoginEnterComposable(
    private val data: ResultData,
    private val config: Config,
    private val mapper: ResourceMapper,
    private val navigationActions: DefaultNavigationActions,
    private val navController: NavHostController,
    private val component: AuthEntryActivityComponent
) {

    @Composable
    fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        Content(scope,backStackEntry)
    }

    @Suppress("UNUSED_PARAMETER")
    @Composable
    private fun Content(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // remember without keys decodes the route arguments only on the first composition, and
        // recompositions reuse that object.
        val route = remember { backStackEntry.toRoute<AuthRoute.LoginEnter>() }
        // The view model is kept in the current store owner under a fixed key
        val owner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present")
        // Under a fixed key, the first call builds the store with the factory. Later calls on the
        // same owner, including recompositions, return that instance without asking the factory
        // again.
        val store = ViewModelProvider(owner.viewModelStore, component.loginEnterViewModelFactory)
            .get("LoginEnter", ru.evtatia.sdk.march.k_2::class.java)
        // Keyed on navController so the controller receives the same lambda on every recomposition
        // instead of a new one each time.
        val onAuthLoading = remember(navController) { { navigateToAuthLoading(navController) } }
        LoginEnterController(
            store,
            route,
            data,
            config,
            mapper,
            navigationActions,
            onAuthLoading
        )
    }

    companion object {
        private fun navigateToAuthLoading(navController: NavHostController) {
            // Each call pushes a new AuthLoading entry on top, leaving the login screen on the
            // back stack.
            navController.navigate(AuthRoute.AuthLoading(true))
        }
    }
}
