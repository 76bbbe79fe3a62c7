/*
 * Shows the email confirmation screen of the account flow. When composed for a back-stack entry,
 * it reads the EmailConfirm route arguments and gets the screen's MarchStore from the entry's
 * view-model store, using the injected factory. It passes both to EmailConfirmController, together
 * with the result data, the two configs, the mapper and the navigation actions. The controller's
 * help action builds a ConfirmationHelp route from two string resources and hands it, with the
 * navigator, to E_2.b.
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
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.di.account.AccountEntryActivityComponent
import ru.evtatia.sdk.auth.email.confirm.presentation.EmailConfirmController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.MarchStore

/**
 * Implements the composable content lambda type that Navigation Compose destinations take, so an
 * instance can be registered as a screen directly; every dependency is fixed at construction.
 */
internal class EmailConfirmDestination(
    private val data: ResultData,
    private val config: RemoteConfig,
    private val mapper: ResourceMapper,
    private val appConfig: Config,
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
        // remember has no keys, so the route is decoded once while this call stays in the
        // composition and is reused on recomposition.
        val confirm = remember { backStackEntry.toRoute<AuthRoute.EmailConfirm>() }
        // checkNotNull throws IllegalStateException with this message when no ViewModelStoreOwner
        // is provided.
        val viewModelStore = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }.viewModelStore
        val factory = component.emailConfirmViewModelFactory
        // The fixed key returns the same store from this owner on every recomposition; the factory
        // runs only when nothing is stored under that key yet.
        val store = ViewModelProvider(viewModelStore, factory)
            .get("EmailConfirm", MarchStore::class.java)
        val productType = appConfig.productType
        // Keyed on navigator and context, so the controller gets the same lambda on recomposition
        // and a new one only when either changes.
        val action = remember(key1 = navigator, key2 = context) {
            {
                openConfirmationHelp(navigator, context)
            }
        }
        EmailConfirmController(
            store = store,
            confirm = confirm,
            data = data,
            config = config,
            mapper = mapper,
            productType = productType,
            navigationActions = navigationActions,
            helpAction = action,
        )
    }

    companion object {
        /**
         * The strings are resolved from the given context each time help is opened, not when the
         * destination is built.
         */
        private fun openConfirmationHelp(navigator: E_2, context: Context) {
            val title = context.getString(R.string.auth_email_confirmation_help_title)
            val description = context.getString(R.string.auth_email_confirmation_help_description)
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
