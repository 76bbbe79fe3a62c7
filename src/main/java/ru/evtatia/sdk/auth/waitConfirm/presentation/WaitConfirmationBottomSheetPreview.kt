/*
 * Preview harness for the wait-confirmation sheet. It shows a light-themed scaffold with one
 * centered button; tapping it adds WaitConfirmationScreen to the composition with a deadline one
 * minute ahead and an empty notice channel. The sheet state and coroutine scope are created once
 * here. Both the screen and the dismiss handler share them, and the handler hides the sheet before
 * clearing the visibility flag.
 */
package ru.evtatia.sdk.auth.waitConfirm.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.channels.Channel
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.acceptTerms.presentation.backgroundColor
import ru.evtatia.sdk.guiCompose.theme.GuiTheme
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.hideBottomSheet
import ru.evtatia.sdk.guiCompose.views.buttons.ActionButton

@Composable
private fun WaitConfirmationBottomSheetPreview() {
    var sheetVisible by remember { mutableStateOf(false) }
    // The same state object drives the sheet and is handed to hideBottomSheet, so dismissal acts
    // on the sheet that is on screen.
    val sheetState = rememberModalBottomSheetState()
    val sheetScope = rememberCoroutineScope()

    GuiTheme(darkTheme = false) {
        Scaffold { paddingValues ->
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(GuiTheme.backgroundColor()),
                contentAlignment = Alignment.Center
            ) {
                ActionButton(
                    text = "Показать шторку",
                    onClick = { sheetVisible = true }
                )
            }
        }

        // The screen is composed only while this flag is true, so clearing it in onDismiss removes
        // the sheet from the composition.
        if (sheetVisible) {
            // Gives the countdown about one minute to run.
            val estimation: OffsetDateTime = OffsetDateTime.now().plusMinutes(1)
            val uiState: WaitConfirmationUiState.Content = WaitConfirmationUiState.Content(estimation = estimation)

            WaitConfirmationScreen(
                state = uiState,
                notices = remember { Channel() },
                sheetState = sheetState,
                // Hides the sheet and then drops it from the composition
                onDismiss = { hideBottomSheet(sheetState, sheetScope) { sheetVisible = false } }
            )
        }
    }
}
