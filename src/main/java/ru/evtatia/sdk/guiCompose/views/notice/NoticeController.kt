/*
 * Shows one snackbar notice at a time on the given host state and runs an optional action when the
 * user taps the action button. Both public entry points feed `launchNotice`. It cancels the
 * previous show job, publishes the new notice type, then starts a coroutine that waits for the
 * snackbar result.
 */
package ru.evtatia.sdk.guiCompose.views.notice

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

public class NoticeController(
    private val hostState: SnackbarHostState,
    private val scope: CoroutineScope,
) {
    /**
     * Holds the type of the most recent notice as Compose state, so composables that read it
     * recompose on each new notice.
     */
    public val type: MutableState<Notice.NoticeType> =
        mutableStateOf(Notice.NoticeType.NORMAL)
    private var job: Job? = null

    public fun showAlert(
        text: String,
        actionLabel: String? = null,
        action: (() -> Unit)? = null
    ) {
        launchNotice(
            noticeType = Notice.NoticeType.ALERT,
            text = text,
            actionLabel = actionLabel,
            action = action
        )
    }

    public fun show(notice: Notice) {
        launchNotice(
            noticeType = notice.type,
            text = notice.text,
            actionLabel = notice.actionLabel,
            action = notice.action
        )
    }

    private fun launchNotice(
        noticeType: Notice.NoticeType,
        text: String,
        actionLabel: String?,
        action: (() -> Unit)?
    ) {
        // Cancelling the earlier job stops its pending `showSnackbar` call, so an old result can
        // no longer run its action.
        job?.cancel()
        // The type is set before the coroutine starts, so it already matches when the new snackbar
        // appears.
        type.value = noticeType

        job = scope.launch {
            // A notice with an action stays until it is dismissed or acted on, while one whose
            // label is null or "" times out.
            val duration = if (actionLabel.isNullOrEmpty()) SnackbarDuration.Short else SnackbarDuration.Indefinite
            when (hostState.showSnackbar(text, actionLabel, duration)) {
                SnackbarResult.Dismissed -> null
                SnackbarResult.ActionPerformed -> action?.invoke()
            }
        }
    }
}
