/*
 * Models fill brushes and writes them into SVG markup as text, with no XML parser. SvgBrush
 * subclasses render themselves as gradient elements through toSvgElement and appendStop; the
 * companion factories and distributeEvenly supply the stop lists. replaceSvgGradient swaps an
 * existing gradient element matched by id, and replaceSvgFillPlaceholder swaps a placeholder token
 * for either a hex colour or a url reference to a newly inserted gradient. Both functions handle
 * SolidColor first, because its toSvgElement throws.
 */
package com.landeria.vectorizer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/**
 * Describes a brush; the gradient variants are serialised into an SVG
 * `linearGradient` or `radialGradient` element.
 */
sealed class SvgBrush {
    /**
     * The id argument becomes the element's id attribute, so url(#id) references elsewhere in the
     * SVG resolve to the output.
     */
    abstract fun toSvgElement(id: String): String

    data class SolidColor(val color: Color): SvgBrush() {
        /**
         * Throws IllegalStateException, so callers must branch on SolidColor before asking for an
         * element.
         */
        override fun toSvgElement(id: String): String =
            error("SolidColor cannot be used as a gradient replacement")
    }

    data class LinearGradient(
        val colorStops: List<Pair<Float, Color>>,
        val start: Offset,
        val end: Offset
    ): SvgBrush() {
        override fun toSvgElement(id: String): String = buildString {
            append("<linearGradient id=\"$id\"")
            append(" x1=\"${start.x}\" y1=\"${start.y}\" x2=\"${end.x}\" y2=\"${end.y}\"")
            // userSpaceOnUse makes the coordinates above absolute SVG user-space values, not
            // fractions of the filled shape's bounding box.
            append(" gradientUnits=\"userSpaceOnUse\">")
            // Stops are written in list order, with no sorting or clamping of offsets.
            colorStops.forEach { (offset, color) ->
                appendStop(offset, color)
            }
            append("</linearGradient>")
        }
    }

    data class RadialGradient(
        val colorStops: List<Pair<Float, Color>>,
        val center: Offset,
        val radius: Float
    ): SvgBrush() {
        override fun toSvgElement(id: String): String = buildString {
            append("<radialGradient id=\"$id\"")
            append(" cx=\"${center.x}\" cy=\"${center.y}\" r=\"$radius\"")
            append(" gradientUnits=\"userSpaceOnUse\">")
            colorStops.forEach { (offset, color) ->
                appendStop(offset, color)
            }
            append("</radialGradient>")
        }
    }

    companion object {
        fun solidColor(color: Color): SvgBrush = SolidColor(color)

        /**
         * The array overloads keep the caller's offsets; the list overloads derive offsets through
         * distributeEvenly.
         */
        fun linearGradient(
            colorStops: Array<out Pair<Float, Color>>,
            start: Offset = Offset.Zero,
            end: Offset = Offset.Infinite
        ): SvgBrush =
            LinearGradient(colorStops.toList(), start, end)

        fun linearGradient(
            colors: List<Color>,
            start: Offset = Offset.Zero,
            end: Offset = Offset.Infinite
        ): SvgBrush =
            LinearGradient(distributeEvenly(colors), start, end)

        fun horizontalGradient(
            colorStops: Array<out Pair<Float, Color>>,
            startX: Float = 0f,
            endX: Float = Float.POSITIVE_INFINITY
        ): SvgBrush =
            LinearGradient(colorStops.toList(), Offset(startX, 0f), Offset(endX, 0f))

        fun horizontalGradient(
            colors: List<Color>,
            startX: Float = 0f,
            endX: Float = Float.POSITIVE_INFINITY
        ): SvgBrush =
            LinearGradient(distributeEvenly(colors), Offset(startX, 0f), Offset(endX, 0f))

        fun verticalGradient(
            colorStops: Array<out Pair<Float, Color>>,
            startY: Float = 0f,
            endY: Float = Float.POSITIVE_INFINITY
        ): SvgBrush =
            LinearGradient(colorStops.toList(), Offset(0f, startY), Offset(0f, endY))

        fun verticalGradient(
            colors: List<Color>,
            startY: Float = 0f,
            endY: Float = Float.POSITIVE_INFINITY
        ): SvgBrush =
            LinearGradient(distributeEvenly(colors), Offset(0f, startY), Offset(0f, endY))

        fun radialGradient(
            colorStops: Array<out Pair<Float, Color>>,
            center: Offset = Offset.Unspecified,
            radius: Float = Float.POSITIVE_INFINITY
        ): SvgBrush =
            RadialGradient(colorStops.toList(), center, radius)

        fun radialGradient(
            colors: List<Color>,
            center: Offset = Offset.Unspecified,
            radius: Float = Float.POSITIVE_INFINITY
        ): SvgBrush =
            RadialGradient(distributeEvenly(colors), center, radius)
    }
}

@ExperimentalVectorizerApi
internal fun distributeEvenly(colors: List<Color>): List<Pair<Float, Color>> {
    // Needs at least two colours, since one colour would make the step below divide by zero; the
    // check throws IllegalArgumentException.
    require(colors.size >= 2) { "At least 2 colors are required for a gradient" }
    // For example, three colours give a step of 0.5 and offsets 0, 0.5 and 1.
    val step = 1f / (colors.size - 1)
    return colors.mapIndexed { index, color -> (index * step) to color }
}

@OptIn(ExperimentalVectorizerApi::class)
private fun StringBuilder.appendStop(offset: Float, color: Color) {
    val hex = color.toSvgRgbHex()
    val opacity = color.alpha
    append("<stop offset=\"$offset\" stop-color=\"$hex\"")
    // SVG treats a missing stop-opacity as fully opaque, so it is written only when alpha is below
    // 1.
    if (opacity < 1.0f) {
        append(" stop-opacity=\"$opacity\"")
    }
    append("/>")
}

/**
 * Replaces a gradient definition in an SVG string with the given [SvgBrush],
 * preserving the gradient id so that external `url(#id)` references still resolve.
 *
 * When [brush] is [SvgBrush.SolidColor], all `url(#gradientId)` references are
 * replaced with the color's hex string and the gradient element is removed instead.
 *
 * @throws IllegalStateException if [brush] is not a solid color and the gradient
 * with [gradientId] is not found.
 */
@ExperimentalVectorizerApi
fun replaceSvgGradient(svg: String, gradientId: String, brush: SvgBrush): String {
    if (brush is SvgBrush.SolidColor) {
        val hexColor = brush.color.toSvgHexString()
        // Whitespace inside url( ) is allowed, and the id is escaped so any regex metacharacters
        // in it match literally.
        val withColorRefs = svg.replace(Regex("""url\(\s*#${Regex.escape(gradientId)}\s*\)"""), hexColor)
        // The backreference makes the closing tag match the opening element's kind, and the lazy
        // .*? stops at the first such closing tag.
        val gradientRegex = dotMatchesAllRegex("""<(linearGradient|radialGradient)\b[^>]*\bid\s*=\s*"${Regex.escape(gradientId)}"[^>]*>.*?</\1>""")
        return gradientRegex.replace(withColorRefs, "")
    }

    val gradientRegex = dotMatchesAllRegex("""<(linearGradient|radialGradient)\b[^>]*\bid\s*=\s*"${Regex.escape(gradientId)}"[^>]*>.*?</\1>""")
    // Fails with IllegalStateException before any change if no element with this id exists.
    check(gradientRegex.containsMatchIn(svg)) { "Gradient with id \"$gradientId\" not found in SVG" }
    val replacement = brush.toSvgElement(gradientId)
    // The element text is escaped so that any $ or backslash in it is not read as a group
    // reference.
    return gradientRegex.replace(svg, Regex.escapeReplacement(replacement))
}

/**
 * Replaces a fill placeholder in the SVG string with the resolved fill string.
 * For [SvgBrush.SolidColor], inserts the hex color directly. For other brushes,
 * adds the gradient element to the SVG's defs and inserts a `url(#gradId)` reference.
 */
@ExperimentalVectorizerApi
internal fun replaceSvgFillPlaceholder(svg: String, placeholder: String, brush: SvgBrush): String {
    if (brush is SvgBrush.SolidColor) {
        return svg.replace(placeholder, brush.color.toSvgHexString())
    }

    // The id keeps only the placeholder's digits, so a placeholder such as fill_12 gives
    // recolor-12.
    val gradId = "recolor-${placeholder.filter { it.isDigit() }}"
    val gradElement = brush.toSvgElement(gradId)
    val withGrad = if (svg.contains("</defs>")) {
        // String.replace hits every </defs>, so an SVG with several defs blocks gets one copy of
        // the gradient in each.
        svg.replace("</defs>", "$gradElement</defs>")
    } else {
        // $0 puts the matched svg opening tag back, and the new defs block follows it; with no svg
        // tag, the text is unchanged.
        SvgOpenTagRegex.replaceFirst(svg, "$0<defs>$gradElement</defs>")
    }
    // Every occurrence of the placeholder is replaced, and all of them point at the one gradient.
    return withGrad.replace(placeholder, "url(#$gradId)")
}

/**
 * The word boundary requires a non-word character after svg, so tags such as svgfoo do not match.
 */
private val SvgOpenTagRegex = Regex("<svg\\b[^>]*>")
