/*
 * Renders one validation line as a check icon followed by text, with colors and accessibility
 * state chosen by valid. The check icon is drawn in both states, so only its tint shows the
 * result, and the semantics mark the row disabled when valid is false.
 */
package ru.evtatia.sdk.auth.ui.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.GuiTheme

@Composable
fun ValidateTextView(
    text: String,
    valid: Boolean,
    modifier: Modifier = Modifier
) {
    // The semantics block is chained after the caller's modifier, so any sizing or padding the
    // caller passes in is kept.
    Row(modifier = modifier.semantics {
            // An unmet requirement is announced as disabled
            if (!valid) {
                disabled()
            }
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A met requirement uses the accent highlight tint; an unmet one uses the secondary text
        // color, the same as the text below, so icon and label grey out together.
        Icon(
            painter = painterResource(R.drawable.ic_apply_m),
            contentDescription = null,
            tint = if (valid) {
                GuiTheme.colors
                    .accent
                    .highlight
                    .tint
            } else {
                GuiTheme.colors
                    .text
                    .secondary
            }
        )

        // The iconSpacing start padding separates the text from the icon, and primary versus
        // secondary color follows valid just as the icon's tint does.
        Text(
            text = text,
            modifier = Modifier
                .padding(start = GuiTheme.dimens.iconSpacing),
            color = if (valid) {
                GuiTheme.colors
                    .text
                    .primary
            } else {
                GuiTheme.colors
                    .text
                    .secondary
            },
            style = GuiTheme.typography
                .body
        )
    }
}
