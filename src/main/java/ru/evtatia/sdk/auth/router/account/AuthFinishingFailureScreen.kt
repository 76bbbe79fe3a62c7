/*
 * Shows the auth finishing failure screen for the error carried in the AuthFinishingFailure route.
 * That error decides whether the view-model factory is built for the contact-technical-support
 * case. It is also converted to a failure and mapped to resources for the controller, next to the
 * support phone and email from config.
 */
package ru.evtatia.sdk.auth.router.account

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.api.model.ErrorContactTechnicalSupport
import ru.evtatia.sdk.auth.api.model.toFailure
import ru.evtatia.sdk.auth.finishing.failure.impl.AuthFinishingFailureViewModelFactory
import ru.evtatia.sdk.auth.finishing.failure.presentation.AuthFinishingFailureController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper

/**
 * Auth finishing failure screen.
 *
 * @property config SDK configuration
 * @property mapper mapper that maps the route's process error to the shown resources
 * @property navigationActions navigation actions to use at this screen
 */
internal class AuthFinishingFailureScreen(
    private val config: Config,
    private val mapper: ResourceMapper,
    private val navigationActions: AccountNavigationActions
) {

    @Composable
    operator fun invoke(
        receiver: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // remember keeps the decoded route across recompositions, so the arguments are parsed
        // once.
        val currentRoute = remember { backStackEntry.toRoute<AuthRoute.AuthFinishingFailure>() }
        val processError = currentRoute.processError
        // A new factory is built on each composition, but viewModel only uses it when nothing is
        // stored under the key yet. The flag therefore takes effect only on first creation.
        val storeFactory = AuthFinishingFailureViewModelFactory(
            processError is ErrorContactTechnicalSupport
        )
        AuthFinishingFailureController(
            viewModel(
                key = "AuthFinishingFailure",
                factory = { storeFactory }
            ),
            config.supportPhone,
            config.supportEmail,
            mapper.map(processError.toFailure()),
            navigationActions
        )
    }
}
