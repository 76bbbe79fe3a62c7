/*
 * Draws a snackbar as a rounded, padded card holding the message and an optional action label. The
 * three public views differ only in container color and all delegate to `NoticeContent`. The
 * layout starts with the action to the right of the message. Once a text layout reports more than
 * one line, a remembered flag moves the action to its own right-aligned row below. Nothing sets
 * the flag back to false, so a notice keeps the stacked layout for as long as that remembered
 * state lives.
 */
package ru.evtatia.sdk.guiCompose.views.notice

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.SnackbarData
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.AppTheme

@Composable
private fun NoticeContent(
    data: SnackbarData,
    containerColor: Color,
    actionColor: Color,
    messageColor: Color,
) {
    // Becomes true once the message needs more than one line; the action then moves below it.
    val actionShown = remember { mutableStateOf(false) }
    // A null or empty label counts as no action, so neither action box is composed. This matches
    // the controller, which gives such notices a Short duration.
    val noActionLabel = data.actionLabel.isNullOrEmpty()
    Column(
        modifier = Modifier
            .testTag("Notice.root")
            .padding(
                start = AppTheme.dimens.outerPadding,
                end = AppTheme.dimens.outerPadding,
                bottom = AppTheme.dimens.outerPadding
            )
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppTheme.dimens.cornerRadius))
            .background(containerColor)
    ) {
        // The message has weight 1f and fills the width left over, so the inline action keeps its
        // natural width.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The padding drops the end to 0 when the action is inline, because the action box
            // brings its own start padding. It drops the bottom to 0 when the action is below,
            // because that box adds vertical action padding. With no label, all four sides keep
            // their content or vertical padding.
            Text(
                text = data.message,
                modifier = Modifier
                    .testTag("Notice.message")
                    .weight(1f)
                    .padding(
                        start = AppTheme.dimens.contentPadding,
                        top = AppTheme.dimens.verticalPadding,
                        end = if (!isActionShown(actionShown) && !noActionLabel) 0.dp else AppTheme.dimens.contentPadding,
                        bottom = if (isActionShown(actionShown) && !noActionLabel) 0.dp else AppTheme.dimens.verticalPadding
                    ),
                color = messageColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                onTextLayout = {
                    if (it.lineCount > 1) {
                        // The line count is checked after the three-line cap. A message wrapped
                        // only by the space the inline action takes still trips this. The write
                        // triggers a recomposition that removes the inline action and adds the
                        // lower one.
                        setActionShown(actionShown, true)
                    }
                },
                style = AppTheme.typography.body
            )
            // This inline case and the one below use opposite flag tests, so at most one action
            // box is composed.
            if (!isActionShown(actionShown) && !noActionLabel) {
                // The box is clickable with no ripple and calls `performAction`, which resolves
                // `showSnackbar` as ActionPerformed.
                Box(
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = data::performAction
                        )
                        .padding(
                            start = AppTheme.dimens.actionPadding,
                            top = AppTheme.dimens.actionPadding,
                            end = AppTheme.dimens.contentPadding,
                            bottom = AppTheme.dimens.actionPadding
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The `?: ""` fallback is never reached here, because `noActionLabel` is false
                    // only when the label is non-null.
                    Text(
                        text = data.actionLabel ?: "",
                        modifier = Modifier.testTag("Notice.actionLabel"),
                        color = actionColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.button
                    )
                }
            }
        }
        if (isActionShown(actionShown) && !noActionLabel) {
            // The box is aligned to End inside the Column, so the lower action sits at the card's
            // right edge.
            Box(
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = data::performAction
                    )
                    .padding(
                        horizontal = AppTheme.dimens.contentPadding,
                        vertical = AppTheme.dimens.actionPadding
                    )
                    .align(Alignment.End),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = data.actionLabel ?: "",
                    modifier = Modifier.testTag("Notice.actionLabel"),
                    color = actionColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.button
                )
            }
        }
    }
}

@Composable
fun NoticeAlertView(data: SnackbarData) {
    // The action text is the inverse type color at 60% alpha, so it looks dimmer than the
    // full-alpha message.
    NoticeContent(
        data,
        AppTheme.colors.status.alert,
        AppTheme.colors.type.inverse.copy(alpha = 0.6f),
        AppTheme.colors.type.inverse
    )
}

@Composable
fun NoticeNormalView(data: SnackbarData) {
    NoticeContent(
        data,
        AppTheme.colors.background.inverse,
        AppTheme.colors.type.inverse.copy(alpha = 0.6f),
        AppTheme.colors.type.inverse
    )
}

@Composable
fun NoticeSuccessView(data: SnackbarData) {
    NoticeContent(
        data,
        AppTheme.colors.status.success,
        AppTheme.colors.type.inverse.copy(alpha = 0.6f),
        AppTheme.colors.type.inverse
    )
}

/**
 * Reading `.value` during composition subscribes the caller, so changes made by `setActionShown`
 * recompose the card.
 */
private fun isActionShown(actionShown: MutableState<Boolean>): Boolean = actionShown.value

private fun setActionShown(actionShown: MutableState<Boolean>, value: Boolean) {
    actionShown.value = value
}
