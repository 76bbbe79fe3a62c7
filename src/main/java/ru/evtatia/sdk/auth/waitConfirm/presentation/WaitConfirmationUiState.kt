package ru.evtatia.sdk.auth.waitConfirm.presentation

import org.threeten.bp.OffsetDateTime

/**
 * UI-состояние экрана ожидания подтверждения.
 */
interface WaitConfirmationUiState {

    /**
     * @property estimation Расчетное время завершения ожидания подтверждения
     */
    data class Content(
        val estimation: OffsetDateTime
    ) : WaitConfirmationUiState
}
