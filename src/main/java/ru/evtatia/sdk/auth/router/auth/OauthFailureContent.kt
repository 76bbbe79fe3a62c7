/*
 * Renders the OAuth failure destination. It reads no route arguments and creates its view model
 * with an argument-free factory. It wires that view model to OauthFailureController along with the
 * shared navigation actions.
 */
package ru.evtatia.sdk.auth.router.auth

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import ru.evtatia.sdk.auth.oauth.failure.impl.OauthFailureViewModelFactory
import ru.evtatia.sdk.auth.oauth.failure.presentation.OauthFailureController
import ru.evtatia.sdk.march.MarchStore

internal class OauthFailureContent(
    private val navigationActions: AuthNavigationActions,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // Throws IllegalStateException when the composition has no ViewModelStoreOwner.
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present")
        // The key "OauthFailure" makes repeated calls return the stored instance. The cast fails
        // if the factory yields something other than OauthFailureViewModel.
        val viewModel = ViewModelProvider(viewModelStoreOwner.viewModelStore, OauthFailureViewModelFactory())
            .get("OauthFailure", MarchStore::class.java) as OauthFailureViewModel
        OauthFailureController(
            viewModel = viewModel,
            navigationActions = navigationActions,
        )
    }
}
