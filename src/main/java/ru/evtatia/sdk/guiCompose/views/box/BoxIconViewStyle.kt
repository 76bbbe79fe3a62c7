/*
 * Maps each box icon style to theme colors. Tint uses the primary background and foreground
 * tokens, and Inverse uses the inverse ones, all read through AppThemeWrapper.
 */
package ru.evtatia.sdk.guiCompose.views.box

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import ru.evtatia.sdk.guiCompose.theme.AppThemeWrapper

enum class BoxIconViewStyle {
    Tint,
    Inverse;

    /**
     * Both getters are composable because the tokens are read from the current theme.
     */
    @Composable
    internal fun getBackgroundColor(): Color {
        return when (this) {
            Tint -> AppThemeWrapper.themeTokens.background.primary
            Inverse -> AppThemeWrapper.themeTokens.background.inverse
        }
    }

    @Composable
    internal fun getTextColor(): Color {
        return when (this) {
            Tint -> AppThemeWrapper.themeTokens.foreground.primary
            Inverse -> AppThemeWrapper.themeTokens.foreground.inverse
        }
    }
}
