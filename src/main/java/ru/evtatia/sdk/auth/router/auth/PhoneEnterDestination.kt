/*
 * Shows the phone entry step. The PhoneEnter route arguments and a MarchStore view model from the
 * current store owner go to PhoneEnterController with the config, the OAuth link status, the full
 * result data and the navigation actions. The controller also receives a callback that pushes the
 * IdentificationInfo route onto the held NavController.
 */
package ru.evtatia.sdk.auth.router.auth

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
import ru.evtatia.sdk.auth.api.di.auth.AuthEntryActivityComponent
import ru.evtatia.sdk.auth.phone.enter.presentation.PhoneEnterController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.MarchStore

internal class PhoneEnterDestination(
    private val data: ResultData,
    private val config: Config,
    private val mapper: ResourceMapper,
    private val navigationActions: DefaultNavigationActions,
    private val navController: NavController,
    private val component: AuthEntryActivityComponent
) : AnimatedContentComposable {

    @Composable
    override fun showScreen(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Only the back stack entry is forwarded; the animated content scope is unused.
        showPhoneEnterScreen(backStackEntry)
    }

    @Composable
    private fun showPhoneEnterScreen(backStackEntry: NavBackStackEntry) {
        // The decoded arguments are remembered, so recomposition does not decode the route again.
        val args = remember { backStackEntry.toRoute<AuthRoute.PhoneEnter>() }
        // Throws IllegalStateException with this message if the composition has no store owner.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        // The view model is stored under the screen's name in the current store owner
        val store = ViewModelProvider(viewModelStoreOwner.viewModelStore, component.phoneEnterViewModelFactory)
            .get("PhoneEnter", MarchStore::class.java)

        // The OAuth link status is passed separately as well as inside the full result data, and
        // both come from the same object.
        PhoneEnterController(
            store,
            args,
            config,
            data.oauthLinkStatus,
            mapper,
            data,
            navigationActions,
            { navigateToIdentificationInfo(navController) }
        )
    }

    companion object {

        /**
         * The NavController is passed in as a parameter, and IdentificationInfo is pushed as a
         * single route value with no arguments.
         */
        private fun navigateToIdentificationInfo(navController: NavController) {
            navController.navigate(AuthRoute.IdentificationInfo)
        }
    }
}
