/*
 * Shows the password creation step. The PasswordCreate route arguments are decoded and a
 * MarchStore view model keyed "PasswordCreate" is obtained from the current store owner. Both are
 * passed to PasswordCreateController with the result data, remote config, product type, mapper and
 * navigation actions. Only productType is taken from the config object.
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
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.auth.AuthEntryActivityComponent
import ru.evtatia.sdk.auth.password.create.presentation.PasswordCreateController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.MarchStore

internal class PasswordCreateDestination(
    private val data: ResultData,
    private val remoteConfig: RemoteConfig,
    private val config: Config,
    private val mapper: ResourceMapper,
    private val navigationActions: DefaultNavigationActions,
    private val component: AuthEntryActivityComponent
) : AnimatedContentComposable {

    @Composable
    override fun showScreen(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        showPasswordCreateScreen(backStackEntry)
    }

    @Composable
    private fun showPasswordCreateScreen(backStackEntry: NavBackStackEntry) {
        // remember keeps the decoded arguments for as long as this call stays in the composition.
        val args = remember { backStackEntry.toRoute<AuthRoute.PasswordCreate>() }
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        // The fixed key means repeated compositions in the same store owner get the same view
        // model instead of a new one from the factory.
        val store = ViewModelProvider(viewModelStoreOwner.viewModelStore, component.passwordCreateViewModelFactory)
            .get("PasswordCreate", MarchStore::class.java)

        // The arguments are positional, so their order must match the controller's parameters;
        // here productType comes before mapper.
        PasswordCreateController(
            store,
            args,
            data,
            remoteConfig,
            config.productType,
            mapper,
            navigationActions
        )
    }
}
