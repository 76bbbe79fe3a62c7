/*
 * Shows a modal sheet that asks the user to wait for confirmation and counts down to
 * state.estimation. Each tick of CountDownTimerManager writes a formatted remaining time into
 * timerText, and that state change recomposes the timer line. The timer's onFinish, the OK button
 * and the sheet's own dismissal all call the same onDismiss. Notices received from the channel are
 * shown through a snackbar host placed inside the sheet content.
 */
package ru.evtatia.sdk.auth.waitConfirm.presentation

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHostState
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.ReceiveChannel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.utils.CountDownTimerManager
import ru.evtatia.sdk.guiCompose.theme.GuiTheme
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.YmModalBottomSheet
import ru.evtatia.sdk.guiCompose.views.buttons.ActionButton
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeState
import ru.evtatia.sdk.marchcompose.extensions.CollectEffect

@Composable
internal fun WaitConfirmationScreen(
    state: WaitConfirmationUiState.Content,
    notices: ReceiveChannel<Notice>,
    sheetState: SheetState,
    onDismiss: () -> Unit,
) {
    // Captured here because onTick is a plain callback where the composable stringResource cannot
    // be called, so context.getString is used there instead.
    val context: Context = LocalContext.current
    // One host state is shared by noticeState and NoticeHost, so each received notice is shown in
    // the sheet.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = rememberNoticeState(snackbarHostState)
    CollectEffect(notices) { notice -> notice.show(noticeState) }
    // Starts empty, so the timer line renders with an empty value until the first tick.
    var timerText by remember { mutableStateOf("") }

    // onTick splits milliseconds with integer division, so partial seconds are dropped: 59999 ms
    // gives 59 seconds.
    CountDownTimerManager(
        onTick = { timeLeftMillis: Long ->
            val seconds: Long = timeLeftMillis / ONE_SECOND_MS
            val minutes: Long = seconds / ONE_MINUTE_S
            val remainingSeconds: Long = seconds % ONE_MINUTE_S
            timerText = if (minutes != 0L) {
                // Example: 125000 ms gives 125 seconds, so 2 minutes and 5 remaining seconds fill
                // this format.
                context.getString(R.string.auth_wait_confirmation_timer_minutes_seconds, minutes, remainingSeconds)
            } else {
                // Chosen once minutes reach zero; for example, 45000 ms shows only 45 seconds.
                context.getString(R.string.auth_wait_confirmation_timer_seconds, remainingSeconds)
            }
        },
        onFinish = onDismiss
    ).startTimerIfNeed(estimation = state.estimation)

    YmModalBottomSheet(
        sheetState = sheetState,
        onDismiss = onDismiss
    ) {
        Column(
            modifier = Modifier
                .padding(GuiTheme.padding.m)
        ) {
            Text(
                text = stringResource(R.string.auth_wait_confirmation_title),
                modifier = Modifier
                    .fillMaxWidth(),
                style = GuiTheme.typography.h3
            )
            Text(
                text = stringResource(R.string.auth_wait_confirmation_content),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = GuiTheme.padding.m
                    ),
                style = GuiTheme.typography.bodyM
            )
            // Reading timerText here makes each tick's new value appear in this line.
            Text(
                text = stringResource(R.string.auth_wait_confirmation_timer, timerText),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = GuiTheme.padding.s
                    ),
                style = GuiTheme.typography.bodyM
            )
        }
        // Sits outside the Column, so it carries its own side and bottom padding instead of the
        // Column's.
        ActionButton(
            text = stringResource(R.string.auth_wait_confirmation_ok),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = GuiTheme.padding.m,
                    end = GuiTheme.padding.m,
                    bottom = GuiTheme.padding.m
                ),
            onClick = onDismiss
        )
        // Composed inside the sheet's content after the button, so notices render within the
        // sheet.
        NoticeHost(snackbarHostState, noticeState)
    }
}

/**
 * Divisor that turns milliseconds into whole seconds in onTick.
 */
private const val ONE_SECOND_MS: Int = 1000

/**
 * Divisor and modulus that split seconds into minutes and remaining seconds.
 */
private const val ONE_MINUTE_S: Int = 60
