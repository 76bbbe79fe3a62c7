/*
 * Draws a clickable list row: a round image on the left, a one-line title, and a stack of
 * overlapping round service logos on the right. The outer row owns the click and ripple. The
 * enabled flag both blocks clicks and dims the title and logos with disabledAlpha. The inner row
 * measures its own width into remembered state, and that state caps how wide the logo stack may
 * grow, so the title ellipsizes in whatever width is left.
 */
package ru.evtatia.sdk.auth.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent

import ripple.ProvideRippleType

import ru.evtatia.sdk.auth.api.account.model.Service
import ru.evtatia.sdk.auth.api.account.model.ServiceType
import ru.evtatia.sdk.guiCompose.theme.GuiTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType

/**
 * Alpha applied to the title and service logos when enabled is false; the left image is not
 * dimmed.
 */
const val disabledAlpha = .3f

/**
 * Fraction of the measured inner row width that the logo stack may take, leaving the rest to the
 * weighted title.
 */
const val rightElementWidthPercent = .5f

@Composable
fun ItemImageRoundIconServicesView(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String?,
    services: List<Service>,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
) {
    // The row's ripple() indication is created inside this RippleType.Colored scope.
    ProvideRippleType(
        rippleType = RippleType.Colored,
    ) {
        // When enabled is false, clicks are ignored. The remembered interaction source keeps one
        // instance across recompositions.
        Row(
            modifier = modifier
                .testTag("ListItem.root")
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    enabled = enabled,
                    onClick = onClick
                )
                .padding(start = GuiTheme.spaces.spaceSizeM)
                .height(GuiTheme.spaces.listItemHeight),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The subtitle is passed as the image model for the left round image and is never
            // shown as text.
            LeftImage(subtitle)

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(GuiTheme.spaces.listItemHeight)
            ) {
                // Starts at Float.MAX_VALUE, so the first layout places the logos with no width
                // cap. The measured value replaces it on the first size change, which triggers
                // recomposition.
                var widthSum by remember {
                    mutableStateOf(Float.MAX_VALUE)
                }
                val density = LocalDensity.current.density

                Row(
                    modifier = Modifier
                        .padding(end = GuiTheme.spaces.spaceSizeM)
                        .fillMaxWidth()
                        // the services block may take at most this part of the row width, in dp
                        .onSizeChanged {
                            // Size arrives in pixels, so it is scaled by the fraction and divided
                            // by density to get dp. For example, 720 px at density 3 gives 720 ×
                            // .5 / 3 = 120 dp.
                            widthSum = it.width * rightElementWidthPercent / density
                        }
                        .align(Alignment.Center),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Weighted children are measured after the logo box, so the title only gets
                    // the width the logos leave over.
                    Text(
                        text = title,
                        modifier = Modifier
                            .weight(1f)
                            .alpha(
                                alpha = if (enabled) 1f else disabledAlpha
                            ),
                        color = GuiTheme.colors.text.primary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = GuiTheme.typography.headlineMedium,
                    )
                    // Height is fixed to imageSize and the box is top-aligned like the left image.
                    // widthIn reads widthSum, so the cap follows the row width one recomposition
                    // later.
                    Box(
                        modifier = Modifier
                            .requiredHeight(GuiTheme.spaces.imageSize)
                            .alpha(
                                alpha = if (enabled) 1f else disabledAlpha
                            )
                            .widthIn(max = widthSum.dp)
                            .padding(start = GuiTheme.spaces.spaceSizeS)
                            .align(Alignment.Top),
                        contentAlignment = Alignment.Center
                    ) {
                        // The list is reversed so the first service is composed last and drawn on
                        // top. Each child gets index × spaceSizeXs of end padding, which makes it
                        // wider. Because children are centered in the Box, each step moves the
                        // icon left by half a spaceSizeXs. With three services, the first sits one
                        // spaceSizeXs left of the last.
                        services.asReversed().forEachIndexed { index, item ->
                            AsyncImage(
                                model = item.logoUrl,
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(
                                        end = GuiTheme.spaces.spaceSizeXs * index
                                    )
                                    .size(GuiTheme.spaces.iconSize)
                                    .clip(CircleShape),
                                contentScale = ContentScale.FillHeight
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun RowScope.LeftImage(imageUrl: String?) {
    // Fixed-size circle with top and bottom padding, aligned to the top of the row rather than
    // centered.
    Box(
        modifier = Modifier
            .padding(
                top = GuiTheme.spaces.spaceSizeS,
                end = GuiTheme.spaces.spaceSizeM,
                bottom = GuiTheme.spaces.spaceSizeS
            )
            .size(GuiTheme.spaces.imageSize)
            .clip(CircleShape)
            .align(Alignment.Top)
    ) {
        // The content lambda only draws SubcomposeAsyncImageContent, so no loading or error slot
        // is supplied.
        SubcomposeAsyncImage(
            model = imageUrl,
            contentDescription = null
        ) {
            SubcomposeAsyncImageContent()
        }
    }
}

@Preview
@Composable
private fun ItemImageRoundIconServicesPreview() {
    // Passes a null subtitle, so the left image gets no model, and two identical services to show
    // the overlap.
    ItemImageRoundIconServicesView(
        title = "ddd@dd.cc",
        subtitle = null,
        services = listOf(
            Service(
                ServiceType.WALLET,
                "dsd",
                "https://random.imagecdn.app/200/200"
            ),
            Service(
                ServiceType.WALLET,
                "dsd",
                "https://random.imagecdn.app/200/200"
            ),
        ),
        onClick = {}
    )
}
