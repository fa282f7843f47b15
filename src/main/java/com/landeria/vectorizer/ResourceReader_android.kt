package com.landeria.vectorizer

/**
 * Paths are read from the app's assets, so ResourceReader.init must run first.
 */
internal actual fun readResourceBytes(path: String): ByteArray = ResourceReader.readBytes(
    path
)
