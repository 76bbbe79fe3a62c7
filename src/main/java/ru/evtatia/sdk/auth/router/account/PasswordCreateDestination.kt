/*
 * Shows the password creation screen of the account flow. It decodes the PasswordCreate route from
 * the back-stack entry and gets the MarchStore stored under the "PasswordCreate" key in the
 * entry's view-model store, creating it through the injected factory on first use. The route,
 * store, result data, remote config, product type, mapper and navigation actions all go to
 * PasswordCreateController. Unlike the confirmation screens, it passes no help action.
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
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.account.AccountEntryActivityComponent
import ru.evtatia.sdk.auth.password.create.presentation.PasswordCreateController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.MarchStore

/**
 * A content lambda for a navigation destination; the constructor arguments are shared by every
 * composition of this screen.
 */
internal class PasswordCreateDestination(
    private val data: ResultData,
    private val config: RemoteConfig,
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
        // Route arguments are decoded once and kept across recompositions.
        val passwordCreate = remember { backStackEntry.toRoute<AuthRoute.PasswordCreate>() }
        // Throws IllegalStateException when no ViewModelStoreOwner is present in the composition.
        val viewModelStore = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }.viewModelStore
        val factory = component.passwordCreateViewModelFactory
        // The same key returns the same store on every recomposition; a new one is created by the
        // factory only when the key is absent.
        val store = ViewModelProvider(viewModelStore, factory)
            .get("PasswordCreate", MarchStore::class.java)
        PasswordCreateController(
            store = store,
            createArguments = passwordCreate,
            data = data,
            config = config,
            productType = appConfig.productType,
            mapper = mapper,
            navigationActions = navigationActions,
        )
    }
}
