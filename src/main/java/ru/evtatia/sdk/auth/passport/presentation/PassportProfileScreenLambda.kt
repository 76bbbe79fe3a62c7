/*
 * Defines the content lambda for a Coil SubcomposeAsyncImage on the passport profile screen,
 * choosing what to draw from the painter's current load state.
 */
package ru.evtatia.sdk.auth.passport.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.LocalColors
import ru.evtatia.sdk.guiCompose.theme.LocalDimens

// Shows the loaded profile image, or a tinted contact placeholder until it succeeds
internal val PassportProfileScreenLambda: @Composable SubcomposeAsyncImageScope.() -> Unit = {
    if (painter.state is AsyncImagePainter.State.Success) {
        // Only Success draws the loaded painter, while Loading, Error and Empty all fall through
        // to the placeholder branch.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(LocalDimens.current.imageSize).clip(CircleShape),
            contentScale = ContentScale.Fit,
        )
    } else {
        // The background is on the unclipped Box around the icon, so it is drawn as a rectangle
        // behind the circle-clipped icon.
        Box(
            modifier = Modifier.background(LocalColors.current.scheme.placeholder.background),
            contentAlignment = Alignment.Center,
        ) {
            // Uses the same size and circular clip as the success image, so the slot keeps its
            // dimensions whatever the load result, and the tint recolours the drawable with the
            // theme's placeholder colour.
            Image(
                painter = painterResource(R.drawable.ic_contact_l),
                contentDescription = null,
                modifier = Modifier.size(LocalDimens.current.imageSize).clip(CircleShape),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(LocalColors.current.scheme.placeholder.tint),
            )
        }
    }
}
