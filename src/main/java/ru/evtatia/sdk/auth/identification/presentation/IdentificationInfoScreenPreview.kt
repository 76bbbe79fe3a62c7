/*
 * Previews the identification info screen with a no-op back callback.
 */
package ru.evtatia.sdk.auth.identification.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun IdentificationInfoScreenPreview() {
    IdentificationInfoScreen(onBack = {})
}
