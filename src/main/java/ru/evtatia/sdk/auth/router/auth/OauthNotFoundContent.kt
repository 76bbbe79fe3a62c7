/*
 * Renders the destination shown when an OAuth lookup finds nothing. It decodes
 * AuthRoute.OauthNotFound and obtains a view model from the component's factory. It passes both to
 * OauthNotFoundController with the navigation actions, the mapper and RemoteConfig; unlike most
 * sibling screens, it gets RemoteConfig rather than Config.
 */
package ru.evtatia.sdk.auth.router.auth

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.di.auth.AuthEntryActivityComponent
import ru.evtatia.sdk.auth.oauth.notFound.impl.OauthNotFoundViewModelFactory
import ru.evtatia.sdk.auth.oauth.notFound.presentation.OauthNotFoundController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.MarchStore

internal class OauthNotFoundContent(
    private val remoteConfig: RemoteConfig,
    private val mapper: ResourceMapper,
    private val navigationActions: AuthNavigationActions,
    private val component: AuthEntryActivityComponent,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // remember keeps the decoded route across recompositions so it is parsed once per entry
        // into composition.
        val oauthNotFoundRoute = remember { navBackStackEntry.toRoute<AuthRoute.OauthNotFound>() }
        // Fails with IllegalStateException if no ViewModelStoreOwner is in scope.
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present")
        val oauthNotFoundFactory: OauthNotFoundViewModelFactory = component.oauthNotFoundViewModelFactory
        // Under the key "OauthNotFound" the store returns its existing instance, so the
        // component's factory builds the view model only once per store. The cast throws if a
        // different MarchStore comes back.
        val viewModel = ViewModelProvider(viewModelStoreOwner.viewModelStore, oauthNotFoundFactory)
            .get("OauthNotFound", MarchStore::class.java) as OauthNotFoundViewModel
        OauthNotFoundController(
            viewModel = viewModel,
            arg = oauthNotFoundRoute,
            remoteConfig = remoteConfig,
            mapper = mapper,
            navigationActions = navigationActions,
        )
    }
}
