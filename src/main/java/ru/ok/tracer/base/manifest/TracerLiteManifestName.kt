/*
 * Names a tracer manifest by the fully qualified name of its runtime class.
 */
package ru.ok.tracer.base.manifest

import manifest.TracerManifest

internal object TracerLiteManifestName : (TracerManifest) -> CharSequence {

    override fun invoke(manifest: TracerManifest): CharSequence = manifest.javaClass.name
}
