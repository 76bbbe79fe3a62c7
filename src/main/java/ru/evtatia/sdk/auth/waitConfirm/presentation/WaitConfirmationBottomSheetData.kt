/*
 * Holds the estimated time the sheet is opened with.
 */
package ru.evtatia.sdk.auth.waitConfirm.presentation

import org.threeten.bp.OffsetDateTime

internal data class WaitConfirmationBottomSheetData(
    val estimation: OffsetDateTime
)
