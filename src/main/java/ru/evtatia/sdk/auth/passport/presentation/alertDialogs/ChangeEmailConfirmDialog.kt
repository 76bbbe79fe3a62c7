/*
 * Wraps a call to h with the four change-email confirmation string resources, each passed through
 * J, plus the caller's positive-click and dismiss callbacks. A preview composable shows it behind
 * a local flag that a button sets and the dismiss callback clears.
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.credentials.h
import com.google.firebase.J
import components.Button

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.acceptTerms.presentation.screenBackgroundColor
import ru.evtatia.sdk.guiCompose.theme.AppTheme
import ru.evtatia.sdk.guiCompose.theme.AppThemeWrapper

/**
 * Holds no visibility state of its own. It appears only while the caller keeps calling it, so the
 * caller decides when it goes away.
 */
@Composable
fun ChangeEmailConfirmDialog(
    onPositiveClick: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // No separate callback is passed for the decline text. Only the positive-click and dismiss
    // callbacks are forwarded.
    h(
        title = J(R.string.auth_change_email_confirmation_dialog_title),
        text = J(R.string.auth_change_email_confirmation_dialog_text),
        positiveButtonText = J(R.string.auth_change_email_confirmation_dialog_accept),
        negativeButtonText = J(R.string.auth_change_email_confirmation_dialog_decline),
        onPositiveClick = onPositiveClick,
        onDismissRequest = onDismissRequest,
    )
}

@Preview
@Composable
private fun ChangeEmailConfirmDialogPreview() {
    // Starts false, so the preview first shows only the button. `remember` keeps the flag across
    // recompositions.
    var previewState by remember { mutableStateOf(false) }
    AppThemeWrapper {
        Scaffold {
            // Applying Scaffold's content padding keeps the centred button inside the area the
            // Scaffold leaves free.
            Box(
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize()
                    .background(AppTheme.screenBackgroundColor()),
                contentAlignment = Alignment.Center,
            ) {
                Button(
                    text = "Показать диалог",
                    onClick = { previewState = true },
                )
            }
        }
        if (previewState) {
            // The positive click is empty here, so it does not clear the flag. Only
            // onDismissRequest resets previewState to false.
            ChangeEmailConfirmDialog(
                onPositiveClick = {},
                onDismissRequest = { previewState = false }
            )
        }
    }
}
