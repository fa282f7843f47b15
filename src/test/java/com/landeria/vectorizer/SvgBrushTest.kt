/*
 * Tests the SvgBrush companion factories, the SVG element text for linear and radial gradients,
 * and the two rewriting functions replaceSvgGradient and replaceSvgFillPlaceholder. Several
 * expected strings are built with toSvgElement, so formatting and replacement are checked
 * together.
 */
package com.landeria.vectorizer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

@OptIn(ExperimentalVectorizerApi::class)
class SvgBrushTest {
    private val red = Color.Red
    private val blue = Color.Blue
    private val stops = arrayOf(0f to red, 1f to blue)
    /**
     * Alpha 0x80 is 128/255, which the expected element prints as stop-opacity 0.5019608. Opaque
     * colours get no stop-opacity attribute.
     */
    private val translucentRed = Color(0x80FF0000)

    @Test
    fun companionBuildsBrushes() {
        assertEquals(SvgBrush.SolidColor(red), SvgBrush.solidColor(red))
        // Three colours without offsets are expected to be spread evenly, giving stops at 0, 0.5
        // and 1.
        assertEquals(
            SvgBrush.LinearGradient(listOf(0f to red, 0.5f to Color.Green, 1f to blue), Offset(1f, 2f), Offset(3f, 4f)),
            SvgBrush.linearGradient(listOf(red, Color.Green, blue), Offset(1f, 2f), Offset(3f, 4f))
        )
        assertEquals(SvgBrush.LinearGradient(stops.toList(), Offset(10f, 0f), Offset(50f, 0f)), SvgBrush.horizontalGradient(stops, 10f, 50f))
        assertEquals(SvgBrush.LinearGradient(stops.toList(), Offset(0f, 5f), Offset(0f, 9f)), SvgBrush.verticalGradient(listOf(red, blue), 5f, 9f))
        assertEquals(SvgBrush.RadialGradient(stops.toList(), Offset(1f, 2f), 3f), SvgBrush.radialGradient(stops, Offset(1f, 2f), 3f))
        // A one-colour list must be rejected by radialGradient.
        assertThrows(IllegalArgumentException::class.java) { SvgBrush.radialGradient(listOf(red)) }
    }

    @Test
    fun gradientsBecomeSvgElements() {
        // Coordinates are printed as Float strings such as 10.0, and gradientUnits is
        // userSpaceOnUse.
        assertEquals(
            "<linearGradient id=\"g\" x1=\"0.0\" y1=\"0.0\" x2=\"10.0\" y2=\"0.0\" gradientUnits=\"userSpaceOnUse\">" +
                "<stop offset=\"0.0\" stop-color=\"#FF0000\" stop-opacity=\"0.5019608\"/><stop offset=\"1.0\" stop-color=\"#0000FF\"/></linearGradient>",
            SvgBrush.horizontalGradient(listOf(translucentRed, blue), 0f, 10f).toSvgElement("g")
        )
        assertEquals(
            "<radialGradient id=\"r\" cx=\"5.0\" cy=\"6.0\" r=\"20.0\" gradientUnits=\"userSpaceOnUse\">" +
                "<stop offset=\"0.0\" stop-color=\"#FF0000\"/><stop offset=\"1.0\" stop-color=\"#0000FF\"/></radialGradient>",
            SvgBrush.radialGradient(stops, Offset(5f, 6f), 20f).toSvgElement("r")
        )
        // A solid colour has no element form, so toSvgElement must throw.
        assertThrows(IllegalStateException::class.java) { SvgBrush.solidColor(red).toSvgElement("s") }
    }

    @Test
    fun replaceSvgGradientSwapsOrRecolours() {
        // The gradient spans several lines, and one url reference has spaces inside its
        // parentheses.
        val svg = "<svg><defs><radialGradient id=\"a\" r=\"1\">\n<stop offset=\"0\"/>\n</radialGradient></defs>" +
            "<rect fill=\"url(#a)\"/><circle fill=\"url( #a )\"/></svg>"
        val brush = SvgBrush.linearGradient(stops)
        val swapped = "<svg><defs>${brush.toSvgElement("a")}</defs><rect fill=\"url(#a)\"/><circle fill=\"url( #a )\"/></svg>"
        assertEquals(swapped, replaceSvgGradient(svg, "a", brush))
        // Swapping in the same gradient again is found, not reported missing.
        assertEquals(swapped, replaceSvgGradient(swapped, "a", brush))
        // Recolouring removes the gradient from defs and rewrites both references, spaced or not,
        // to #RRGGBBAA hex, here FF0000 with alpha 80.
        assertEquals(
            "<svg><defs></defs><rect fill=\"#FF000080\"/><circle fill=\"#FF000080\"/></svg>",
            replaceSvgGradient(svg, "a", SvgBrush.solidColor(translucentRed))
        )
        // An id with no matching gradient must fail.
        assertThrows(IllegalStateException::class.java) { replaceSvgGradient(svg, "b", brush) }
    }

    @Test
    fun replaceSvgFillPlaceholderInsertsColourOrGradient() {
        val brush = SvgBrush.linearGradient(stops)
        val element = brush.toSvgElement("recolor-12")
        // A solid brush becomes hex in place. A gradient goes into defs as recolor-12, taken from
        // FILL_12, and is referenced by url.
        assertEquals("<svg><path fill=\"#FF0000\"/></svg>", replaceSvgFillPlaceholder("<svg><path fill=\"FILL_12\"/></svg>", "FILL_12", SvgBrush.solidColor(red)))
        assertEquals(
            "<svg><defs>$element</defs><path fill=\"url(#recolor-12)\"/></svg>",
            replaceSvgFillPlaceholder("<svg><defs></defs><path fill=\"FILL_12\"/></svg>", "FILL_12", brush)
        )
        // Without defs, one is expected right after the opening svg tag, with the tag's attributes
        // kept.
        assertEquals(
            "<svg width=\"2\"><defs>$element</defs><path fill=\"url(#recolor-12)\"/></svg>",
            replaceSvgFillPlaceholder("<svg width=\"2\"><path fill=\"FILL_12\"/></svg>", "FILL_12", brush)
        )
    }
}
