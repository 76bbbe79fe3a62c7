/*
 * Immutable data class carrying one explanation string, compared by value.
 */
package ru.evtatia.sdk.auth.passport.presentation.bottomSheets

data class EmailTechnicalSupportBottomSheetData(
    val explanationText: String,
)
