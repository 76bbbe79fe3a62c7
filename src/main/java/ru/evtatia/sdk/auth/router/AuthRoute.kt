package ru.evtatia.sdk.auth.router

import kotlinx.serialization.Serializable
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.ProcessError

/**
 * Sealed, so a when over routes must cover every case, and adding a route breaks non-exhaustive
 * callers.
 */
sealed interface AuthRoute {
    /**
     * Object routes fix this to false; data-class routes default to true, but a caller may pass
     * false per instance.
     */
    val isAddedToBackStack: Boolean

    /**
     * Navigate to an [forgotPasswordScreen], back is blocked
     */
    @Serializable
    object ForgotPassword : AuthRoute {
        override val isAddedToBackStack: Boolean = false
    }

    /**
     * Navigate to an [empScreen], back is blocked
     */
    @Serializable
    object Emp : AuthRoute {
        override val isAddedToBackStack: Boolean = false
    }

    /**
     * Navigate to an [AcceptTerms], back is allowed
     */
    @Serializable
    data class AcceptTerms(
        val processId: String,
        val processType: ProcessType,
        override val isAddedToBackStack: Boolean = true,
    ) : AuthRoute

    /**
     * Navigate to an [AuthFinishingFailure], back is allowed
     */
    @Serializable
    data class AuthFinishingFailure(
        val processError: ProcessError,
        override val isAddedToBackStack: Boolean = true,
    ) : AuthRoute

    /**
     * Navigate to an [WebViewScreen], back is blocked
     */
    @Serializable
    object WebView : AuthRoute {
        override val isAddedToBackStack: Boolean = false
    }
}
