/*
 * Wraps Compose content in the SDK theme and keeps the host activity's system bars matched to the
 * theme background. fragmentComposeView creates a ComposeView that hosts ActivityComposeView.
 * ActivityComposeView resolves dark mode, palette and font family from an optional style, then
 * opens ComposeTheme. Inside the theme it reads the background color and, after each committed
 * composition, paints the window with it and sets the bar icon contrast. The content must be
 * composed inside an activity.
 */
package ru.evtatia.sdk.guiCompose.theme.utils

import android.content.Context
import android.view.Window
import androidx.activity.compose.LocalActivity
import androidx.annotation.ColorInt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.core.view.WindowCompat
import ru.evtatia.sdk.guiCompose.theme.ComposeTheme
import ru.evtatia.sdk.guiCompose.theme.GuiTheme
import ru.evtatia.sdk.guiCompose.theme.ThemePalette
import ru.evtatia.sdk.guiCompose.theme.ThemeStyle
import ru.evtatia.sdk.guiCompose.theme.style.ComposeStyle

@Composable
internal fun ActivityComposeView(
    style: ComposeStyle?,
    content: @Composable () -> Unit
) {
    // A null style yields a light theme, the default palette and a null font family for
    // ComposeTheme.
    val darkTheme = style?.darkTheme ?: false
    val palette = style?.palette?.palette
        ?: ThemeStyle.defaultPalette.let { ThemePalette(it.lightColors, it.darkColors) }
    val fontFamily = style?.fontResources?.let { fontResources ->
        FontFamily(fontResources.map { Font(it.resId, FontWeight(it.weight)) })
    }

    ComposeTheme(
        palette = palette,
        darkTheme = darkTheme,
        fontFamily = fontFamily,
    ) {
        // Throws IllegalStateException when no activity is available, for example when the view is
        // not hosted in one.
        val window = checkNotNull(LocalActivity.current?.window)

        val backgroundColor = GuiTheme.current.colors.background().toArgb()
        // The lambda is rebuilt only when window, background color or dark flag change; SideEffect
        // still invokes it after every successful recomposition.
        val updateColors = remember(window, backgroundColor, darkTheme) {
            {
                applyColors(
                    window = window,
                    color = backgroundColor,
                    darkTheme = darkTheme,
                )
            }
        }

        SideEffect(updateColors)

        content()
    }
}

private fun applyColors(
    window: Window,
    @ColorInt color: Int,
    darkTheme: Boolean,
) {
    @Suppress("DEPRECATION")
    window.applyWindowColor(color)
    // The navigation bar color is set directly, whatever the API level.
    window.navigationBarColor = color
    WindowCompat.getInsetsController(window, window.decorView).apply {
        // Dark background -> light icons; light background -> dark icons.
        isAppearanceLightStatusBars = !darkTheme
        isAppearanceLightNavigationBars = !darkTheme
    }
}

fun fragmentComposeView(
    context: Context,
    style: ComposeStyle?,
    content: @Composable () -> Unit
): ComposeView {
    return ComposeView(context).apply {
        // Disposes the composition when the view detaches from its window or is released from a
        // pooling container, such as a fragment view being destroyed.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
        setContent {
            ActivityComposeView(style = style, content = content)
        }
    }
}
