package ru.rustore.sdk.install.identifier.model

/**
 * Exceptions that regarding to get Installation Identifier flow.
 *
 * @property message Details of error.
 * @property cause error cause.
 */
sealed class InstallIdentifierException(
    override val message: String,
    override val cause: Throwable? = null
) : Throwable(message, cause) {

    /**
     * Occurs when there is attempted to create client twice.
     */
    data class ClientAlreadyExist(
        override val message: String,
        override val cause: Throwable? = null,
    ) : InstallIdentifierException(message, cause)

    /**
     * Occurs when there is attempted to get client instance before its creation.
     */
    data class ClientNotCreated(
        override val message: String,
        override val cause: Throwable? = null,
    ) : InstallIdentifierException(message, cause)
}
