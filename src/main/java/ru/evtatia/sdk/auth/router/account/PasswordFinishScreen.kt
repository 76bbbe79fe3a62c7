/*
 * Shows the password finish step for the PasswordFinish route. Its view-model factory comes from
 * the AccountEntryActivityComponent rather than being created here. The decoded route, the whole
 * config and the navigation actions go to the controller.
 */
package ru.evtatia.sdk.auth.router.account

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.api.di.account.AccountEntryActivityComponent
import ru.evtatia.sdk.auth.password.finish.presentation.PasswordFinishController
import ru.evtatia.sdk.auth.router.AuthRoute

/**
 * Password finish screen.
 *
 * @property config SDK configuration
 * @property navigationActions navigation actions to use at this screen
 * @property component component to retrieve view-model factory from
 */
internal class PasswordFinishScreen(
    private val config: Config,
    private val navigationActions: AccountNavigationActions,
    private val component: AccountEntryActivityComponent
) {

    @Composable
    operator fun invoke(
        receiver: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // remember keeps the decoded route across recompositions.
        val currentRoute = remember { backStackEntry.toRoute<AuthRoute.PasswordFinish>() }
        // The factory lambda reads the component property on each composition. It is only used to
        // create the view-model when none is stored under the key.
        PasswordFinishController(
            viewModel(
                key = "PasswordFinish",
                factory = { component.passwordFinishViewModelFactory }
            ),
            currentRoute,
            config,
            navigationActions
        )
    }
}
