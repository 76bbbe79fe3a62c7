/*
 * Hides a Material modal bottom sheet, suspending until its hide animation completes, so it must
 * be called from a coroutine.
 */
package ru.evtatia.sdk.guiCompose.theme.bottomSheets

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
suspend fun YmBottomSheetDialogOnDismiss(state: ModalBottomSheetState) {
    state.hide()
}
