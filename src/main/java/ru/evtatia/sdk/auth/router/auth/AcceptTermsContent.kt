/*
 * Renders the accept-terms destination. It decodes the AuthRoute.AcceptTerms arguments from the
 * back stack entry and obtains a view model through the factory that AuthEntryActivityComponent
 * supplies. It then passes both, with config, mapper and the shared navigation actions, to
 * AcceptTermsController.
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
import ru.evtatia.sdk.auth.acceptTerms.impl.AcceptTermsViewModelFactory
import ru.evtatia.sdk.auth.acceptTerms.presentation.AcceptTermsController
import ru.evtatia.sdk.auth.api.di.auth.AuthEntryActivityComponent
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.MarchStore

internal class AcceptTermsContent(
    private val config: Config,
    private val mapper: ResourceMapper,
    private val navigationActions: AuthNavigationActions,
    private val component: AuthEntryActivityComponent,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // remember keeps the decoded route across recompositions, so the arguments are parsed only
        // when this destination enters composition.
        val acceptTermsRoute = remember { navBackStackEntry.toRoute<AuthRoute.AcceptTerms>() }
        // Fails fast with IllegalStateException when the composition provides no
        // ViewModelStoreOwner, since the view model cannot be scoped without one.
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present")
        val acceptTermsViewModelFactory: AcceptTermsViewModelFactory = component.acceptTermsViewModelFactory
        // Under the key "AcceptTerms" the provider returns the instance already held in this
        // store, so the factory only matters the first time. The cast throws ClassCastException if
        // the factory builds anything other than AcceptTermsViewModel.
        val viewModel = ViewModelProvider(viewModelStoreOwner.viewModelStore, acceptTermsViewModelFactory)
            .get("AcceptTerms", MarchStore::class.java) as AcceptTermsViewModel
        AcceptTermsController(
            viewModel = viewModel,
            arg = acceptTermsRoute,
            config = config,
            mapper = mapper,
            navigationActions = navigationActions,
        )
    }
}
