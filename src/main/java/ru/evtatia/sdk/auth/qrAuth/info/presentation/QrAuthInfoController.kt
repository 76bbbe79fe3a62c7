/*
 * Links the QR-authorization info screen to its store: store states become UI state, taps and the
 * system back press become actions, and info loading starts once. Close and failure effects queue
 * a decline job with WorkManager before the activity finishes or the caller's failure callback
 * runs, while success only calls its callback. Each store error becomes one generic notice on a
 * channel the screen reads.
 */
package ru.evtatia.sdk.auth.qrAuth.info.presentation

import android.app.Activity

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

import kotlinx.coroutines.channels.Channel

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.qrAuth.QrAuthDeclineWorker
import ru.evtatia.sdk.auth.qrAuth.info.QrAuthInfo
import ru.evtatia.sdk.auth.qrAuth.navigation.QrAuthRoute
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.Store
import ru.evtatia.sdk.marchcompose.extensions.ObserveEffect
import ru.evtatia.sdk.marchcompose.extensions.collectAsState

@Composable
internal fun QrAuthInfoController(
    viewModel: Store<QrAuthInfo.Action, QrAuthInfo.State, QrAuthInfo.Effect>,
    route: QrAuthRoute.AuthInfo,
    config: Config,
    resourceMapper: ResourceMapper,
    showFailureScreen: (failure: Failure) -> Unit,
    showSuccessScreen: () -> Unit
) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    // Remembered so the screen and the errors observer share one channel across recompositions.
    val errorsNoticeChannel = remember {
        Channel<Notice>()
    }

    // Ставит в очередь воркер, отклоняющий запрос QR-авторизации
    fun enqueueDeclineWorker() {
        // The access token goes under the logoutToken key and the API host under logoutBaseURL, so
        // the job carries everything it needs apart from this screen.
        val workRequest = OneTimeWorkRequestBuilder<QrAuthDeclineWorker>()
            .setInputData(
                workDataOf(
                    "processId" to route.processId,
                    "applicationUserAgent" to config.applicationUserAgent,
                    "logoutToken" to config.accessToken,
                    "logoutBaseURL" to config.apiHost,
                    "isDebugMode" to config.isDebugMode
                )
            )
            .build()
        WorkManager.getInstance(context).enqueue(workRequest)
    }

    ObserveEffect(viewModel.effects) {
        when (it) {
            is QrAuthInfo.Effect.CloseScreen -> {
                // Closing declines the pending request and then reports RESULT_CANCELED, but with
                // no activity attached only the decline is queued.
                enqueueDeclineWorker()
                if (activity != null) {
                    activity.setResult(Activity.RESULT_CANCELED)
                    activity.finish()
                }
            }

            is QrAuthInfo.Effect.ShowFailureScreen -> {
                // A failure also declines the request before the caller shows the failure screen,
                // while success queues nothing.
                enqueueDeclineWorker()
                showFailureScreen.invoke(it.failure)
            }

            is QrAuthInfo.Effect.ShowSuccessScreen -> {
                showSuccessScreen.invoke()
            }
        }
    }

    // Every error, whatever it holds, shows the same default error text.
    ObserveEffect(viewModel.errors) {
        errorsNoticeChannel.send(
            Notice.error(context.getString(R.string.auth_default_error))
        )
    }

    // The screen shows Progress until the store emits, and each state after that is mapped through
    // the resource mapper.
    val uiState by collectAsState(
        viewModel.states,
        QrAuthInfoUiState.Progress
    ) { it.mapToUiState(resourceMapper) }

    QrAuthInfoScreen(
        state = uiState,
        notices = errorsNoticeChannel,
        config = config.qrAuthConfig,
        onBack = {
            viewModel.accept(QrAuthInfo.Action.Close)
        },
        onAcceptClick = {
            viewModel.accept(QrAuthInfo.Action.Accept(route.processId))
        },
        onDenyClick = {
            viewModel.accept(QrAuthInfo.Action.Deny)
        },
        onLoadInfoClick = {
            viewModel.accept(QrAuthInfo.Action.LoadInfo(route.processId))
        }
    )

    // System back sends the same Close action as the screen's onBack, so both end up in one store
    // path.
    BackHandler(
        onBack = {
            viewModel.accept(QrAuthInfo.Action.Close)
        }
    )

    // Keyed on Unit, so the first load runs once on entering composition, and the retry button
    // sends the same action.
    LaunchedEffect(Unit) {
        viewModel.accept(QrAuthInfo.Action.LoadInfo(route.processId))
    }
}
