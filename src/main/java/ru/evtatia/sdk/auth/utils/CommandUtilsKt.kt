package ru.evtatia.sdk.auth.utils

import kotlinx.coroutines.delay

/**
 * The maximum number of retries.
 */
internal const val MAX_RETRY_COUNT = 5

/**
 * The delay before the initial operations are executed.
 */
internal const val INIT_OPERATIONS_DELAY_MS = 300L

/**
 * Executes specified [block] with delay [INIT_OPERATIONS_DELAY_MS].
 */
internal suspend fun <T> executeWithDelay(block: suspend () -> T): T {
    // The block never starts until INIT_OPERATIONS_DELAY_MS (300 ms) has passed, and if the
    // coroutine is cancelled during the wait, the block never runs.
    delay(INIT_OPERATIONS_DELAY_MS)
    // execute passed block
    return block()
}
