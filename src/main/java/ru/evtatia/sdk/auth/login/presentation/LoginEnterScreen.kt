/*
 * Draws the login entry form: a top bar with a back action, a single-line text field with an email
 * keyboard inside a scrollable area, and an action button below it. The caller passes in a
 * LoginEnterUiState.Content snapshot and callbacks. Typed text is kept in local state and also
 * sent out through onLoginChanged. While isProgress is true, the field is locked and the button
 * shows its progress state. Notices come in on a Flow and are shown by a controller tied to the
 * same SnackbarHostState that the Scaffold's NoticeHost displays.
 */
package ru.evtatia.sdk.auth.login.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import kotlinx.coroutines.flow.Flow
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.GuiTheme
import ru.evtatia.sdk.guiCompose.views.buttons.ActionButton
import ru.evtatia.sdk.guiCompose.views.form.TextInput
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.guiCompose.views.notice.NoticeHost
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeController
import ru.evtatia.sdk.guiCompose.views.topbar.TopBar
import ru.evtatia.sdk.marchcompose.extensions.collectAsEffect
import androidx.compose.ui.res.stringResource

/**
 * Holds no view model. Every change leaves through the three callbacks, and the screen redraws
 * only when the caller passes a new content.
 */
@Composable
internal fun LoginEnterScreen(
    content: LoginEnterUiState.Content,
    notices: Flow<Notice>,
    onBack: () -> Unit,
    onLoginChanged: (String) -> Unit,
    onActionClick: () -> Unit,
) {
    // Remembered so the host and its queue survive recomposition. The controller below and
    // NoticeHost must share this one instance, or notices would never reach the screen.
    val noticeState = remember { SnackbarHostState() }

    val noticeController = rememberNoticeController(noticeState)

    // Each notice shows itself through the controller. Collection stays tied to this composition,
    // so notices sent while the screen is not shown are not collected here.
    notices.collectAsEffect { notice ->
        notice.show(noticeController)
    }

    // This is seeded from content.login only on the first composition, because remember has no
    // key. A later content with a different login does not reset what the user has typed.
    var login by remember {
        mutableStateOf(content.login)
    }

    // imePadding moves the whole scaffold up by the keyboard height, so the action button stays
    // above the on-screen keyboard.
    Scaffold(
        modifier = Modifier.imePadding(),
        topBar = {
            TopBar(
                title = stringResource(R.string.auth_login_enter_screen_title),
                onBack = onBack,
            )
        },
        backgroundColor = GuiTheme.colors.background,
        snackbarHost = {
            NoticeHost(
                noticeState,
                noticeController,
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.Top,
        ) {
            // weight(1f) gives this column all the height the button does not use. That pins the
            // button to the bottom, and only the field area scrolls.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
            ) {
                val horizontalPadding = GuiTheme.dimens.horizontalSpace
                // Each keystroke updates the local value first, so the field responds at once, and
                // then reports the text to the caller.
                TextInput(
                    value = login,
                    onValueChange = {
                        login = it
                        onLoginChanged(it)
                    },
                    label = stringResource(R.string.auth_login_enter_input_label),
                    modifier = Modifier
                        .padding(
                            start = horizontalPadding,
                            end = horizontalPadding,
                        ),
                    enabled = !content.isProgress,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    singleLine = true,
                )
            }

            // The enabled state reads content.login, not the local field value. The button is
            // enabled only once the caller sends back a non-empty login.
            ActionButton(
                text = stringResource(R.string.auth_login_enter_action_text),
                modifier = Modifier
                    .padding(
                        start = GuiTheme.dimens.horizontalSpace,
                        top = GuiTheme.dimens.verticalSpace,
                        end = GuiTheme.dimens.horizontalSpace,
                        bottom = GuiTheme.dimens.horizontalSpace,
                    )
                    .fillMaxWidth(),
                inProgress = content.isProgress,
                enabled = content.login.isNotEmpty(),
                onClick = onActionClick,
            )

        }
    }
}
