/*
 * Shows the email confirmation step of the auth flow. The route arguments are decoded from the
 * back stack entry and a MarchStore view model is taken from the current store owner. Both go to
 * EmailConfirmController with the injected data, configs and mapper. The controller also gets a
 * callback that opens the confirmation help screen, using texts loaded from string resources.
 */
package ru.evtatia.sdk.auth.router.auth

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.toRoute
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.auth.AuthEntryActivityComponent
import ru.evtatia.sdk.auth.email.confirm.presentation.EmailConfirmController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.MarchStore

internal class EmailConfirmDestination(
    private val data: ResultData,
    private val remoteConfig: RemoteConfig,
    private val mapper: ResourceMapper,
    private val config: Config,
    private val navigationActions: DefaultNavigationActions,
    private val navController: NavController,
    private val context: Context,
    private val component: AuthEntryActivityComponent
) : AnimatedContentComposable {

    @Composable
    override fun showScreen(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The animated content scope is not used; only the back stack entry reaches the screen.
        showEmailConfirmScreen(backStackEntry)
    }

    @Composable
    private fun showEmailConfirmScreen(backStackEntry: NavBackStackEntry) {
        // The arguments are decoded once and kept across recompositions by remember.
        val args = remember { backStackEntry.toRoute<AuthRoute.EmailConfirm>() }
        // Throws IllegalStateException with this message when the composition has no view model
        // store owner.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        // ViewModelProvider returns the view model already kept under this key, or builds one with
        // the component's factory, so the same store survives recomposition.
        val store = ViewModelProvider(viewModelStoreOwner.viewModelStore, component.emailConfirmViewModelFactory)
            .get("EmailConfirm", MarchStore::class.java)

        EmailConfirmController(
            store,
            args,
            data,
            remoteConfig,
            mapper,
            config.productType,
            navigationActions,
            { navigateToConfirmationHelp(navController, context) }
        )
    }

    companion object {

        private fun navigateToConfirmationHelp(navController: NavController, context: Context) {
            // The strings are resolved only when the callback runs, not when the destination is
            // built.
            val title = context.getString(R.string.auth_email_confirmation_help_title)
            val description =
                context.getString(R.string.auth_email_confirmation_help_description)

            // The route carries both texts as arguments, so the help screen shows exactly what was
            // resolved here.
            navController.navigate(AuthRoute.ConfirmationHelp(title, description))
        }
    }
}
