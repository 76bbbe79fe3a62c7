/*
 * Looks up the manifest registered under the tracer's library name and turns any exception from
 * that lookup into a null result, so callers must handle a missing manifest.
 */
package ru.ok.tracer.lite

import android.util.Log
import manifest.TracerManifest
import ru.ok.tracer.base.manifest.TracerManifestLookup

internal class TracerManifestLoader(
    private val tracer: TracerLite
) : () -> TracerManifest? {

    override fun invoke(): TracerManifest? =
        try {
            TracerManifestLookup.requireManifest(tracer.libraryName)
        } catch (e: Exception) {
            // Only the library name is logged; the caught exception and its stack trace are
            // dropped.
            Log.e("Tracer", "Could not find manifest for library ${tracer.libraryName}")
            null
        }
}
