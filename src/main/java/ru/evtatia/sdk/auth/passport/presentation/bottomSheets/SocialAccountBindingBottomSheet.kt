/*
 * Renders a modal bottom sheet with a title and one full-width button, both taken from a
 * SocialAccountBindingBottomSheetData. The button uses the same dismiss callback as the sheet. The
 * caller owns the SheetState and whether the sheet is shown. The preview shows the intended
 * pattern: a boolean flag decides whether the sheet is composed, and dismissal goes through
 * hideBottomSheet, which is given a remembered coroutine scope and a callback that resets the
 * flag.
 */
package ru.evtatia.sdk.auth.passport.presentation.bottomSheets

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
import androidx.compose.ui.res.stringResource
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.acceptTerms.presentation.backgroundColor
import ru.evtatia.sdk.guiCompose.theme.GuiComposeTheme
import ru.evtatia.sdk.guiCompose.theme.GuiTheme
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.YmModalBottomSheet
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.hideBottomSheet
import ru.evtatia.sdk.guiCompose.views.buttons.Button

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SocialAccountBindingBottomSheet(
    data: SocialAccountBindingBottomSheetData,
    sheetState: SheetState,
    onDismiss: () -> Unit
) {
    // Dismissing the sheet and tapping its button both call onDismiss, so the caller handles
    // closing in one place.
    YmModalBottomSheet(sheetState = sheetState, onDismiss = onDismiss) {
        Text(
            text = data.title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(GuiTheme.padding.large),
            style = GuiTheme.typography.callout
        )
        // No top padding here, because the title above already has large padding on every side.
        Button(
            text = data.actionText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = GuiTheme.padding.large,
                    end = GuiTheme.padding.large,
                    bottom = GuiTheme.padding.large
                ),
            onClick = onDismiss
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SocialAccountBindingBottomSheetPreview() {
    // While this is false the sheet is not in the composition at all.
    var show by remember { mutableStateOf(false) }
    // The sheet state and scope are remembered outside the if, so they persist while the sheet
    // leaves and re-enters the composition.
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()

    GuiComposeTheme(isPreview = true) {
        Scaffold { paddingValues ->
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(GuiTheme.backgroundColor),
                contentAlignment = Alignment.Center
            ) {
                Button(
                    text = "Показать шторку",
                    onClick = { show = true }
                )
            }
        }

        if (show) {
            // Here onDismiss does not clear show itself. It passes the clearing lambda to
            // hideBottomSheet, so show becomes false only when that call invokes it.
            SocialAccountBindingBottomSheet(
                data = SocialAccountBindingBottomSheetData(
                    title = stringResource(
                        R.string.auth_social_account_binding_success_dialog_title,
                        "Сбер"
                    ),
                    actionText = stringResource(R.string.auth_social_account_binding_success_dialog_action)
                ),
                sheetState = sheetState,
                onDismiss = {
                    hideBottomSheet(sheetState, scope) { show = false }
                }
            )
        }
    }
}
