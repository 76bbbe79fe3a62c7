/*
 * Connects the password-finish screen to its store. Button clicks and back presses either become
 * store actions or end the activity, and store effects drive navigation or set the activity
 * result. The ShowLogin effect either resets the auth navigation or starts the auth flow as a
 * separate activity, whose result returns to the store as CloseWithResult or CancelLogin. Store
 * exceptions are pushed into a notice channel that the screen consumes. Analytics for the route's
 * process type are sent once, when the composable enters composition.
 */
package ru.evtatia.sdk.auth.password.finish.presentation

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.EvtaTiaAuth
import ru.evtatia.sdk.auth.password.finish.PasswordFinish
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.DefaultNavigationActions
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.MarchStore
import ru.evtatia.sdk.marchcompose.extensions.asState
import ru.evtatia.sdk.marchcompose.extensions.effect

@Composable
fun PasswordFinishController(
    viewModel: MarchStore<PasswordFinish.Action, PasswordFinish.State, PasswordFinish.Effect>,
    route: AuthRoute.PasswordFinish,
    config: Config,
    navigationActions: DefaultNavigationActions
) {
    val context = LocalContext.current
    val activity = LocalActivity.current

    // Remembered so that one channel survives recomposition, since the screen reads its notices
    // from this same instance.
    val channel =
        remember { Channel<Notice>() }

    // An OK result without data sends no action and leaves the screen unchanged; any other result
    // code cancels the login.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data != null) {
                viewModel.send(PasswordFinish.Action.CloseWithResult(result.data!!))
            }
        } else {
            viewModel.send(PasswordFinish.Action.CancelLogin)
        }
    }

    viewModel.effects.effect {
        when (this) {
            PasswordFinish.Effect.ShowLogin -> {
                // WEBBANKIR re-enters login through this navigation graph, while other products
                // launch the auth activity with the config copied to the LOGIN process type.
                if (config.productType == Config.ProductType.WEBBANKIR) {
                    navigationActions.reset()
                } else {
                    val intent = EvtaTiaAuth.auth(
                        context,
                        config.copy(processType = Config.ProcessType.LOGIN)
                    )
                    launcher.launch(intent)
                }
            }

            is PasswordFinish.Effect.FinishWithResult -> {
                activity.finishProcess(this.data)
            }
        }
    }

    // Any failure reported by the store is shown as the default error notice
    viewModel.exceptions.effect {
        channel.send(com.galdelia.android.a_2.x(R.string.auth_default_error, context, "getString(...)"))
    }

    // Until the store emits a state, the screen shows PasswordFinishUiState.Login, and each later
    // state is mapped through mapToUiState.
    PasswordFinishScreen(
        state = viewModel.states.asState(PasswordFinishUiState.Login) { it.mapToUiState() }.value,
        actionChannel = channel,
        onBackClick = {
            activity.finishProcess()
        },
        onLoginClick = {
            viewModel.send(PasswordFinish.Action.Login)
        }
    )

    // System back ends the activity exactly like the on-screen back button, with no result data.
    BackHandler {
        activity.finishProcess()
    }

    // Keyed on Unit, so it runs once per entry into composition and not on recomposition.
    LaunchedEffect( Unit ) {
        viewModel.send(PasswordFinish.Action.SendAnalyticsForScreen(processType = route.processType))
    }
}

/**
 * Does nothing when there is no activity; otherwise it sets the result with the given data, null
 * by default, and then finishes.
 */
private fun Activity?.finishProcess(data: Intent? = null) {
    if (this != null) {
        setResult(100, data)
        finish()
    }
}
