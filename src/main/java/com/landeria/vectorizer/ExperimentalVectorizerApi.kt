package com.landeria.vectorizer

/**
 * Marks API that may still change. Unmarked callers get a warning, not an error.
 */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalVectorizerApi
