/*
 * Shows a tappable text label that stays inactive and shows a countdown until the moment
 * `availableFrom`, then shows the plain button label and accepts clicks. A `CountDownTimerManager`
 * gets a tick callback and a finish callback, and both write remembered Compose state, so each
 * change recomposes the label. The expiry flag is also recomputed on every composition by
 * comparing `availableFrom` with the current time. Clicks and the active colour need both expiry
 * and the caller's `isEnabled`.
 */
package ru.evtatia.sdk.auth.ui.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.threeten.bp.OffsetDateTime

import ru.evtatia.sdk.auth.utils.CountDownTimerManager
import ru.evtatia.sdk.guiCompose.theme.YmTheme

@Composable
fun ResendTimerButton(
    modifier: Modifier,
    @StringRes buttonText: Int,
    @StringRes formattedText: Int,
    availableFrom: OffsetDateTime,
    isEnabled: Boolean,
    onClick: () -> Unit
) {
    // The format uses UTC so the remaining milliseconds are printed as a plain duration without
    // the device's offset added: 90_000 ms becomes "01:30".
    val simpleDateFormat = SimpleDateFormat("mm:ss", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    // Stays empty until the first tick, so the countdown string gets an empty argument until then.
    var timerText by remember { mutableStateOf("") }
    var isTimerExpired by remember { mutableStateOf(false) }

    val countDownTimer = CountDownTimerManager(
        tickCallback = { millisUntilFinished ->
            timerText = simpleDateFormat.format(Date(millisUntilFinished))
        },
        onFinishListener = {
            isTimerExpired = true
        }
    )
    countDownTimer.startTimerIfNeed(availableFrom)

    // A moment already in the past counts as expired at once, whatever the timer's callbacks have
    // set.
    isTimerExpired = availableFrom.isBefore(OffsetDateTime.now())
    val text = if (isTimerExpired) {
        stringResource(id = buttonText)
    } else {
        // The remaining time is passed as the format argument of the `formattedText` resource.
        stringResource(id = formattedText, timerText)
    }

    Text(
        modifier = modifier
            .clip(RoundedCornerShape(YmTheme.dimens.radiusM))
            .clickable(
                onClick = onClick,
                interactionSource = remember { MutableInteractionSource() },
                enabled = isTimerExpired && isEnabled,
                indication = ripple()
            )
            .padding(
                horizontal = YmTheme.dimens.spaceM,
                vertical = YmTheme.dimens.spaceS
            ),
        text = text,
        color = if (isTimerExpired && isEnabled) {
            // This colour is used only while the button can be clicked; otherwise the secondary
            // colour marks it as inactive.
            YmTheme.colors.theme.secondaryButton.text
        } else {
            YmTheme.colors.main.secondary
        },
        style = YmTheme.typography.bodyM3,
        textAlign = TextAlign.Center
    )
}
