/*
 * Completes the send of a cached event: a 200 response removes the entry named by the sender's key
 * from the prefs store, while failures and other statuses leave it in place.
 */
package dortanex.tech.analytics.domain.usecases;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class SenderResponseCallback implements Callback {

    final CachedEventSender sender;

    public SenderResponseCallback(CachedEventSender sender) {
        this.sender = sender;
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (response.code() == 200) {
                ((ApiContractsImpl.PrefsStoreImpl) sender.storage).remove(sender.preferences, sender.key);
            }
        } finally {
            // Runs even if the removal throws, so the response is always released.
            response.close();
        }
    }
}
