package ru.evtatia.sdk.auth.router

import kotlinx.serialization.Serializable
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime

sealed interface AuthRoute {
    val isAddedToBackStack: Boolean

    @Serializable
    data class EmailEnter(
        val processId: String,
        val processType: ProcessType,
        val expireAt: WrappedOffsetDateTime? = null,
        val prefilledEmail: String? = null,
        override val isAddedToBackStack: Boolean = true,
    ) : AuthRoute

    /**
     * Unlike EmailEnter, expireAt is required here.
     */
    @Serializable
    data class LoginEnter(
        val processId: String,
        val processType: ProcessType,
        val expireAt: WrappedOffsetDateTime,
        val passwordRecoverySuccess: Boolean = false,
        override val isAddedToBackStack: Boolean = true,
    ) : AuthRoute

    @Serializable
    data object IdentificationInfo : AuthRoute {
        /**
         * A getter rather than a stored field, so this route is never added to the back stack and
         * the value is not part of its serialized form.
         */
        override val isAddedToBackStack: Boolean
            get() = false
    }
}
