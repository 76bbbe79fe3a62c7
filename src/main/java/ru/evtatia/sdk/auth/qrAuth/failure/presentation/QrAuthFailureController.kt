/*
 * Shows the QR-auth failure screen and connects it to a March store. User taps and the system back
 * button become store actions. Store effects end the hosting activity with a result code, and
 * store exceptions become error notices. State from the store is mapped to a UI state that starts
 * from the failure carried by the route, so the first frame already has content.
 */
package ru.evtatia.sdk.auth.qrAuth.failure.presentation

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.qrAuth.failure.QrAuthFailureContract
import ru.evtatia.sdk.auth.qrAuth.navigation.QrAuthRoute
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.MarchStore
import ru.evtatia.sdk.marchcompose.extensions.collectAsState
import ru.evtatia.sdk.marchcompose.extensions.handle

@Composable
fun QrAuthFailureController(
    viewModel: MarchStore<QrAuthFailureContract.State, QrAuthFailureContract.Action, QrAuthFailureContract.Effect>,
    route: QrAuthRoute.AuthFailure
) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    // This is remembered so the same channel survives recomposition. It is the only link from the
    // exception handler below to the screen's notice display.
    val notices = remember { Channel<Notice>() }
    viewModel.effects.handle { effect ->
        when (effect) {
            QrAuthFailureContract.Effect.CloseScreen -> {
                // If there is no activity, no result is set and nothing closes.
                activity?.setResult(Activity.RESULT_CANCELED)
                activity?.finish()
            }
            QrAuthFailureContract.Effect.ShowScanScreen -> {
                // result code telling the caller to open the scan screen again
                activity?.setResult(200)
                activity?.finish()
            }
        }
    }

    viewModel.exceptions.handle {
        notices.send(Notice.error(context.getString(R.string.auth_default_error)))
    }

    // Until the store emits, the screen shows the route's failure.
    val content = viewModel.state.collectAsState(QrAuthFailureUiState.Content(route.failure)) {
        it.mapToUiState(initialFailure = route.failure)
    }

    QrAuthFailureScreen(
        state = content.value,
        notices = notices,
        onBack = { viewModel.accept(QrAuthFailureContract.Action.Close) },
        onRetryScan = { viewModel.accept(QrAuthFailureContract.Action.RetryScan) },
    )
    BackHandler {
        viewModel.accept(QrAuthFailureContract.Action.Close)
    }

}
