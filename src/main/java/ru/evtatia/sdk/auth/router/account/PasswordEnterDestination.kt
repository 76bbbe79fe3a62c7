/*
 * Shows the password entry screen of the account flow. It decodes the PasswordEnter route and gets
 * the screen's MarchStore under the "PasswordEnter" key from the entry's view-model store, using
 * the injected factory. It then passes them to PasswordEnterController with the app config, mapper
 * and navigation actions. From the result data, only forceLogin is used, and it becomes the
 * hidePhone flag.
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
import ru.evtatia.sdk.auth.password.enter.presentation.PasswordEnterController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.MarchStore

internal class PasswordEnterDestination(
    private val appConfig: Config,
    private val data: ResultData,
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
        val enter = remember { backStackEntry.toRoute<AuthRoute.PasswordEnter>() }
        // Throws IllegalStateException if no ViewModelStoreOwner is provided.
        val viewModelStore = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }.viewModelStore
        val factory = component.passwordEnterViewModelFactory
        // The fixed key returns the already created store on later calls, so its state survives
        // recomposition.
        val store = ViewModelProvider(viewModelStore, factory)
            .get("PasswordEnter", MarchStore::class.java)
        PasswordEnterController(
            store = store,
            passwordEnter = enter,
            appConfig = appConfig,
            hidePhone = data.forceLogin ?: false,
            mapper = mapper,
            navigationActions = navigationActions,
        )
    }
}
