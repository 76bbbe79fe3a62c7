/*
 * A single shared object that works as a suspend function taking an input channel, two output
 * channels and a suspending processor, and hands all four on to
 * CommandProcessorExecutionStrategyV1.
 */
package ru.evtatia.sdk.march

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

// Suspend function value that forwards to CommandProcessorExecutionStrategyV1.
internal object DefaultsKtCommandProcessorExecutionStrategy1 :
    suspend (ReceiveChannel<Any?>, SendChannel<Any?>, SendChannel<Any?>, suspend (Any?) -> Any?) -> Unit {

    public override suspend operator fun invoke(
        input: ReceiveChannel<Any?>,
        actionOutput: SendChannel<Any?>,
        effectOutput: SendChannel<Any?>,
        commandProcessor: suspend (Any?) -> Any?
    ) {
        // actionOutput and effectOutput share a type, so only their position keeps them apart.
        CommandProcessorExecutionStrategyV1(input, actionOutput, effectOutput, commandProcessor)
    }
}
