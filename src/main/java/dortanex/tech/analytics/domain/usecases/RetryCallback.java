/*
 * Decides which finished sends must be kept: a network failure, or any status other than 200,
 * hands the call back to PendingEventSender to store its body.
 */
package dortanex.tech.analytics.domain.usecases;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class RetryCallback implements Callback {

    final PendingEventSender owner;

    public RetryCallback(PendingEventSender owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        owner.storeRequestBody(call);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Closing first is fine, since the status code is still readable after the body is
        // released.
        response.close();
        if (response.code() == 200) return;
        owner.storeRequestBody(call);
    }
}
