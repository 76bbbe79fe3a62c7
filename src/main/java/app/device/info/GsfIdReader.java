/*
 * Background task that queries the GsfCollector's content URI and caches the device id it finds
 * under GoogleServicesDeviceId. It uses the collector's context, selection arguments and cache
 * store, so a later read from that store sees what this task wrote. Any failure is swallowed and
 * leaves the cache as it was.
 */
package app.device.info;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import zone.bi.mobile.fingerprint.api.SignalKey;

public final class GsfIdReader extends RunnableTask {

	public final GsfCollector collector;

	public GsfIdReader(GsfCollector collector) {
		this.collector = collector;
	}

	@Override
	public final void run() {
		try {
			ContentResolver resolver = this.collector.context.getContentResolver();
			Uri uri = Uri.parse(GsfCollector.CONTENT_URI);
			Cursor cursor = resolver.query(uri, null, null, this.collector.selectionArgs, null);
			Throwable primaryError = null;

			try {
				// Rows are scanned until one whose first column equals NAME_COLUMN. Its second
				// column is stored, a null there stores null, and the loop stops at that first
				// match.
				while (cursor.moveToNext()) {
					String columnName = cursor.getString(0);
					if (GsfCollector.NAME_COLUMN.equals(columnName)) {
						String deviceId = cursor.getString(1);
						TimedValue value;
						if (deviceId != null) {
							value = new TimedValue(deviceId);
						} else {
							value = null;
						}
						this.collector.cacheStore.store(SignalKey.GoogleServicesDeviceId, value);
						break;
					}
				}
			} catch (Throwable error) {
				primaryError = error;
				throw error;
			} finally {
				if (cursor != null) {
					if (primaryError != null) {
						try {
							cursor.close();
						} catch (Throwable closeError) {
							primaryError.addSuppressed(closeError);
						}
					} else {
						cursor.close();
					}
				}

			}
		} catch (Throwable ignore) {
			// a failed lookup leaves the cached value untouched
		}
	}
}
