/*
 * Shows a confirmation dialog styled as destructive, with a title from the caller and a message
 * and button labels from fixed string resources. Clicks are forwarded unchanged to the caller's
 * callbacks, and the dialog holds no state. The preview composes the dialog only while a
 * remembered flag is set. Dismissing the dialog clears that flag.
 */
package ru.evtatia.sdk.auth.passport.presentation.alertDialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.GuiComposeTheme
import ru.evtatia.sdk.guiCompose.theme.GuiTheme
import ru.evtatia.sdk.guiCompose.views.buttons.GuiButton
import ru.evtatia.sdk.guiCompose.views.dialogs.GuiMessageDialog

/**
 * The title is the only text the caller controls. Unlike OpenSocialAccountDialog, this dialog sets
 * isDestructive instead of isCentered and passes an explicit title.
 */
@Composable
fun UnbindSocialAccountDialog(
    title: String,
    onPositiveClick: () -> Unit,
    onDismissRequest: () -> Unit
) {
    GuiMessageDialog(
        title = title,
        description = stringResource(
            R.string.auth_unbind_social_account_dialog_message
        ),
        positiveButtonText = stringResource(
            R.string.auth_unbind_social_account_dialog_action_positive
        ),
        negativeButtonText = stringResource(
            R.string.auth_unbind_social_account_dialog_action_negative
        ),
        isDestructive = true,
        onPositiveClick = onPositiveClick,
        onDismissRequest = onDismissRequest
    )
}

@Preview
@Composable
private fun UnbindSocialAccountDialogPreview() {
    // The flag is remembered across recompositions and starts false, so only the trigger button
    // shows until it is tapped.
    var showDialog by remember { mutableStateOf(false) }
    GuiComposeTheme {
        Scaffold {
            Box(
                modifier = Modifier
                    .padding(it)
                    .fillMaxWidth()
                    .background(color = GuiTheme.colors.background),
                contentAlignment = Alignment.Center,
            ) {
                GuiButton(
                    "Показать диалог",
                    onClick = { showDialog = true }
                )
            }
        }

        // Dismissing resets the flag, which removes the dialog. The empty positive callback leaves
        // the flag unchanged.
        if (showDialog) {
            UnbindSocialAccountDialog(
                title = "title",
                onPositiveClick = { },
                onDismissRequest = { showDialog = false }
            )
        }
    }
}
