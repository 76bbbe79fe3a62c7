/*
 * Builds the account-selection screen for one navigation destination. It decodes the SelectAccount
 * route and fetches a store under the "SelectAccount" key. It passes both to
 * SelectAccountController along with config, mapper and navigationActions. Unlike the login and
 * phone screens, it does the work directly in invoke and takes no ResultData or NavHostController.
 * It also hands the controller no extra callback, so any navigation from this screen can only go
 * through navigationActions.
 */
package ru.evtatia.sdk.auth.router.auth

import android.annotation.SuppressLint

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.api.di.auth.AuthEntryActivityComponent
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.select.presentation.SelectAccountController
import ru.evtatia.sdk.auth.utils.ResourceMapper

@SuppressLint("ComposableNaming")
internal class SelectAccountComposable(
    private val config: Config,
    private val mapper: ResourceMapper,
    private val navigationActions: DefaultNavigationActions,
    private val component: AuthEntryActivityComponent
) {

    @Suppress("UNUSED_PARAMETER")
    @Composable
    fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Cached across recompositions; the animation scope parameter is not used.
        val route = remember { backStackEntry.toRoute<AuthRoute.SelectAccount>() }
        // The view model is kept in the current store owner under a fixed key
        val owner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present")
        // Repeated compositions on the same owner share one store created by the select-account
        // factory.
        val store = ViewModelProvider(owner.viewModelStore, component.selectAccountViewModelFactory)
            .get("SelectAccount", ru.evtatia.sdk.march.k_2::class.java)
        SelectAccountController(
            store,
            route,
            config,
            mapper,
            navigationActions,
        )
    }
}
