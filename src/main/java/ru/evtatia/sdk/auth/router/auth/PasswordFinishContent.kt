/*
 * Renders the password finish destination. It decodes AuthRoute.PasswordFinish from the back stack
 * entry and takes its view model factory from AuthEntryActivityComponent. It gives the view model,
 * route, config and navigation actions to PasswordFinishController.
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
import ru.evtatia.sdk.auth.api.di.auth.AuthEntryActivityComponent
import ru.evtatia.sdk.auth.password.finish.impl.PasswordFinishViewModelFactory
import ru.evtatia.sdk.auth.password.finish.presentation.PasswordFinishController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.march.MarchStore

internal class PasswordFinishContent(
    private val config: Config,
    private val navigationActions: AuthNavigationActions,
    private val component: AuthEntryActivityComponent,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // Decoding is wrapped in remember so the route arguments are read once rather than on
        // every recomposition.
        val passwordFinishRoute = remember { navBackStackEntry.toRoute<AuthRoute.PasswordFinish>() }
        // Throws IllegalStateException when the composition provides no ViewModelStoreOwner.
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present")
        val passwordFinishFactory: PasswordFinishViewModelFactory = component.passwordFinishViewModelFactory
        // The fixed key "PasswordFinish" means later calls get the instance already in this store,
        // and the factory runs only for the first. The cast fails unless the factory builds
        // PasswordFinishViewModel.
        val viewModel = ViewModelProvider(viewModelStoreOwner.viewModelStore, passwordFinishFactory)
            .get("PasswordFinish", MarchStore::class.java) as PasswordFinishViewModel
        PasswordFinishController(
            viewModel = viewModel,
            arg = passwordFinishRoute,
            config = config,
            navigationActions = navigationActions,
        )
    }
}
