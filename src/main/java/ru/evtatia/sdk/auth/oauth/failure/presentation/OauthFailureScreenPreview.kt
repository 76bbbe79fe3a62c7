/*
 * Renders the failure screen in the IDE preview in both night and day modes. It uses no-op
 * callbacks and an empty channel, so no notices ever appear.
 */
package ru.evtatia.sdk.auth.oauth.failure.presentation

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.channels.Channel

@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO)
@Composable
private fun OauthFailureScreenPreview() {
    OauthFailureScreen(
        state = OauthFailureUiState.Content,
        notices = remember { Channel() },
        onActionClick = {},
        onBack = {}
    )
}
