/*
 * Drives navigation in the account part of the auth flow over a NavHostController. Processes and
 * registration processes become routes through the ProcessMapper, reset restarts at
 * PassportProfile, and back or cancel from PassportProfile ends the host activity with
 * RESULT_CANCELED.
 */
package ru.evtatia.sdk.auth.router.account

import android.app.Activity
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import ru.evtatia.sdk.auth.api.Process
import ru.evtatia.sdk.auth.api.registrationV2.domain.RegistrationProcess
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.ProcessMapper
import ru.evtatia.sdk.auth.router.auth.DefaultNavigationActions

/**
 * Navigation actions to use in the account section of the auth flow.
 *
 * @property navController navigation controller
 * @property processMapper mapper that maps [process][Process] to route
 * @property activity activity to control navigation when [back] and [cancelProcess] called
 */
internal class AccountNavigationActions(
    private val navController: NavHostController,
    private val processMapper: ProcessMapper,
    private val activity: Activity?
) : DefaultNavigationActions {

    /**
     * On PassportProfile, back cancels the activity instead of popping. On any other destination,
     * or when there is no current destination, it pops one entry.
     */
    override fun back() {
        if (navController.currentDestination?.hasRoute<AuthRoute.PassportProfile>() == true) {
            cancelProcess()
        } else {
            navController.popBackStack()
        }
    }

    /**
     * With a null activity both calls are skipped and nothing happens.
     */
    override fun cancelProcess() {
        activity?.setResult(Activity.RESULT_CANCELED)
        activity?.finish()
    }

    override fun navigate(process: Process, currentRoute: AuthRoute) {
        navController.navigate(
            route = processMapper.toRoute(process),
            builder = navigateWithPopUpRegistration(currentRoute)
        )
    }

    /**
     * The new PassportProfile has isAddedToBackStack false, so the next navigate from it pops it
     * inclusively and it does not stay under the following screen.
     */
    override fun reset() {
        navController.navigate(
            route = AuthRoute.PassportProfile(null, isAddedToBackStack = false),
            builder = resetBackStack()
        )
    }

    override fun navigate(registrationProcess: RegistrationProcess, currentRoute: AuthRoute) {
        navController.navigate(
            route = processMapper.toRoute(registrationProcess),
            builder = navigateWithPopUp(currentRoute)
        )

    }
}

/**
 * Pops up to destination id 0 before the reset navigation adds its route.
 */
private fun resetBackStack(): NavOptionsBuilder.() -> Unit = {
    popUpTo(0)
}

/**
 * Example: leaving a route whose isAddedToBackStack is false pops it and everything above it, so
 * back from the new screen skips it. With true, nothing is popped.
 */
private fun navigateWithPopUp(currentRoute: AuthRoute): NavOptionsBuilder.() -> Unit = {
    if (!currentRoute.isAddedToBackStack) {
        popUpTo(currentRoute) {
            inclusive = true
        }
    }
}

/**
 * Same popping rule as navigateWithPopUp, used for Process navigation.
 */
private fun navigateWithPopUpRegistration(currentRoute: AuthRoute): NavOptionsBuilder.() -> Unit = {
    if (!currentRoute.isAddedToBackStack) {
        popUpTo(currentRoute) {
            inclusive = true
        }
    }
}
