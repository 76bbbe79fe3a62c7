/*
 * Reports a call-direction code as the PhoneCallDirection signal by combining the current
 * AudioManager mode with the last phone-state event. stop registers a PhoneStateReceiver that
 * drives the mark methods, each of which records a code and an event date; start unregisters that
 * receiver. collect prefers the audio mode and falls back to the stored code while it is no more
 * than fifteen minutes old.
 */
package app.device.info;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import zone.bi.mobile.fingerprint.api.SignalKey;

public final class PhoneCallCollector extends FingerprintInfo implements PhoneStateListener, CallDateListener {

	public static final long TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(15L);

	public final Context context;
	/**
	 * 0 means no direction is known; the mark methods set 1 or 2, and collect only ever writes
	 * back nonzero results.
	 */
	public int callDirection = 0;
	public PhoneStateReceiver receiver;
	/**
	 * Date of the last event or of the last nonzero collect; while it is null, collect treats the
	 * stored code as still fresh.
	 */
	public Date date;

	public PhoneCallCollector(Context context) {
		super(SignalKey.PhoneCallDirection);
		this.context = context;
	}

	@Override
	public final void markIdle(Date date) {
		this.date = date;
		this.callDirection = 2;
	}

	@Override
	public final void markDisconnected(Date date) {
		this.date = date;
		this.callDirection = 1;
	}

	@Override
	public final void markOffhook(Date date) {
		this.date = date;
		this.callDirection = 2;
	}

	@Override
	public final void markDialing(Date date) {
		this.date = date;
		this.callDirection = 1;
	}

	@Override
	public final void markRinging(Date date) {
		this.date = date;
		this.callDirection = 1;
	}

	@Override
	public final void markEnded(Date date) {
		this.date = date;
		this.callDirection = 1;
	}

	@Override
	public final void stop() {
		if (PermissionUtil.hasPermission(this.context, "android.permission.READ_PHONE_STATE")) {
			if (this.receiver != null) {
				// Any existing receiver is unregistered first, so repeated calls leave a single
				// registration.
				this.start();
			}

			this.receiver = new PhoneStateReceiver(this);
			Context registerContext = this.context;
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.PHONE_STATE");
			registerContext.registerReceiver(this.receiver, filter);
		}

	}

	@Override
	public final Serializable collect() {
		AudioManager audioManager = (AudioManager) this.context.getSystemService("audio");
		int currentDirection = 0;
		if (audioManager != null) {
			int mode = audioManager.getMode();
			// Modes 1 to 4 are the ringtone, in-call, in-communication and call-screening modes;
			// any other mode, including normal, leaves the code at 0.
			switch (mode) {
				case 1:
					currentDirection = 1;
					break;
				case 2:
				case 3:
				case 4:
					currentDirection = 1;
					// During a call the code taken from events is used only with READ_PHONE_STATE,
					// and an unknown 0 still falls back to 1.
					if (PermissionUtil.hasPermission(this.context, "android.permission.READ_PHONE_STATE")) {
						currentDirection = this.callDirection;
						if (currentDirection == 0) {
							currentDirection = 1;
						}
					}
					break;
			}
		}

		// a stored direction is reused only while it is not older than the timeout
		if (currentDirection != 0) {
			this.date = new Date();
		} else if (this.date == null || this.date.getTime() + TIMEOUT_MILLIS >= System.currentTimeMillis()) {
			// For example, in normal mode with code 2 set 10 minutes ago, collect returns 2; at 20
			// minutes it returns 0 and callDirection keeps 2.
			currentDirection = this.callDirection;
		}

		if (currentDirection != 0) {
			this.callDirection = currentDirection;
		}

		// The int is autoboxed to an Integer to fit the Serializable return type.
		return currentDirection;
	}

	@Override
	public final void start() {
		if (this.receiver != null) {
			this.context.unregisterReceiver(this.receiver);
		}

		this.receiver = null;
	}
}
