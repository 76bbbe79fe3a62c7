/*
 * Shows the OAuth failure screen. It reads no route arguments and gives the controller only a
 * keyed view-model and the account navigation actions.
 */
package ru.evtatia.sdk.auth.router.account

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import ru.evtatia.sdk.auth.oauth.failure.impl.OauthFailureViewModelFactory
import ru.evtatia.sdk.auth.oauth.failure.presentation.OauthFailureController

/**
 * Oauth failure screen.
 *
 * @property navigationActions navigation actions to use at this screen
 */
internal class OauthFailureScreen(
    private val navigationActions: AccountNavigationActions
) {

    @Composable
    operator fun invoke(
        receiver: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // viewModel throws IllegalStateException when no LocalViewModelStoreOwner is present.
        OauthFailureController(
            viewModel(
                key = "OauthFailure",
                factory = { OauthFailureViewModelFactory() }
            ),
            navigationActions
        )
    }
}
