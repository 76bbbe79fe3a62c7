/*
 * Renders the screen shown when authentication finishing fails. The route carries the process
 * error, and that one value drives two things. It decides whether the support option is visible,
 * and, once converted with toFailure and mapped, it gives the failure resource. Support contacts
 * come from config, and the controller receives the shared navigation actions.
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
import ru.evtatia.sdk.auth.api.model.ErrorContactTechnicalSupport
import ru.evtatia.sdk.auth.api.model.toFailure
import ru.evtatia.sdk.auth.finishing.failure.impl.AuthFinishingFailureViewModelFactory
import ru.evtatia.sdk.auth.finishing.failure.presentation.AuthFinishingFailureController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.MarchStore

internal class AuthFinishingFailureContent(
    private val config: Config,
    private val mapper: ResourceMapper,
    private val navigationActions: AuthNavigationActions,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        val authFinishingFailureRoute = remember { navBackStackEntry.toRoute<AuthRoute.AuthFinishingFailure>() }
        // The factory is rebuilt on every recomposition, but the store already holds an instance
        // under "AuthFinishingFailure" after the first call. Later factories are therefore
        // ignored, and the supportItVisible flag from the first composition stays in effect. The
        // flag is true only when processError is an ErrorContactTechnicalSupport.
        val factory = AuthFinishingFailureViewModelFactory(
            supportItVisible = authFinishingFailureRoute.processError is ErrorContactTechnicalSupport
        )
        // Throws IllegalStateException when no ViewModelStoreOwner is present in the composition.
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present")
        val viewModel = ViewModelProvider(viewModelStoreOwner.viewModelStore, factory)
            .get("AuthFinishingFailure", MarchStore::class.java) as AuthFinishingFailureViewModel

        // The failure resource is built as mapper.map(processError.toFailure()). The same error
        // that chose supportItVisible therefore also picks the displayed message.
        AuthFinishingFailureController(
            viewModel = viewModel,
            supportPhoneNumber = config.supportPhone,
            supportEmail = config.supportEmail,
            failureResource = mapper.map(authFinishingFailureRoute.processError.toFailure()),
            navigationActions = navigationActions,
        )
    }
}
