/*
 * Renders the authentication loading destination. It decodes AuthRoute.AuthLoading from the back
 * stack entry and gets its view model from the component's factory. It hands these to
 * AuthLoadingController together with config, mapper, navigation actions and the resultData passed
 * into this class.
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
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.auth.AuthEntryActivityComponent
import ru.evtatia.sdk.auth.loading.impl.AuthLoadingViewModelFactory
import ru.evtatia.sdk.auth.loading.presentation.AuthLoadingController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.MarchStore

internal class AuthLoadingContent(
    private val config: Config,
    private val resultData: ResultData,
    private val mapper: ResourceMapper,
    private val navigationActions: AuthNavigationActions,
    private val component: AuthEntryActivityComponent,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // remember decodes the typed route once per entry into composition instead of on every
        // recomposition.
        val authLoadingRoute = remember { navBackStackEntry.toRoute<AuthRoute.AuthLoading>() }
        // Without a ViewModelStoreOwner the screen cannot keep its view model, so it throws
        // IllegalStateException.
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present")
        val authLoadingFactory: AuthLoadingViewModelFactory = component.authLoadingViewModelFactory
        // The fixed key "AuthLoading" returns the existing instance from this store on later
        // calls, so the component's factory only creates it once per store. The cast to
        // AuthLoadingViewModel fails if the factory returns another MarchStore.
        val viewModel = ViewModelProvider(viewModelStoreOwner.viewModelStore, authLoadingFactory)
            .get("AuthLoading", MarchStore::class.java) as AuthLoadingViewModel
        AuthLoadingController(
            viewModel = viewModel,
            arg = authLoadingRoute,
            config = config,
            resultData = resultData,
            mapper = mapper,
            navigationActions = navigationActions,
        )
    }
}
