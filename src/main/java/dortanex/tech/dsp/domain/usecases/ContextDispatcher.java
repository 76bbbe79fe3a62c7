/*
 * Passes a context and listener on to the context repository implementation's dispatch, adding no
 * logic of its own.
 */
package dortanex.tech.dsp.domain.usecases;

import android.content.Context;

import models.AdListener;
import repositories.ContextRepository;
import dortanex.tech.dsp.data.repositories.ContextRepositoryImpl;

public final class ContextDispatcher {

    /**
     * Requires a ContextRepositoryImpl; any other ContextRepository fails the cast.
     */
    public void dispatchWithContext(
            Context context,
            AdListener listener,
            ContextRepository forwarder
    ) {
        ((ContextRepositoryImpl) forwarder).dispatch(context, listener);
    }
}
