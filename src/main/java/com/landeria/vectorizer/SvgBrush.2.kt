package com.landeria.vectorizer

import androidx.compose.ui.graphics.Color

@ExperimentalVectorizerApi
internal fun distributeEvenly(colors: List<Color>): List<Pair<Float, Color>> {
    require(colors.size >= 2) { "At least 2 colors are required for a gradient" }
    // Three colors give a step of 0.5 and offsets 0, 0.5, 1. The require keeps the divisor from
    // being zero.
    val step = 1f / (colors.size - 1)
    return colors.mapIndexed { index, color -> (index * step) to color }
}

@OptIn(ExperimentalVectorizerApi::class)
private fun StringBuilder.appendStop(offset: Float, color: Color) {
    val hex = color.toSvgRgbHex()
    val opacity = color.alpha
    append("<stop offset=\"$offset\" stop-color=\"$hex\"")
    // SVG treats a missing stop-opacity as fully opaque, so it is written only for translucent
    // colors.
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
        // Whitespace inside url( #id ) is allowed, so spaced references are recolored too.
        val withColorRefs = svg.replace(Regex("""url\(\s*#${Regex.escape(gradientId)}\s*\)"""), hexColor)
        val gradientRegex = dotMatchesAllRegex("""<(linearGradient|radialGradient)\b[^>]*\bid\s*=\s*"${Regex.escape(gradientId)}"[^>]*>.*?</\1>""")
        return gradientRegex.replace(withColorRefs, "")
    }

    val gradientRegex = dotMatchesAllRegex("""<(linearGradient|radialGradient)\b[^>]*\bid\s*=\s*"${Regex.escape(gradientId)}"[^>]*>.*?</\1>""")
    val replacement = brush.toSvgElement(gradientId)
    // Escaped so that any $ or backslash in the generated markup is inserted literally and not
    // read as a group reference.
    val result = gradientRegex.replace(svg, Regex.escapeReplacement(replacement))
    // An unchanged string means no gradient element matched the id.
    check(result != svg) { "Gradient with id \"$gradientId\" not found in SVG" }
    return result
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

    val gradId = "recolor-${placeholder.filter { it.isDigit() }}"
    val gradElement = brush.toSvgElement(gradId)
    val withGrad = if (svg.contains("</defs>")) {
        svg.replace("</defs>", "$gradElement</defs>")
    } else {
        // $0 keeps the matched opening svg tag and puts the new defs right after it.
        SvgOpenTagRegex.replaceFirst(svg, "$0<defs>$gradElement</defs>")
    }
    return withGrad.replace(placeholder, "url(#$gradId)")
}

private val SvgOpenTagRegex = Regex("<svg\\b[^>]*>")
