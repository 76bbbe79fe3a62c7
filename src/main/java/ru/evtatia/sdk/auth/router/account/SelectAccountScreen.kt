package ru.evtatia.sdk.auth.router.account

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.api.di.account.AccountEntryActivityComponent
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.select.presentation.SelectAccountController
import ru.evtatia.sdk.auth.utils.ResourceMapper

/**
 * Select account screen.
 *
 * @property config SDK configuration
 * @property mapper resource mapper to use at this screen
 * @property navigationActions navigation actions to use at this screen
 * @property component component to retrieve view-model factory from
 */
internal class SelectAccountScreen(
    private val config: Config,
    private val mapper: ResourceMapper,
    private val navigationActions: AccountNavigationActions,
    private val component: AccountEntryActivityComponent
) {

    @Composable
    operator fun invoke(
        receiver: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // remember decodes the route arguments once for this entry rather than on every
        // recomposition.
        val currentRoute = remember { backStackEntry.toRoute<AuthRoute.SelectAccount>() }
        // The key "SelectAccount" ties the view-model to this store, so the same instance comes
        // back across recompositions.
        SelectAccountController(
            viewModel(
                key = "SelectAccount",
                factory = { component.selectAccountViewModelFactory }
            ),
            currentRoute,
            config,
            mapper,
            navigationActions
        )
    }
}

/**
 * Returns the view-model stored under [key] in the current [LocalViewModelStoreOwner],
 * creating it with the factory from [factory] if absent.
 */
@Composable
internal inline fun <reified VM : ViewModel> viewModel(
    key: String,
    factory: () -> ViewModelProvider.Factory
): VM {
    // This throws when composed outside a ViewModelStoreOwner, for example with no NavHost or
    // Activity owner.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("CompositionLocal LocalViewModelStoreOwner not present")
    // factory() runs on every call, but the provider uses it only when no view-model exists under
    // key. Otherwise the stored instance is returned unchanged.
    return ViewModelProvider(viewModelStoreOwner.viewModelStore, factory()).get(key, VM::class.java)
}
