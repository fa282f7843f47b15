/*
 * Reads resource bytes by passing the path to ResourceReader, so ResourceReader.init must have run
 * first.
 */
package com.landeria.vectorizer

internal fun readResourceBytes(path: String): ByteArray = ResourceReader.readBytes(
    path
)
