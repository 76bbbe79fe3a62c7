package ru.evtatia.sdk.auth.router

import kotlinx.serialization.Serializable
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime

/**
 * Navigation routes for the authentication flow.
 */
sealed interface AuthRoute {
    /**
     * Flag that indicates if the route should be added to the back stack.
     */
    val isAddedToBackStack: Boolean

    /**
     * Phone confirmation route.
     *
     * @property phone phone number to confirm
     * @property processType [ProcessType] for this route
     * @property isAddedToBackStack flag that indicates if the route should be added to the back stack
     */
    @Serializable
    data class PhoneConfirm(
        val processId: String,
        val processType: ProcessType,
        val expireAt: WrappedOffsetDateTime,
        val phone: String,
        val nextResendFrom: WrappedOffsetDateTime,
        val secretLength: Int = 6,
        override val isAddedToBackStack: Boolean = true,
    ) : AuthRoute

    /**
     * Password finish route.
     *
     * @property processType [ProcessType] for this route
     * @property isAddedToBackStack flag that indicates if the route should be added to the back stack
     */
    @Serializable
    data class PasswordFinish(
        val processType: ProcessType,
        override val isAddedToBackStack: Boolean = true,
    ) : AuthRoute
}
