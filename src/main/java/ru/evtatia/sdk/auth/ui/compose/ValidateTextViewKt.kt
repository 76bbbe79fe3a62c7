/*
 * Renders one validation rule row: a check icon followed by the rule text, with both coloured by
 * whether the rule is met.
 */
package ru.evtatia.sdk.auth.ui.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.YmTheme

@Composable
fun ValidateTextView(text: String, isValid: Boolean, modifier: Modifier = Modifier) {
    Row(modifier = modifier
        .semantics {
            // Rows that fail are marked disabled in semantics so accessibility services report
            // them as not met; rows that pass get no extra property.
            if (!isValid) {
                disabled()
            }
        }
    )
    {
        // The same check drawable is shown in both states, and only its tint changes.
        Icon(
            painter = painterResource(id = R.drawable.ic_apply_m),
            tint = if (isValid)
                YmTheme.colors.theme.valid.icon
            else
                YmTheme.colors.main.tertiary,
            contentDescription = null
        )
        // The start padding keeps the text `spaceM` away from the icon.
        Text(
            modifier = Modifier
                .padding(
                    start = YmTheme.dimens.spaceM
                ),
            text = text,
            color = if (isValid)
                YmTheme.colors.main.primary
            else
                YmTheme.colors.main.tertiary,
            style = YmTheme.typography.bodyM1,
        )
    }
}
