/*
 * A single shared instance that can be passed wherever a suspend function taking these four
 * arguments is expected, instead of a new lambda each time.
 */
package ru.evtatia.sdk.march

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

// Suspend function value that forwards to BusinessLogicExecutionStrategyV1.
internal object DefaultsKtBusinessLogicExecutionStrategy1 :
    suspend (ReceiveChannel<Any?>, SendChannel<Any?>, Any?, (Any?, Any?) -> Any?) -> Unit {

    public override suspend operator fun invoke(
        input: ReceiveChannel<Any?>,
        output: SendChannel<Any?>,
        initialState: Any?,
        businessLogic: (Any?, Any?) -> Any?
    ) {
        // The arguments go through unchanged and in the same order, and invoke returns only after
        // this call completes.
        BusinessLogicExecutionStrategyV1(input, output, initialState, businessLogic)
    }
}
