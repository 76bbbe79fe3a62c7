/*
 * Draws a consent screen that shows a user account, an application's title and its scope titles,
 * with allow and deny buttons, or else a progress spinner or a failure view with a retry action.
 * AuxTokenIssueScreen chooses which body to draw from the state subtype. It holds no business
 * logic: every user action goes straight out through the callbacks passed in. Notices arrive on a
 * separate stream. They are shown through one remembered snackbar host that the scaffold's
 * snackbar slot renders.
 */
package ru.evtatia.sdk.auth.auxToken.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import buttons.PrimaryButton
import buttons.SecondaryButton

import coil.compose.AsyncImage

import kotlinx.coroutines.channels.t_2

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.account.model.UserAccount
import ru.evtatia.sdk.auth.api.model.ApplicationInfo
import ru.evtatia.sdk.guiCompose.theme.YmTheme
import ru.evtatia.sdk.guiCompose.views.notice.NoticeFactory
import ru.evtatia.sdk.guiCompose.views.notice.NoticeHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeState
import ru.evtatia.sdk.marchcompose.extensions.CollectEffects

/**
 * The callers own all state and actions. Changing `state` recomposes the scaffold body, while the
 * top bar and the notice host stay in place.
 */
@Composable
internal fun AuxTokenIssueScreen(
    state: AuxTokenIssueUiState,
    notices: t_2<NoticeFactory>,
    onBack: () -> Unit,
    onAccess: () -> Unit,
    onDeny: () -> Unit,
    onRetry: () -> Unit,
) {
    // remember keeps one SnackbarHostState across recompositions. Both noticeState and NoticeHost
    // read this same instance, so a notice queued by the collector below is the one the host
    // displays.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = rememberNoticeState(snackbarHostState)
    // Each NoticeFactory that CollectEffects hands to the lambda shows itself through noticeState,
    // not through the snackbar host directly.
    CollectEffects(notices) { it.notice(noticeState) }
    Scaffold(
        modifier = androidx.compose.foundation.layout.b_2.C(Modifier),
        topBar = {
            kotlin.coroutines.g_2.f(
                title = "",
                navigationIcon = painterResource(R.drawable.ic_close_m),
                onNavigationClick = onBack,
            )
        },
        snackbarHost = {
            NoticeHost(snackbarHostState, noticeState)
        },
        backgroundColor = YmTheme.colors.background,
    ) { padding ->
        Column(Modifier
            .padding(padding)
            .fillMaxSize(),
        ) {
            // The when is used as a statement, so exactly one of these three bodies is drawn into
            // the column for a matching state.
            when (state) {
                is AuxTokenIssueUiState.Content -> ContentState(
                    content = state,
                    onAccess = onAccess,
                    onDeny = onDeny,
                )

                is AuxTokenIssueUiState.Progress -> ProgressState()

                is AuxTokenIssueUiState.Error -> ErrorState(
                    e = state,
                    onRetry = onRetry
                )
            }
        }
    }
}

/**
 * This is a ColumnScope extension so that weight is available. The inner column with weight(1f,
 * fill = true) takes all the height left over, which pins the two buttons to the bottom of the
 * parent column.
 */
@Composable
private fun ColumnScope.ContentState(
    content: AuxTokenIssueUiState.Content,
    onAccess: () -> Unit,
    onDeny: () -> Unit,
) {
    Column(
        Modifier
            .weight(1f, fill = true)
    ) {
        TitleText()
        UserAccountInfo(content.account)
        SubtitleText(content.applicationInfo)
    }
    // Both buttons read the same isIssuingToken flag in opposite ways. While it is true, the
    // primary button gets isLoading true and the secondary gets isActive false. When the flag
    // turns false, both switch back together.
    PrimaryButton(
        modifier = Modifier
            .padding(
                bottom = YmTheme.dimens.spaceM,
                start = YmTheme.dimens.spaceM,
                end = YmTheme.dimens.spaceM,
            )
            .fillMaxWidth(),
        isLoading = content.isIssuingToken,
        title = stringResource(R.string.auth_allow_access_positive_action),
        onClick = onAccess,
    )
    SecondaryButton(
        modifier = Modifier
            .padding(
                bottom = YmTheme.dimens.spaceM,
                start = YmTheme.dimens.spaceM,
                end = YmTheme.dimens.spaceM,
            )
            .fillMaxWidth(),
        title = stringResource(R.string.auth_allow_access_negative_action),
        onClick = onDeny,
        isActive = !content.isIssuingToken,
    )
}

@Composable
private fun ProgressState() {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            Modifier,
            color = YmTheme.colors.accent.primary
        )
    }
}

/**
 * Forwards the state's failure and onRetry as the action, labelled with the try-again string and
 * the close icon, padded horizontally by spaceM.
 */
@Composable
private fun ErrorState(
    e: AuxTokenIssueUiState.Error,
    onRetry: () -> Unit,
) {
    com.google.firebase.b_2.b(
        modifier = Modifier
            .padding(horizontal = YmTheme.dimens.spaceM)
            .fillMaxSize(),
        failure = e.failure,
        actionText = stringResource(R.string.auth_action_try_again),
        image = painterResource(R.drawable.ic_close_m),
        onAction = onRetry,
    )
}

@Composable
private fun TitleText() {
    Text(
        modifier = Modifier.padding(
            start = YmTheme.dimens.spaceM,
            end = YmTheme.dimens.spaceM,
            top = YmTheme.dimens.spaceM,
        ),
        text = stringResource(R.string.auth_allow_access_title),
        style = YmTheme.typography.title
    )
}

/**
 * Lays the avatar and the name out in one row, centered vertically, with spaceXL above to separate
 * it from the title.
 */
@Composable
private fun UserAccountInfo(userAccount: UserAccount) {
    Row(
        modifier = Modifier
            .padding(
                top = YmTheme.dimens.spaceXL,
                start = YmTheme.dimens.spaceM,
                end = YmTheme.dimens.spaceM,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The URL is loaded asynchronously. The same placeholder painter covers both the loading
        // time and a failed load. The image is cropped to fill avatarSize and clipped to a circle.
        // A null contentDescription marks the image as decorative.
        AsyncImage(
            model = userAccount.avatar.url,
            placeholder = painterResource(R.drawable.auth_ic_avatar_placeholder),
            error = painterResource(R.drawable.auth_ic_avatar_placeholder),
            contentScale = ContentScale.Crop,
            contentDescription = null,
            modifier = Modifier
                .clip(CircleShape)
                .size(YmTheme.dimens.avatarSize)
        )
        // A null displayName.title renders as empty text rather than failing.
        Text(
            modifier = Modifier
                .padding(
                    start = YmTheme.dimens.spaceM,
                    end = YmTheme.dimens.spaceM,
                ),
            text = userAccount.displayName.title ?: "",
            style = YmTheme.typography.body,
        )
    }
}

@Composable
private fun SubtitleText(
    applicationInfo: ApplicationInfo
) {
    // The scope titles are flattened across all scopes and appended after the formatted subtitle.
    // For example, scopes with titles [A, B] and [C] add "— A\n— B\n— C\n", which leaves a
    // trailing newline. With no scopes, only the subtitle is shown.
    Text(
        modifier = Modifier.padding(
            start = YmTheme.dimens.spaceM,
            end = YmTheme.dimens.spaceM,
            top = YmTheme.dimens.spaceL,
        ),
        // Every requested permission goes on its own line, prefixed with a dash
        text = stringResource(
            R.string.auth_allow_access_subtitle,
            applicationInfo.title
        ) + applicationInfo.scopes.flatMap { it.titles }
            .joinToString(separator = "", transform = { "— $it\n" }),
        style = YmTheme.typography.body
            .copy(
                color = YmTheme.colors.text.secondary,
            )
    )
}
