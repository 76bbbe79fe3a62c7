/*
 * Shows a modal bottom sheet with an explanation text and one button that opens the support
 * feedback form in an external browser. The caller owns the sheet state and decides when the sheet
 * is shown. The button first calls onDismiss and then fires an ACTION_VIEW intent for
 * FEEDBACK_URL, whose host comes from getBaseHost(). If no activity can handle the intent, an
 * error Notice is offered to the caller's notices channel. A private preview wires a local flag, a
 * sheet state and a channel the way a caller would.
 */
package ru.evtatia.sdk.auth.passport.presentation.bottomSheets

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import buttons.ActionButton
import kotlinx.coroutines.channels.Channel
import notice.Notice
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.getBaseHost
import ru.evtatia.sdk.guiCompose.theme.AppThemeWrapper
import ru.evtatia.sdk.guiCompose.theme.YmTheme
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.YmModalBottomSheet
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.hideBottomSheet

/** Адрес формы обратной связи службы поддержки. */
private val FEEDBACK_URL = "https://forms.${getBaseHost()}/form/novyj-centr-avtorizacii-reshenie-problem"

/**
 * The sheet is drawn whenever this is composed, so the caller controls visibility by including or
 * dropping it and chooses what onDismiss does.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmailTechnicalSupportBottomSheet(
    data: EmailTechnicalSupportBottomSheetData,
    sheetState: SheetState,
    notices: Channel<Notice>,
    onDismiss: () -> Unit
) {
    // Read during composition, because the click lambda runs outside composition and still needs a
    // Context to start the activity and load the error string.
    val context = LocalContext.current
    YmModalBottomSheet(
        sheetState = sheetState,
        onDismissRequest = onDismiss
    ) {
        Text(
            text = data.explanationText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = YmTheme.paddings.medium,
                    top = YmTheme.paddings.medium,
                    end = YmTheme.paddings.medium,
                    bottom = YmTheme.paddings.medium
                ),
            style = YmTheme.textStyles.bodyAccentOverline.copy(color = YmTheme.colors.textSecondary)
        )

        // The button has no top padding, so the gap below the text is just the text's medium
        // bottom padding.
        ActionButton(
            text = stringResource(R.string.auth_email_confirm_support_button),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = YmTheme.paddings.medium,
                    end = YmTheme.paddings.medium,
                    bottom = YmTheme.paddings.medium
                )
        ) {
            // Dismissal is requested before the browser opens, so the sheet goes away both when
            // the form opens and when opening fails.
            onDismiss()
            // Открываем форму обратной связи в браузере; если браузера нет, показываем уведомление
            try {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    this.data = Uri.parse(FEEDBACK_URL)
                }
                // Throws ActivityNotFoundException when nothing on the device handles a view
                // intent for this URL. Only that exception is caught below.
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                val message = context.getString(R.string.auth_error_no_browser)
                // trySend does not suspend, so it can be called from the click handler. Its result
                // is ignored.
                notices.trySend(Notice.error(message))
            }
        }
    }
}

/**
 * Tapping the button sets the flag, which composes the sheet. Dismissing the sheet runs
 * hideBottomSheet and clears the flag afterwards.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun EmailTechnicalSupportBottomSheetPreview() {
    var showBottomSheet by remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState()
    val coroutineScope = rememberCoroutineScope()
    // Remembered so the same channel is passed to the sheet on every recomposition.
    val notices = remember { Channel<Notice>() }

    AppThemeWrapper(isDarkTheme = false) {
        Scaffold { paddingValues ->
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(YmTheme.colors.background),
                contentAlignment = Alignment.Center
            ) {
                // Кнопка, которая поднимает шторку
                ActionButton(text = "Показать шторку") {
                    showBottomSheet = true
                }
            }
        }

        if (showBottomSheet) {
            EmailTechnicalSupportBottomSheet(
                data = EmailTechnicalSupportBottomSheetData(
                    explanationText = stringResource(R.string.auth_password_recovery_dialog_title)
                ),
                sheetState = sheetState,
                notices = notices,
                onDismiss = {
                    // Скрываем шторку и после этого убираем её из композиции
                    hideBottomSheet(sheetState, coroutineScope) {
                        showBottomSheet = false
                    }
                }
            )
        }
    }
}
