/*
 * Shows the identification info screen with no view model or route arguments; leaving it without a
 * result resets navigation through the shared actions.
 */
package ru.evtatia.sdk.auth.router.auth

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import ru.evtatia.sdk.auth.identification.presentation.IdentificationInfoScreen

internal class IdentificationInfoContent(
    private val navigationActions: AuthNavigationActions,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        IdentificationInfoScreen(onBackWithoutResult = navigationActions::resetNavigation)
    }
}
