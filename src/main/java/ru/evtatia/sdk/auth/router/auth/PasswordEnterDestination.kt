/*
 * Shows the password entry step. The PasswordEnter route arguments and a MarchStore view model
 * keyed "PasswordEnter" from the current store owner are passed to PasswordEnterController. The
 * config, the force-login flag, the mapper and the navigation actions go with them.
 */
package ru.evtatia.sdk.auth.router.auth

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.auth.AuthEntryActivityComponent
import ru.evtatia.sdk.auth.password.enter.presentation.PasswordEnterController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.MarchStore

internal class PasswordEnterDestination(
    private val config: Config,
    private val data: ResultData,
    private val mapper: ResourceMapper,
    private val navigationActions: DefaultNavigationActions,
    private val component: AuthEntryActivityComponent
) : AnimatedContentComposable {

    @Composable
    override fun showScreen(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The animated content scope is not forwarded to the screen.
        showPasswordEnterScreen(backStackEntry)
    }

    @Composable
    private fun showPasswordEnterScreen(backStackEntry: NavBackStackEntry) {
        val args = remember { backStackEntry.toRoute<AuthRoute.PasswordEnter>() }
        // Throws IllegalStateException with this message if no view model store owner is provided.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        // The view model is reused under this key or created by the injected factory.
        val store = ViewModelProvider(viewModelStoreOwner.viewModelStore, component.passwordEnterViewModelFactory)
            .get("PasswordEnter", MarchStore::class.java)

        // A null forceLogin in the result data is passed as false, so the controller always
        // receives a non-null flag.
        PasswordEnterController(
            store,
            args,
            config,
            data.forceLogin ?: false,
            mapper,
            navigationActions
        )
    }
}
