/*
 * Shows the login entry screen of the account flow. It decodes the LoginEnter route from the
 * back-stack entry and gets the screen's MarchStore under its own key from the entry's view-model
 * store, using the injected factory. It then passes these, with the result data, config, mapper
 * and navigation actions, to LoginEnterController. The help action is a remembered lambda that
 * does nothing.
 */
package ru.evtatia.sdk.auth.router.account

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.account.AccountEntryActivityComponent
import ru.evtatia.sdk.auth.login.presentation.LoginEnterController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.MarchStore

internal class LoginEnterDestination(
    private val data: ResultData,
    private val appConfig: Config,
    private val mapper: ResourceMapper,
    private val navigationActions: AccountNavigationActions,
    private val component: AccountEntryActivityComponent,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Decoded once and reused on recomposition, since remember has no keys.
        val enter = remember { backStackEntry.toRoute<AuthRoute.LoginEnter>() }
        // Throws IllegalStateException if the composition provides no ViewModelStoreOwner.
        val viewModelStore = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }.viewModelStore
        val factory = component.loginEnterViewModelFactory
        // Using the "LoginEnter" key keeps this store apart from the other screens' stores in the
        // same owner, and returns the existing one on later calls.
        val store = ViewModelProvider(viewModelStore, factory)
            .get("LoginEnter", MarchStore::class.java)

        // The controller takes a help action, but this screen has none, so it gets a stable lambda
        // that ignores the call.
        val action = remember { { noOp() } }
        LoginEnterController(
            store = store,
            loginEnter = enter,
            resultData = data,
            appConfig = appConfig,
            mapper = mapper,
            navigationActions = navigationActions,
            helpAction = action,
        )
    }

    private companion object {

        /**
         * Intentionally empty; it is the target of the help action above.
         */
        fun noOp() {
            /*Do nothing*/
        }
    }
}
