/*
 * Builds the email-entry screen for one back-stack entry. It decodes the entry's arguments into an
 * AuthRoute.EmailEnter and fetches or creates the screen's RuntimeViewModel from the current
 * ViewModelStoreOwner with the component's email factory. It then hands both, with the injected
 * settings and navigation actions, to EmailEnterController.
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
import ru.evtatia.sdk.auth.api.di.account.AccountEntryActivityComponent
import ru.evtatia.sdk.auth.email.enter.presentation.EmailEnterController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.RuntimeViewModel

/**
 * Destination handler for email enter screen.
 */
internal class EmailEnterDestination(
    private val config: Config,
    private val remoteConfig: RemoteConfig,
    private val resourceMapper: ResourceMapper,
    private val navigationActions: DefaultNavigationActions,
    private val component: AccountEntryActivityComponent
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Decoded once per composition of this entry; recompositions reuse the same route object
        // instead of parsing the arguments again.
        val route = remember { backStackEntry.toRoute<AuthRoute.EmailEnter>() }
        // Composing outside a ViewModelStoreOwner fails here with IllegalStateException, before
        // any view model lookup.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        // The fixed key makes every composition against the same store get back the stored
        // instance; the factory runs only when nothing is stored under that key yet.
        val controller = ViewModelProvider(viewModelStoreOwner.viewModelStore, component.emailEnterViewModelFactory)
            .get("EmailEnter", RuntimeViewModel::class.java)
        EmailEnterController(
            controller,
            route,
            config,
            remoteConfig,
            resourceMapper,
            navigationActions,
        )
    }
}
