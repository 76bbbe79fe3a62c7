/*
 * Shows a modal bottom sheet with two support contacts, email and a phone number shown after
 * formatAndMaskNumber, where each row calls onDismiss before its own open action. The caller owns
 * the SheetState and decides when the sheet is composed. The preview shows that pattern: a local
 * flag, set by a button, keeps the sheet in composition, and dismissal goes through
 * hideBottomSheet, whose trailing lambda clears the flag.
 */
package ru.evtatia.sdk.auth.finishing.failure.presentation.bottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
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
import androidx.compose.ui.tooling.preview.PreviewLightDark
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.utils.formatAndMaskNumber
import ru.evtatia.sdk.guiCompose.theme.GuiComposeTheme
import ru.evtatia.sdk.guiCompose.theme.GuiTheme
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.YmModalBottomSheet
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.hideBottomSheet
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.headlines.Headline
import ru.evtatia.sdk.guiCompose.views.listItems.icon.Option

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SupportBottomSheet(
    supportPhone: String,
    sheetState: SheetState,
    onOpenEmail: () -> Unit,
    onOpenPhone: () -> Unit,
    onDismiss: () -> Unit
) {
    YmModalBottomSheet(
        sheetState = sheetState,
        onDismissRequest = onDismiss
    ) {
        // uppercase() is applied at display time, so the resource text itself can be in any case.
        Headline(stringResource(R.string.auth_yandex_acquire_registration_support).uppercase())
        // onDismiss runs before onOpenEmail, so the sheet is asked to close before the email
        // action starts.
        Option(
            title = stringResource(R.string.auth_contact_dialog_email),
            onClickAction = {
                onDismiss()
                onOpenEmail()
            }
        )
        // The masked number is passed as a format argument to the phone string, and the bottom
        // padding gives spacing below this last row.
        Option(
            title = stringResource(
                R.string.auth_contact_dialog_phone,
                supportPhone.formatAndMaskNumber()
            ),
            modifier = Modifier.padding(bottom = GuiTheme.dimens.space6),
            onClickAction = {
                onDismiss()
                onOpenPhone()
            }
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@PreviewLightDark
@Composable
private fun SupportBottomSheetPreview() {
    // The flag, not sheetState, controls whether the sheet is composed at all.
    var isSheetVisible by remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()

    GuiComposeTheme(isPreview = true) {
        Scaffold { padding ->
            Box(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .background(GuiTheme.colors.background),
                contentAlignment = Alignment.Center
            ) {
                // Setting the flag composes SupportBottomSheet below.
                PrimaryButton(text = "Показать шторку", onClickAction = { isSheetVisible = true })
            }
        }

        if (isSheetVisible) {
            // Dismissal passes sheetState, scope and a flag-clearing lambda to hideBottomSheet, so
            // the sheet leaves composition only when that lambda runs.
            SupportBottomSheet(
                supportPhone = "8-800-555-35-35",
                sheetState = sheetState,
                onOpenEmail = {},
                onOpenPhone = {},
                onDismiss = { hideBottomSheet(sheetState, scope) { isSheetVisible = false } }
            )
        }
    }
}
