/*
 * Shows the email entry step of the auth flow. The EmailEnter route arguments are decoded from the
 * back stack entry, and a MarchStore view model keyed "EmailEnter" is obtained from the current
 * view model store owner. Both are handed, with the configs, mapper and navigation actions, to
 * EmailEnterController.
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
import ru.evtatia.sdk.auth.api.di.auth.AuthEntryActivityComponent
import ru.evtatia.sdk.auth.email.enter.presentation.EmailEnterController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.MarchStore

internal class EmailEnterDestination(
    private val config: Config,
    private val remoteConfig: RemoteConfig,
    private val mapper: ResourceMapper,
    private val navigationActions: DefaultNavigationActions,
    private val component: AuthEntryActivityComponent
) : AnimatedContentComposable {

    @Composable
    override fun showScreen(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Only the back stack entry is used; the animated content scope is ignored.
        showEmailEnterScreen(backStackEntry)
    }

    @Composable
    private fun showEmailEnterScreen(backStackEntry: NavBackStackEntry) {
        val args = remember { backStackEntry.toRoute<AuthRoute.EmailEnter>() }
        // Fails with IllegalStateException when the composition has no view model store owner.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        // An existing view model under this key is reused; otherwise the injected factory creates
        // it.
        val store = ViewModelProvider(viewModelStoreOwner.viewModelStore, component.emailEnterViewModelFactory)
            .get("EmailEnter", MarchStore::class.java)

        EmailEnterController(
            store,
            args,
            config,
            remoteConfig,
            mapper,
            navigationActions
        )
    }
}
