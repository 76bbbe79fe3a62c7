/*
 * Asks the SafetyNet client whether Verify Apps is enabled and stores 1 or 0 in the collector. run
 * first clears the stored result to null, so a failed or unfinished request leaves no stale
 * answer. The two listeners call back into onVerifyFailure and onVerifyComplete, and each of them
 * runs any given callback.
 */
package app.device.info;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.Task;

import zone.bi.mobile.fingerprint.api.Callback;

public final class SafetyNetVerifyAppsTask extends RunnableTask {
	public final VerifyAppsCollector collector;

	@Override
	public final void run() {
		this.collector.storeResult(null);
		SafetyNetClient client = SafetyNet.getClient(this.collector.context);
		Task<SafetyNetApi.VerifyAppsUserResponse> request = client.isVerifyAppsEnabled();
		request.addOnFailureListener(new VerifyFailureListener(this, null));
		// Completion runs on TaskRunner.executor, while failure uses the default listener
		// executor. A failed task fires both listeners, and completion then stores nothing because
		// the task was not successful.
		request.addOnCompleteListener(TaskRunner.executor, new VerifyCompleteListener(this, null));
	}

	public final void onVerifyFailure(Callback callback, Exception e) {
		if (callback != null) {
			callback.onResult();
		}
	}

	public final void onVerifyComplete(Callback callback, Task<SafetyNetApi.VerifyAppsUserResponse> task) {
		// A result is stored only for a successful, non-null response; the callback runs either
		// way.
		if (task.isSuccessful() && task.getResult() != null) {
			boolean verify = task.getResult().isVerifyAppsEnabled();

			this.collector.storeResult(verify ? 1 : 0);
		}

		if (callback != null) {
			callback.onResult();
		}

	}

	public SafetyNetVerifyAppsTask(VerifyAppsCollector collector) {
		this.collector = collector;
	}
}
