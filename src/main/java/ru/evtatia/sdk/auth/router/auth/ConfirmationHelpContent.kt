/*
 * Renders the confirmation help destination. It decodes AuthRoute.ConfirmationHelp and creates its
 * view model with an argument-free factory. It then gives the controller the route, navigation
 * actions and config.confirmationHelpActionVisible, which decides whether the help action is
 * offered.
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
import ru.evtatia.sdk.auth.confirmationHelp.impl.ConfirmationHelpViewModelFactory
import ru.evtatia.sdk.auth.confirmationHelp.presentation.ConfirmationHelpController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.march.MarchStore

internal class ConfirmationHelpContent(
    private val config: Config,
    private val navigationActions: AuthNavigationActions,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // The route is decoded once and remembered, so recomposition does not parse the arguments
        // again.
        val confirmationHelpRoute = remember { navBackStackEntry.toRoute<AuthRoute.ConfirmationHelp>() }
        // Throws IllegalStateException when no ViewModelStoreOwner is provided to this
        // composition.
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present")
        // A new factory object is made each recomposition. Under the key "ConfirmationHelp" the
        // existing instance is reused, so only the first factory builds one.
        val viewModel = ViewModelProvider(viewModelStoreOwner.viewModelStore, ConfirmationHelpViewModelFactory())
            .get("ConfirmationHelp", MarchStore::class.java) as ConfirmationHelpViewModel
        ConfirmationHelpController(
            viewModel = viewModel,
            arg = confirmationHelpRoute,
            actionVisible = config.confirmationHelpActionVisible,
            navigationActions = navigationActions,
        )
    }
}
