package ru.evtatia.sdk.auth.router

import kotlinx.serialization.Serializable
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.deserializer.WrappedOffsetDateTime

sealed interface AuthRoute {

    @Serializable
    data class ConfirmationHelp(
        val title: String,
        val description: String,
        override val isAddedToBackStack: Boolean = false,
    ): AuthRoute

    @Serializable
    data class EmailConfirm(
        val processId: String,

        val processType: ProcessType,

        val expireAt: WrappedOffsetDateTime,

        val email: String,

        val nextResendFrom: WrappedOffsetDateTime,

        val secretLength: Int = 6,

        val isCurrentUserAccountEmail: Boolean = false,

        override val isAddedToBackStack: Boolean = true,
    ) : AuthRoute
}
