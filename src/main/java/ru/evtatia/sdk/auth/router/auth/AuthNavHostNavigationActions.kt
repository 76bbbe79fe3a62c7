/*
 * Drives the auth NavController in response to flow events. Each process or registration process
 * is mapped to a route, and navigation to it can replace the current screen. Going back from the
 * screen just above AuthLoading cancels the whole flow and finishes the activity with
 * RESULT_CANCELED, so the user never lands on the loading screen. reset starts again at a new
 * AuthLoading route.
 */
package ru.evtatia.sdk.auth.router.auth

import android.app.Activity

import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavOptionsBuilder

import ru.evtatia.sdk.auth.api.Process
import ru.evtatia.sdk.auth.api.registrationV2.domain.RegistrationProcess
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.ProcessMapper

class AuthNavHostNavigationActions(
    private val navController: NavController,
    private val processMapper: ProcessMapper,
    private val activity: Activity?
) : DefaultNavigationActions {

    override fun back() {
        val backRoute = navController.previousBackStackEntry
        // If there is no previous entry, the safe call gives null, the comparison with true fails,
        // and popBackStack runs.
        if (backRoute?.destination?.hasRoute<AuthRoute.AuthLoading>() == true) {
            cancelProcess()
        } else {
            navController.popBackStack()
        }
    }

    override fun cancelProcess() {
        // If no activity is held, cancelling neither sets a result nor finishes anything.
        activity?.let {
            it.setResult(Activity.RESULT_CANCELED)
            it.finish()
        }
    }

    override fun navigate(process: Process, currentRoute: AuthRoute) {
        val route = processMapper.toRoute(process)
        navController.navigate(route) {
            navigateToRoute(currentRoute, this)
        }
    }

    override fun reset() {
        navController.navigate(
            AuthRoute.AuthLoading()
        ) {
            resetNavigation(this)
        }
    }

    /**
     * This works like the Process overload; only the mapper input differs.
     */
    override fun navigate(registrationProcess: RegistrationProcess, currentRoute: AuthRoute) {
        val route = processMapper.toRoute(registrationProcess)
        navController.navigate(route) {
            navigateToRoute(currentRoute, this)
        }
    }

    companion object {
        private fun resetNavigation(navigate: NavOptionsBuilder) {
            navigate.popUpTo(0) { }
        }

        private fun navigateToRoute(route: AuthRoute, navigate: NavOptionsBuilder) {
            // For example, with a stack of [Loading, A], going from A to B gives [Loading, B] when
            // A's flag is false, and [Loading, A, B] when it is true.
            if (!route.isAddedToBackStack) {
                navigate.popUpTo(route) { inclusive = true }
            }
        }
    }
}
