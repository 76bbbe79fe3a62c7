/*
 * Shows confirmation help for the ConfirmationHelp route. The controller gets the decoded route,
 * the config flag for the help action's visibility and the account navigation actions.
 */
package ru.evtatia.sdk.auth.router.account

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.confirmationHelp.impl.ConfirmationHelpViewModelFactory
import ru.evtatia.sdk.auth.confirmationHelp.presentation.ConfirmationHelpController
import ru.evtatia.sdk.auth.router.AuthRoute

/**
 * Confirmation help screen.
 *
 * @property config SDK configuration
 * @property navigationActions navigation actions to use at this screen
 */
internal class ConfirmationHelpScreen(
    private val config: Config,
    private val navigationActions: AccountNavigationActions
) {

    @Composable
    operator fun invoke(
        receiver: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val currentRoute = remember { backStackEntry.toRoute<AuthRoute.ConfirmationHelp>() }
        // The view-model is looked up under a fixed key, so a recomposition reuses the stored
        // instance instead of creating a new one.
        ConfirmationHelpController(
            viewModel(
                key = "ConfirmationHelp",
                factory = { ConfirmationHelpViewModelFactory() }
            ),
            currentRoute,
            config.confirmationHelpActionVisible,
            navigationActions
        )
    }
}
