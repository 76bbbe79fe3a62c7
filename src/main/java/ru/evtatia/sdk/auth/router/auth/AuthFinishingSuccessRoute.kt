/*
 * Builds the composable screen for a successful end of auth. It turns the back stack entry into
 * its typed route and gets a MarchStore from the current ViewModelStoreOwner through the
 * component's factory. It passes both to AuthFinishingSuccessController along with the resource
 * mapper, the navigation actions and two callbacks. The finish callback hands the process id and
 * account, with the held activity, to finishAuthWithResult. The back callback finishes the
 * activity if there is one.
 */
package ru.evtatia.sdk.auth.router.auth

import android.app.Activity

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.di.auth.AuthEntryActivityComponent
import ru.evtatia.sdk.auth.finishing.success.presentation.AuthFinishingSuccessController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.MarchStore

class AuthFinishingSuccessRoute(
    private val resourceMapper: ResourceMapper,
    private val navigationActions: AuthNavHostNavigationActions,
    private val activity: Activity?,
    private val component: AuthEntryActivityComponent,
) {

    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        // With no keys, remember decodes the route once per composition of this entry, and
        // recompositions reuse that object.
        val route = remember {
            backStackEntry.toRoute<AuthRoute.AuthFinishingSuccess>()
        }
        // The store is scoped to the current ViewModelStoreOwner under a fixed key
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        // Asking for a fixed key returns the instance already held in the store on later
        // recompositions, so the factory only builds the store the first time.
        val model = ViewModelProvider(
            viewModelStoreOwner.viewModelStore,
            component.authFinishingSuccessViewModelFactory
        ).get("AuthFinishingSuccess", MarchStore::class.java)
        // Keying on activity keeps the same lambda across recompositions, so the controller gets a
        // new callback only when the activity reference changes.
        val onFinish: (String, UserAccount) -> Unit = remember(activity) {
            { processId, account ->
                finishAuthWithResult(activity, processId, account)
            }
        }
        val onBack: () -> Unit = remember(activity) {
            { finishActivity(activity) }
        }
        AuthFinishingSuccessController(
            model,
            route,
            resourceMapper,
            navigationActions,
            onFinish,
            onBack,
        )
    }

    companion object {
        /**
         * With a null activity this does nothing.
         */
        private fun finishActivity(activity: Activity?) {
            activity?.finish()
        }
    }
}
