/*
 * Holds the profile image slot content in a mutable JVM field that defaults to
 * PassportProfileScreenLambda.
 */
package ru.evtatia.sdk.auth.passport.presentation

import androidx.compose.runtime.Composable
import coil.compose.SubcomposeAsyncImageScope

internal object ComposableSingletonsPassportProfileScreen {
    @JvmField
    internal var lambda1: @Composable SubcomposeAsyncImageScope.() -> Unit = PassportProfileScreenLambda
}
