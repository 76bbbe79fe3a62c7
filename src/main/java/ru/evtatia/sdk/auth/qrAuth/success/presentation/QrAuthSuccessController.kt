/*
 * Bridges the QR-auth success store to its Compose screen. Effects and notices from the store are
 * collected here: a CloseScreen effect sets RESULT_OK on the hosting activity and then finishes
 * it, and each store notice is turned into an error Notice. That Notice is sent through a
 * remembered channel that the screen drains. Both the screen's onBack and the system back press
 * send the same Close action to the store instead of finishing the activity directly.
 */
package ru.evtatia.sdk.auth.qrAuth.success.presentation

import android.app.Activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.BackHandler

import kotlinx.coroutines.channels.Channel

import ru.evtatia.sdk.auth.QrAuthConfig
import ru.evtatia.sdk.auth.R_2
import ru.evtatia.sdk.auth.qrAuth.success.QrAuthSuccess
import ru.evtatia.sdk.march.MarchStore
import ru.evtatia.sdk.marchcompose.extensions.collectEffect
import ru.evtatia.sdk.guiCompose.views.notice.Notice

@Composable
fun QrAuthSuccessController(
    viewModel: MarchStore<QrAuthSuccess.State, QrAuthSuccess.Action, QrAuthSuccess.Effect>,
    config: QrAuthConfig?
) {
    val context = LocalContext.current
    // This value is nullable: outside an Activity host, setResult and finish are skipped without
    // error.
    val activity: Activity? = LocalActivity.current

    // remember keeps one channel across recompositions so sender and screen share it; its default
    // capacity is rendezvous, so send suspends until the screen receives.
    val errors = remember { Channel<Notice>() }

    viewModel.effects.collectEffect {
        when (it) {
            QrAuthSuccess.Effect.CloseScreen -> {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
    }
    // The incoming notice value is ignored, so every notice produces the same default-text error.
    viewModel.notices.collectEffect {
        // error notice with the default error text
        errors.send(com.galdelia.android.a_2.x(R_2.string.auth_default_error, context, "getString(...)"))
    }

    QrAuthSuccessScreen(
        notices = errors,
        config = config,
        onBack = { viewModel.accept(QrAuthSuccess.Action.Close) }
    )

    BackHandler(onBack = { viewModel.accept(QrAuthSuccess.Action.Close) })
}
