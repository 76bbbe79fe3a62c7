/*
 * Draws the top bar help icon, tinted with the accent colour, which passes taps to `onClick` only
 * while `isEnabled` is true.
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
import ru.evtatia.sdk.guiCompose.theme.YmTheme

@Composable
fun TopBarHelpItem(
    onClick: () -> Unit,
    isEnabled: Boolean
) {
    // The unbounded ripple can spread past the small icon bounds. The null content description
    // leaves the icon without a spoken label. UI tests find the button by its test tag.
    Icon(
        modifier = Modifier
            .size(YmTheme.dimens.iconSize)
            .clickable(
                onClick = onClick,
                interactionSource = remember { MutableInteractionSource() },
                enabled = isEnabled,
                indication = ripple(bounded = false)
            )
            .testTag("HelpItemTestTags.helpButton"),
        painter = painterResource(id = R.drawable.ic_hint_m),
        tint = YmTheme.colors.theme.accent,
        contentDescription = null
    )
}
