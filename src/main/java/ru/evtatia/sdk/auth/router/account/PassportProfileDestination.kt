/*
 * Builds the passport profile screen. It decodes AuthRoute.PassportProfile, turns its numeric
 * process code into an optional ProcessType, and builds a per-screen factory from the route's
 * account, the success message, and the component's interactor and analytics logger. The resulting
 * RuntimeViewModel goes to PassportProfileController with a callback that opens the nickname
 * screen. Whether that navigation removes the profile entry depends on the route's
 * isAddedToBackStack flag.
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
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.di.account.AccountEntryActivityComponent
import ru.evtatia.sdk.auth.passport.impl.PassportProfileViewModelFactory
import ru.evtatia.sdk.auth.passport.presentation.PassportProfileController
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.RuntimeViewModel

/**
 * Destination handler for passport profile screen.
 */
internal class PassportProfileDestination(
    private val config: Config,
    private val remoteConfig: RemoteConfig,
    private val resultData: ResultData,
    private val resourceMapper: ResourceMapper,
    private val navigationActions: DefaultNavigationActions,
    private val navController: NavController,
    private val component: AccountEntryActivityComponent
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val route = remember { backStackEntry.toRoute<AuthRoute.PassportProfile>() }
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "CompositionLocal LocalViewModelStoreOwner not present"
        }
        // Non-positive codes mean no process type
        val processType = route.processTypeCode
            .takeIf { it > 0 }
            ?.let { ProcessType.entries[it] }
        // A positive process code above is used directly as an index into ProcessType.entries, so
        // 2 selects the third entry; a code equal to or above the entry count throws
        // IndexOutOfBoundsException.
        val factory = PassportProfileViewModelFactory(
            resultData,
            component.passportProfileInteractor,
            component.passportProfileAnalyticsLogger,
            route.account,
            route.successMessage,
            processType,
        )
        // A new factory is built on each composition, but the provider consults it only when
        // nothing is stored under "PassportProfile". An existing instance therefore keeps the
        // account and message it was created with.
        val controller = ViewModelProvider(viewModelStoreOwner.viewModelStore, factory)
            .get("PassportProfile", RuntimeViewModel::class.java)
        // The navigation callback is keyed on both navController and route, so it is rebuilt only
        // when either of them changes.
        PassportProfileController(
            controller,
            route,
            config,
            remoteConfig,
            resultData,
            resourceMapper,
            navigationActions,
            remember(navController, route) {
                { nickname: String ->
                    navigateToNickname(
                        navController = navController,
                        route = route,
                        nickname = nickname
                    )
                }
            },
        )
    }

    companion object {
        private fun NavOptionsBuilder.applyPassportProfileNavOptions(route: AuthRoute.PassportProfile) {
            // Only a profile opened as a replacement (flag false) removes itself; when the flag is
            // true the profile entry stays below the nickname screen and back returns to it.
            if (!route.isAddedToBackStack) {
                popUpTo(route) {
                    inclusive = true
                }
            }
        }

        private fun navigateToNickname(
            navController: NavController,
            route: AuthRoute.PassportProfile,
            nickname: String
        ) {
            // Passes the chosen nickname into the new route, with the options above deciding
            // whether the current profile entry survives.
            navController.navigate(AuthRoute.Nickname(nickname, false)) {
                applyPassportProfileNavOptions(route)
            }
        }
    }
}
