/*
 * Creates a DropManager stored in a per-library cache file, e.g.
 * cacheDir/tracer-lite-com.example.lib/drops.json for the package name com.example.lib.
 */
package ru.ok.tracer.lite.upload

import android.content.Context
import drop.DropManager

internal class DropManagerFactory(
    private val context: Context,
    private val libraryPackageName: String
) : () -> DropManager {

    override fun invoke(): DropManager = DropManager(
        file = context.cacheDir
            .resolve("tracer-lite-$libraryPackageName")
            .resolve("drops.json")
    )
}
