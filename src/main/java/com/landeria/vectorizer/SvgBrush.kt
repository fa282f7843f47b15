package com.landeria.vectorizer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/**
 * Describes a brush; the gradient variants are serialised into an SVG
 * `linearGradient` or `radialGradient` element.
 */
sealed class SvgBrush {
    abstract fun toSvgElement(id: String): String

    data class SolidColor(val color: Color): SvgBrush() {
        /**
         * SolidColor has no gradient element, so calling this always throws IllegalStateException.
         * Callers must handle solid fills separately.
         */
        override fun toSvgElement(id: String): String =
            error("SolidColor cannot be used as a gradient replacement")
    }

    data class LinearGradient(
        val colorStops: List<Pair<Float, Color>>,
        val start: Offset,
        val end: Offset
    ): SvgBrush() {
        /**
         * The id becomes the element's id attribute, so fills that reference it through url(#id)
         * need it to be unique in the document.
         */
        override fun toSvgElement(id: String): String = buildString {
            append("<linearGradient id=\"$id\"")
            append(" x1=\"${start.x}\" y1=\"${start.y}\" x2=\"${end.x}\" y2=\"${end.y}\"")
            // userSpaceOnUse makes x1/y1/x2/y2 absolute user-space coordinates rather than
            // fractions of the shape's bounding box.
            append(" gradientUnits=\"userSpaceOnUse\">")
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
            // The centre and radius are written in user-space units, so r="20" spans 20 units.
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
         * toList copies the array, so later writes to the caller's array do not change this brush.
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

        /**
         * Both ends use y = 0, so the gradient varies along x only. For example, startX = 10 and
         * endX = 50 give x1=10 y1=0 x2=50 y2=0.
         */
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
