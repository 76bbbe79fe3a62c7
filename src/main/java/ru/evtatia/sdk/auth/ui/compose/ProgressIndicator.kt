/*
 * Shows a circular spinner in the theme's primary color, centered in all available space, while
 * isShowing is true.
 */
package ru.evtatia.sdk.auth.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ru.evtatia.sdk.guiCompose.theme.LocalThemeTokens

@Composable
fun ProgressIndicator(isShowing: Boolean) {
    // When isShowing is false nothing is composed, so no space is taken.
    if (isShowing) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(
                modifier = Modifier,
                color = LocalThemeTokens.current.colors.primary
            )
        }
    }
}
