/*
 * Two previews of the terms screen that differ only in the progress flag, one with the button in
 * progress and one without. Each uses the preview config and a remembered channel that nothing
 * ever sends to, so no notice appears. Their callbacks are remembered empty lambdas.
 */
package ru.evtatia.sdk.auth.acceptTerms.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview

import kotlinx.coroutines.channels.Channel

import ru.evtatia.sdk.auth.ui.compose.getPreviewConfigWebbankir
import ru.evtatia.sdk.guiCompose.views.notice.NoticeFactory

@Preview(showBackground = true)
@Composable
private fun AcceptTermsScreenProgressPreview() {
    // remember keeps one channel instance for the preview's composition instead of creating a new
    // one on each recomposition.
    val notices = remember { Channel<NoticeFactory>() }
    AcceptTermsScreen(
        content = AcceptTermsUiState.Content(
            isProgress = true
        ),
        notices = notices,
        config = getPreviewConfigWebbankir(),
        onBack = remember { {} },
        onActionClick = remember { {} }
    )
}

@Preview(showBackground = true)
@Composable
private fun AcceptTermsScreenContentPreview() {
    val notices = remember { Channel<NoticeFactory>() }
    AcceptTermsScreen(
        content = AcceptTermsUiState.Content(
            isProgress = false
        ),
        notices = notices,
        config = getPreviewConfigWebbankir(),
        onBack = remember { {} },
        onActionClick = remember { {} }
    )
}
