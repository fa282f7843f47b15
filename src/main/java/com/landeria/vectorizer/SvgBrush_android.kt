/*
 * Compiles regular expressions in which the dot also matches line breaks.
 */
package com.landeria.vectorizer

/**
 * With DOT_MATCHES_ALL, a pattern such as "a.*b" can match across several lines.
 */
internal fun dotMatchesAllRegex(pattern: String): Regex = Regex(pattern, RegexOption.DOT_MATCHES_ALL)
