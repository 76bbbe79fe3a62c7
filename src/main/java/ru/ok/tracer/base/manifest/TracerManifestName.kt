/*
 * Names a manifest provider by the fully qualified name of its runtime class.
 */
package ru.ok.tracer.base.manifest

import manifest.ManifestProvider

internal object TracerManifestName : (ManifestProvider) -> CharSequence {

    override fun invoke(provider: ManifestProvider): CharSequence = provider.javaClass.name
}
