/*
 * Factory that creates a new CoroutineScope from xb.b0_2.a() on each get; the stored resultHolder
 * is never read.
 */
package spay;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class ResultProvider implements Factory {
    public final ResultHolderDeps resultHolder;

    public ResultProvider(ResultHolderDeps resultHolder) {
        this.resultHolder = resultHolder;
    }

    @Override
    public Object get() {
        // checkNotNullFromProvides throws if the scope is null.
        return (CoroutineScope) Preconditions.checkNotNullFromProvides(CoroutineScopeKt.CoroutineScope(xb.b0_2.a()));
    }
}
