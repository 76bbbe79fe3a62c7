/*
 * Builds the phone-entry screen. It decodes AuthRoute.PhoneEnter and gets the screen's
 * RuntimeViewModel under a fixed key with the component's phone factory. It passes that view model
 * to PhoneEnterController with the shared result data, its current oauthLinkStatus, and a callback
 * that opens identification info.
 */
package ru.evtatia.sdk.auth.router.account

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.toRoute
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.account.AccountEntryActivityComponent
import ru.evtatia.sdk.auth.phone.enter.presentation.PhoneEnterController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.RuntimeViewModel

/**
 * Destination handler for phone enter screen.
 */
internal class PhoneEnterDestination(
    private val resultData: ResultData,
    private val config: Config,
    private val resourceMapper: ResourceMapper,
    private val navigationActions: DefaultNavigationActions,
    private val navController: NavController,
    private val component: AccountEntryActivityComponent
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val route = remember { backStackEntry.toRoute<AuthRoute.PhoneEnter>() }
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        val controller = ViewModelProvider(viewModelStoreOwner.viewModelStore, component.phoneEnterViewModelFactory)
            .get("PhoneEnter", RuntimeViewModel::class.java)
        // oauthLinkStatus is read from resultData on each composition and passed as its own
        // argument, alongside the whole resultData object.
        PhoneEnterController(
            controller,
            route,
            config,
            resultData.oauthLinkStatus,
            resourceMapper,
            resultData,
            navigationActions,
            remember(navController) {
                {
                    // Wrapped in remember keyed on navController, so the controller receives the
                    // same lambda across recompositions until the controller instance changes.
                    navigateToIdentificationInfo(navController)
                }
            },
        )
    }

    companion object {
        private fun navigateToIdentificationInfo(navController: NavController) {
            // Navigates without options, so the phone-entry entry stays on the back stack and back
            // returns to it.
            navController.navigate(AuthRoute.IdentificationInfo)
        }
    }
}
