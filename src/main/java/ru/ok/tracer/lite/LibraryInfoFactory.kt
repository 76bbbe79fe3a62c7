/*
 * Builds a LibraryInfo for the tracer's library from its manifest info, reading that info once per
 * field; with no manifest info, version becomes "NA" and the other fields null.
 */
package ru.ok.tracer.lite

internal class LibraryInfoFactory(
    private val tracer: TracerLite
) : () -> LibraryInfo {

    override fun invoke(): LibraryInfo = LibraryInfo(
        packageName = tracer.libraryName,
        version = tracer.manifestInfo()?.version ?: "NA",
        compileSdkVersion = tracer.manifestInfo()?.sdkVersion,
        applicationId = tracer.manifestInfo()?.name
    )
}
