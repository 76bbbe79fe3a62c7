/*
 * Material 3 counterpart of the sheet dismissal: it hides the given SheetState and suspends until
 * the sheet has animated out.
 */
package ru.evtatia.sdk.guiCompose.theme.bottomSheets

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
suspend fun YmModalBottomSheetDismiss(sheetState: SheetState) {
    sheetState.hide()
}
