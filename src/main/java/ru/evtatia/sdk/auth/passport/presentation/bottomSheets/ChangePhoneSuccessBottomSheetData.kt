/*
 * Holds a nullable phone value for the phone-change success bottom sheet.
 */
package ru.evtatia.sdk.auth.passport.presentation.bottomSheets

data class ChangePhoneSuccessBottomSheetData(
    val phone: String?
)
