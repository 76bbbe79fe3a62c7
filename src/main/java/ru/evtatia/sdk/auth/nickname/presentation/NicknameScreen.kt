/*
 * Renders the nickname entry screen: a top bar with a back arrow, a scrolling title and text
 * field, and a submit button held at the bottom. NicknameScreen connects the notice channel to a
 * snackbar host and passes layout to ContentState. ContentState edits a local copy of the nickname
 * and reports each accepted edit through onNicknameChanged. The button's enabled flag and both
 * progress flags come from the passed state, so the caller must send updated state back for the
 * button to react to typing.
 */
package ru.evtatia.sdk.auth.nickname.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.C
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource

import buttons.BottomButton

import kotlin.coroutines.f

import kotlinx.coroutines.channels.ReceiveChannel

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.YmTheme
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeContainer
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeState
import ru.evtatia.sdk.marchcompose.extensions.observe

import textfield.TextField

@Composable
fun NicknameScreen(
    state: NicknameUiState.Content,
    notices: ReceiveChannel<Notice>,
    title: String,
    onNicknameChanged: (String) -> Unit,
    onActionClick: () -> Unit,
    onBack: () -> Unit
) {
    // Created once and shared by the notice state and the Scaffold's snackbar host, so notices
    // appear in this screen's own host.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = rememberNoticeState(snackbarHostState)
    // Every incoming notice is shown in the screen's notice host
    observe(notices) { notice -> notice.show(noticeState) }
    Scaffold(
        modifier = Modifier.C(),
        topBar = {
            f(
                text = "",
                onBackPressed = onBack,
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
        },
        snackbarHost = { NoticeContainer(it, noticeState) },
        backgroundColor = YmTheme.colors.background
    ) { padding ->
        Box(modifier = Modifier.padding(padding)) {
            // The Scaffold padding is applied to the Box so the content starts below the top bar.
            ContentState(
                content = state,
                title = title,
                onNicknameChanged = onNicknameChanged,
                onActionClick = onActionClick
            )
        }
    }
}

@Composable
@Suppress("LongMethod")
private fun ContentState(
    content: NicknameUiState.Content,
    title: String,
    onNicknameChanged: (String) -> Unit,
    onActionClick: () -> Unit
) {
    // Seeded once from content.nickname. Because remember has no key, later changes to
    // content.nickname do not reset what the field shows.
    val nicknameState = remember { mutableStateOf(content.nickname) }
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives this scrolling column all the height left over after the button. That
        // keeps BottomButton at the bottom while the title and field scroll.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            Text(
                modifier = Modifier
                    .padding(horizontal = YmTheme.dimensions.contentPadding)
                    .testTag("NicknameScreenTestTags.titleText"),
                text = title,
                style = YmTheme.typography.h1
            )
            TextField(
                modifier = Modifier
                    .padding(
                        start = YmTheme.dimensions.contentPadding,
                        top = YmTheme.dimensions.internalItemSpacing,
                        end = YmTheme.dimensions.contentPadding
                    )
                    .testTag("NicknameScreenTestTags.nicknameInput"),
                value = nicknameState.value,
                onValueChange = { nickname ->
                    if (nickname.length <= NICKNAME_MAX_LENGTH) {
                        // An edit longer than NICKNAME_MAX_LENGTH is dropped whole. For example,
                        // pasting text that would reach 101 characters leaves the field at its old
                        // value, and no callback fires.
                        nicknameState.value = nickname
                        onNicknameChanged(nickname)
                    }
                },
                label = stringResource(id = R.string.auth_nickname_input_label),
                enable = !content.isProgress,
                isError = false
            )
        }
        // Enabled only when the state's nickname, not the local field copy, is non-empty, so it
        // follows what the caller sends back after onNicknameChanged. While isProgress is true,
        // the field is disabled and the button shows progress.
        BottomButton(
            modifier = Modifier
                .padding(
                    start = YmTheme.dimensions.contentPadding,
                    top = YmTheme.dimensions.sectionSpacing,
                    end = YmTheme.dimensions.contentPadding,
                    bottom = YmTheme.dimensions.contentPadding
                )
                .fillMaxWidth()
                .testTag("NicknameScreenTestTags.submitButton"),
            inProgress = content.isProgress,
            text = stringResource(id = R.string.auth_nickname_action_text),
            enabled = content.nickname.isNotEmpty(),
            onClick = onActionClick
        )
    }
}

/**
 * Counted in String.length, which is UTF-16 code units, so a character outside the Basic
 * Multilingual Plane uses two of the 100.
 */
@Suppress("MagicNumber")
private const val NICKNAME_MAX_LENGTH = 100
