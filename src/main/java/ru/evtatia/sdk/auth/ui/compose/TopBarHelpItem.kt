/*
 * Draws a theme-sized help icon in the accent tint that runs onClick when tapped while enabled is
 * true; when enabled is false it is drawn with the same tint but ignores taps.
 */
package ru.evtatia.sdk.auth.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.GuiTheme

@Composable
fun TopBarHelpItem(
    onClick: () -> Unit,
    enabled: Boolean
) {
    // The content description is null, so screen readers get no label for it; the remembered
    // interaction source keeps one instance across recompositions, and the unbounded ripple is not
    // clipped to the icon's size.
    Icon(
        painter = painterResource(R.drawable.ic_hint_m),
        contentDescription = null,
        modifier = Modifier.size(GuiTheme.dimens.iconSize)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false),
                enabled = enabled,
                onClick = onClick
            )
            .testTag("HelpItemTestTags.helpButton"),
        tint = GuiTheme.colors
            .accent
            .tint,
    )
}
