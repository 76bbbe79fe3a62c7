/*
 * Shows the phone confirmation screen of the account flow. It decodes the PhoneConfirm route and
 * gets the screen's MarchStore under the "PhoneConfirm" key from the entry's view-model store,
 * using the injected factory. It passes them to PhoneConfirmController with the result data,
 * product type, mapper and navigation actions. The controller's help action builds a
 * ConfirmationHelp route from the phone help strings and hands it, with the navigator, to E_2.b.
 * It follows the email confirmation destination but takes no remote config.
 */
package ru.evtatia.sdk.auth.router.account

import U1.E_2

import android.content.Context

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.account.AccountEntryActivityComponent
import ru.evtatia.sdk.auth.phone.confirm.presentation.PhoneConfirmController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.MarchStore

internal class PhoneConfirmDestination(
    private val data: ResultData,
    private val appConfig: Config,
    private val mapper: ResourceMapper,
    private val navigationActions: AccountNavigationActions,
    private val navigator: E_2,
    private val context: Context,
    private val component: AccountEntryActivityComponent,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Decoded once and reused on recomposition, since remember has no keys.
        val confirm = remember { backStackEntry.toRoute<AuthRoute.PhoneConfirm>() }
        // Throws IllegalStateException when the composition has no ViewModelStoreOwner.
        val viewModelStore = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }.viewModelStore
        val factory = component.phoneConfirmViewModelFactory
        // The same key returns the existing store from this owner; the factory is used only when
        // none is stored yet.
        val store = ViewModelProvider(viewModelStore, factory)
            .get("PhoneConfirm", MarchStore::class.java)
        val productType = appConfig.productType
        // Keyed on navigator and context, so the lambda stays the same on recomposition and is
        // rebuilt only when either changes.
        val action = remember(key1 = navigator, key2 = context) {
            {
                openConfirmationHelp(
                    navigator = navigator,
                    context = context,
                )
            }
        }
        PhoneConfirmController(
            store = store,
            confirm = confirm,
            data = data,
            productType = productType,
            mapper = mapper,
            navigationActions = navigationActions,
            helpAction = action,
        )
    }

    companion object {
        /**
         * Title and description are read from the given context each time help is opened, then
         * wrapped in a ConfirmationHelp route for E_2.b.
         */
        private fun openConfirmationHelp(navigator: E_2, context: Context) {
            val title = context.getString(R.string.auth_phone_confirmation_help_title)
            val description = context.getString(R.string.auth_phone_confirmation_help_description)
            E_2.b(
                navigator,
                AuthRoute.ConfirmationHelp(
                    title = title,
                    description = description,
                ),
            )
        }
    }
}
