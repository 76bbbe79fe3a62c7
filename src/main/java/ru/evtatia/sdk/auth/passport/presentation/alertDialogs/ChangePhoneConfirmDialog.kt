/*
 * Builds the change-phone confirmation by passing phone-specific resource strings to
 * ConfirmationDialog, plus a preview wired to a local flag. State lives with the caller: this
 * composable only forwards the confirm and dismiss callbacks, and it appears only while the caller
 * keeps composing it.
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
 * Mirrors the password dialog apart from the resource keys. onPositiveClick and onDismissRequest
 * reach ConfirmationDialog as given.
 */
@Composable
fun ChangePhoneConfirmDialog(
    onPositiveClick: () -> Unit,
    onDismissRequest: () -> Unit
) {
    ConfirmationDialog(
        title = stringResource(R.string.auth_change_phone_confirmation_dialog_title),
        content = stringResource(R.string.auth_change_phone_confirmation_dialog_text),
        positive = stringResource(R.string.auth_change_phone_confirmation_dialog_accept),
        negative = stringResource(R.string.auth_change_phone_confirmation_dialog_decline),
        onPositiveClick = onPositiveClick,
        onDismissRequest = onDismissRequest
    )
}

@Preview
@Composable
private fun ChangePhoneConfirmDialogPreview() {
    // The local show flag is remembered so button clicks survive recomposition. False means only
    // the button is visible at first.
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
                // Setting the flag triggers recomposition, which enters the branch below and
                // composes the dialog.
                PrimaryButton(text = "Показать диалог", onClick = { showDialog = true })
            }
        }
        if (showDialog) {
            // The empty lambda makes confirming a no-op here. Only dismissal clears the flag and
            // hides the dialog again.
            ChangePhoneConfirmDialog({}, { showDialog = false })
        }
    }
}
