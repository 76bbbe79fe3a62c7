/*
 * Android Studio preview of NicknameScreen with a state that is not in progress and holds "John",
 * so both the field and the submit button are enabled. All callbacks do nothing.
 */
package ru.evtatia.sdk.auth.nickname.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import kotlinx.coroutines.channels.Channel

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.views.notice.Notice

@Preview
@Composable
private fun NicknameScreenPreview() {
    // Nothing is ever sent on this channel, so no notices appear. remember keeps one channel
    // across recompositions.
    val notices = remember { Channel<Notice>() }
    NicknameScreen(
        state = NicknameUiState.Content(
            isProgress = false,
            nickname = "John"
        ),
        notices = notices,
        title = stringResource(id = R.string.auth_nickname_title_change_name),
        onNicknameChanged = {},
        onActionClick = {},
        onBack = {}
    )
}
