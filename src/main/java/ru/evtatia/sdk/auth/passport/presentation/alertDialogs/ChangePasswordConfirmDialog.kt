/*
 * Wraps the shared ConfirmationDialog with the change-password title, body and button labels read
 * from string resources, and adds a preview that opens it from a button. The dialog composable
 * keeps no state of its own, so the caller decides when it is shown and learns the user's choice
 * only through the two callbacks.
 */
package ru.evtatia.sdk.auth.passport.presentation.alertDialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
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
import ru.evtatia.sdk.guiCompose.theme.AppTheme
import ru.evtatia.sdk.guiCompose.theme.Themed
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.dialogs.ConfirmationDialog

/**
 * Both callbacks are forwarded unchanged. Hiding the dialog is the caller's job, usually by
 * clearing the flag that guards this call, as the preview below does.
 */
@Composable
fun ChangePasswordConfirmDialog(
    onPositiveClick: () -> Unit,
    onDismissRequest: () -> Unit
) {
    ConfirmationDialog(
        title = stringResource(R.string.auth_change_password_confirmation_dialog_title),
        content = stringResource(R.string.auth_change_password_confirmation_dialog_text),
        positive = stringResource(R.string.auth_change_password_confirmation_dialog_accept),
        negative = stringResource(R.string.auth_change_password_confirmation_dialog_decline),
        onPositiveClick = onPositiveClick,
        onDismissRequest = onDismissRequest
    )
}

@Preview
@Composable
private fun ChangePasswordConfirmDialogPreview() {
    // Starts false, so the preview first renders only the button. remember keeps the flag across
    // recompositions.
    var showDialog by remember { mutableStateOf(false) }
    Themed {
        Scaffold {
            Box(
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize()
                    .background(AppTheme.colors.background),
                contentAlignment = Alignment.Center
            ) {
                PrimaryButton(text = "Показать диалог", onClick = { showDialog = true })
            }
        }
        // Composed outside Scaffold but inside Themed, so the dialog still gets the theme.
        // Dismissing resets the flag and removes it, while the positive callback does nothing in
        // this preview.
        if (showDialog) {
            ChangePasswordConfirmDialog({}, { showDialog = false })
        }
    }
}
