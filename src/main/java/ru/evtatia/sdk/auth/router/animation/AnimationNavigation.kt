/*
 * Supplies the default Compose Navigation slide transitions. Forward navigation moves both the new
 * and old screens left, and pop (back) navigation moves them right, so going back mirrors going
 * forward. The lambdas have the receiver type that navigation transition parameters accept.
 */
package ru.evtatia.sdk.auth.router.animation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Duration in milliseconds, as tween expects. All four transitions share it, so forward and back
 * slides stay equal in length.
 */
const val DEFAULT_SLIDE_ANIMATION_DURATION = 250

val defaultEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
    slideIntoContainer(
        AnimatedContentTransitionScope.SlideDirection.Left,
        animationSpec = tween(DEFAULT_SLIDE_ANIMATION_DURATION)
    )
}

val defaultExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
    slideOutOfContainer(
        AnimatedContentTransitionScope.SlideDirection.Left,
        animationSpec = tween(DEFAULT_SLIDE_ANIMATION_DURATION)
    )
}

/**
 * Slides Right to mirror defaultEnterTransition's Left.
 */
val defaultPopEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
    slideIntoContainer(
        AnimatedContentTransitionScope.SlideDirection.Right,
        animationSpec = tween(DEFAULT_SLIDE_ANIMATION_DURATION)
    )
}

val defaultPopExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
    slideOutOfContainer(
        AnimatedContentTransitionScope.SlideDirection.Right,
        animationSpec = tween(DEFAULT_SLIDE_ANIMATION_DURATION)
    )
}
