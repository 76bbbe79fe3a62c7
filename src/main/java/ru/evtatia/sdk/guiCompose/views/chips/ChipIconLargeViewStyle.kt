/*
 * Maps each large chip icon style to theme color tokens for its background, icon and text, with
 * separate lookups for the disabled state. Every getter is a `when` over the four entries with no
 * `else`, so adding an entry makes each getter fail to compile until it covers the new case. Tint,
 * FadeTint and InverseTint share one disabled palette, and only InverseDark uses the inverse
 * disabled tokens.
 */
package ru.evtatia.sdk.guiCompose.views.chips

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import ru.evtatia.sdk.guiCompose.theme.AppThemeWrapper

enum class ChipIconLargeViewStyle {
    Tint,
    FadeTint,
    InverseTint,
    InverseDark;

    @Composable
    internal fun getBackgroundColor(): Color {
        return when (this) {
            Tint -> AppThemeWrapper.themeTokens.background.primary
            FadeTint -> AppThemeWrapper.themeTokens.background.fade
            InverseTint -> AppThemeWrapper.themeTokens.background.inverse
            // InverseTint and InverseDark share the inverse background and differ only in their
            // icon, text and disabled colors.
            InverseDark -> AppThemeWrapper.themeTokens.background.inverse
        }
    }


    @Composable
    internal fun getIconColor(): Color {
        return when (this) {
            Tint -> AppThemeWrapper.themeTokens.foreground.primary
            // FadeTint and InverseTint color the icon with the background.primary token rather
            // than a foreground token.
            FadeTint -> AppThemeWrapper.themeTokens.background.primary
            InverseTint -> AppThemeWrapper.themeTokens.background.primary
            // InverseDark takes its icon color from the tinted inverse background token, while its
            // text uses foreground.inverse.
            InverseDark -> AppThemeWrapper.themeTokens.background.tinted.inverse
        }
    }

    @Composable
    internal fun getTextColor(): Color {
        return when (this) {
            Tint -> AppThemeWrapper.themeTokens.foreground.primary
            FadeTint -> AppThemeWrapper.themeTokens.background.primary
            InverseTint -> AppThemeWrapper.themeTokens.background.primary
            InverseDark -> AppThemeWrapper.themeTokens.foreground.inverse
        }
    }

    @Composable
    internal fun getDisabledBackgroundColor(): Color {
        return when (this) {
            Tint,
            FadeTint,
            InverseTint -> AppThemeWrapper.themeTokens.disabled.background
            InverseDark -> AppThemeWrapper.themeTokens.disabled.backgroundInverse
        }
    }

    @Composable
    internal fun getDisabledTextColor(): Color {
        return when (this) {
            Tint,
            FadeTint,
            InverseTint -> AppThemeWrapper.themeTokens.foreground.disabled
            InverseDark -> AppThemeWrapper.themeTokens.foreground.disabledInverse
        }
    }

    @Composable
    internal fun getDisabledIconColor(): Color {
        return when (this) {
            Tint,
            FadeTint,
            InverseTint -> AppThemeWrapper.themeTokens.foreground.disabled
            InverseDark -> AppThemeWrapper.themeTokens.foreground.disabledInverse
        }
    }
}
