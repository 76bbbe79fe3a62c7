/*
 * Paints the status bar area by setting the decor view background on API 35 and above, or
 * statusBarColor below that.
 */
package ru.evtatia.sdk.guiCompose.theme.utils

import android.os.Build
import android.view.Window
import androidx.annotation.ColorInt

@Suppress("DEPRECATION")
internal fun Window.applyWindowColor(@ColorInt color: Int) {
    if (Build.VERSION.SDK_INT >= 35) {
        decorView.setBackgroundColor(color)
    } else {
        statusBarColor = color
    }
}
