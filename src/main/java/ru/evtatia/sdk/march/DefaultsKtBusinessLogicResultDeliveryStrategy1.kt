/*
 * A single shared object that works as a suspend function taking a dispatcher, an input channel, a
 * state callback and two output channels, and hands all five on to
 * BusinessLogicResultDeliveryStrategyV1.
 */
package ru.evtatia.sdk.march

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

// Suspend function value that forwards to BusinessLogicResultDeliveryStrategyV1.
internal object DefaultsKtBusinessLogicResultDeliveryStrategy1 :
    suspend (CoroutineDispatcher, ReceiveChannel<Any?>, (Any?) -> Unit, SendChannel<Any?>, SendChannel<Any?>) -> Unit {

    public override suspend operator fun invoke(
        dispatcher: CoroutineDispatcher,
        input: ReceiveChannel<Any?>,
        stateConsumer: (Any?) -> Unit,
        commandOutput: SendChannel<Any?>,
        effectOutput: SendChannel<Any?>
    ) {
        // Keep the argument order: commandOutput and effectOutput have the same type, so swapping
        // them would still compile.
        BusinessLogicResultDeliveryStrategyV1(dispatcher, input, stateConsumer, commandOutput, effectOutput)
    }
}
