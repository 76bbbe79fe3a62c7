/*
 * Builds the nickname screen. It decodes AuthRoute.Nickname, gets the screen's RuntimeViewModel
 * under a fixed key from the current store, and passes it to NicknameController with the access
 * token and a navigation callback. When the controller calls that callback with an updated account
 * and a message, the passport profile screen replaces the nickname entry on the back stack, so
 * going back does not return to nickname entry.
 */
package ru.evtatia.sdk.auth.router.account

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.toRoute
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.di.account.AccountEntryActivityComponent
import ru.evtatia.sdk.auth.nickname.presentation.NicknameController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.RuntimeViewModel

/**
 * Destination handler for nickname screen.
 */
internal class NicknameDestination(
    private val config: Config,
    private val resourceMapper: ResourceMapper,
    private val resultData: ResultData,
    private val navigationActions: DefaultNavigationActions,
    private val navController: NavController,
    private val component: AccountEntryActivityComponent
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val route = remember { backStackEntry.toRoute<AuthRoute.Nickname>() }
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        val controller = ViewModelProvider(viewModelStoreOwner.viewModelStore, component.nicknameViewModelFactory)
            .get("SetNickname", RuntimeViewModel::class.java)
        // A null config.accessToken throws IllegalArgumentException before the controller is
        // built, so this screen needs a token to be present. The callback is remembered per
        // navController, so the controller keeps the same lambda across recompositions.
        NicknameController(
            controller,
            route,
            resourceMapper,
            requireNotNull(config.accessToken),
            resultData,
            navigationActions,
            remember(navController) {
                { updatedAccount: UserAccount, message: String ->
                    navigateToPassportProfile(
                        navController = navController,
                        route = route,
                        account = updatedAccount,
                        message = message
                    )
                }
            },
        )
    }

    companion object {
        /**
         * Pops the back stack up to and including the given nickname entry, so the new destination
         * takes its place; for example, stack [A, Nickname] becomes [A, PassportProfile].
         */
        private fun NavOptionsBuilder.applyNicknameNavOptions(route: AuthRoute.Nickname) {
            popUpTo(route) {
                inclusive = true
            }
        }

        private fun navigateToPassportProfile(
            navController: NavController,
            route: AuthRoute.Nickname,
            account: UserAccount,
            message: String
        ) {
            // isAddedToBackStack = false marks the profile as a replacement, so its own navigation
            // back to nickname pops it in turn; the two screens swap places instead of piling up.
            navController.navigate(
                AuthRoute.PassportProfile(account, successMessage = message, isAddedToBackStack = false)
            ) {
                applyNicknameNavOptions(route)
            }
        }
    }
}
