/*
 * Formats Compose colors as uppercase SVG hex strings. Each function packs the color into ARGB,
 * extracts each channel by shifting and masking, and then joins two-digit hex components after a
 * leading '#'.
 */
package com.landeria.vectorizer

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import java.util.Locale

internal fun Color.toSvgHexString(): String {
    val argb = toArgb()
    val a = (argb shr 24) and 0xFF
    val r = (argb shr 16) and 0xFF
    val g = (argb shr 8) and 0xFF
    val b = argb and 0xFF
    return buildString {
        append('#')
        append(r.toHexComponent())
        append(g.toHexComponent())
        append(b.toHexComponent())
        // Alpha comes last and is added only when it is not 0xFF, so red with alpha 0x40 gives
        // #FF000040.
        if (a != 0xFF) {
            append(a.toHexComponent())
        }
    }
}

internal fun Color.toSvgRgbHex(): String {
    val argb = toArgb()
    val r = (argb shr 16) and 0xFF
    val g = (argb shr 8) and 0xFF
    val b = argb and 0xFF
    return buildString {
        append('#')
        append(r.toHexComponent())
        append(g.toHexComponent())
        append(b.toHexComponent())
    }
}

internal fun Int.toHexComponent(): String {
    val hex = toString(16).uppercase(Locale.ROOT)
    // Pads one-digit values, so 10 becomes 0A.
    return if (hex.length == 1) "0$hex" else hex
}
