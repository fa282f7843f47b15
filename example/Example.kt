/*
 * Demonstrates gradient replacement on an inline SVG. The rect's fill points at the gradient with
 * id sky, which is swapped for a red-to-blue gradient and then recoloured.
 */
package com.landeria.vectorizer.example

import androidx.compose.ui.graphics.Color
import com.landeria.vectorizer.ExperimentalVectorizerApi
import com.landeria.vectorizer.SvgBrush
import com.landeria.vectorizer.replaceSvgGradient

@OptIn(ExperimentalVectorizerApi::class)
fun main() {
    val svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 10 10\"><defs><linearGradient id=\"sky\">" +
        "<stop offset=\"0\" stop-color=\"#000000\"/></linearGradient></defs><rect width=\"10\" height=\"10\" fill=\"url(#sky)\"/></svg>"
    val gradient = SvgBrush.horizontalGradient(listOf(Color.Red, Color.Blue), endX = 10f)
    val swapped = replaceSvgGradient(svg, "sky", gradient)
    println(swapped)
    // Passes the already swapped text, so this second call works on the gradient that the first
    // call inserted.
    println(replaceSvgGradient(swapped, "sky", SvgBrush.solidColor(Color(0x80FF0000))))
}
