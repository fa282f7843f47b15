/*
 * Keeps the application's AssetManager in a shared singleton so asset files can be read by path.
 * init must run before readBytes, which otherwise throws IllegalStateException, and later init
 * calls keep the first manager.
 */
package com.landeria.vectorizer

import android.content.Context
import android.content.res.AssetManager

internal object ResourceReader {
    internal var assetManager: AssetManager? = null

    fun init(context: Context) {
        if (assetManager != null) return
        assetManager = context.applicationContext.assets
    }

    internal fun readBytes(path: String): ByteArray {
        val assetManager = checkNotNull(assetManager) {
            "ResourceReader context not initialized. Call ResourceReader.init on startup"
        }
        return assetManager.open(path).use { it.readBytes() }
    }
}
