package com.landeria.vectorizer

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path

/**
 * [androidx.compose.ui.graphics.Path] which also contains the size of the
 * associated viewport.
 */
public class PathData private constructor(
    public val path: Path,
    public val viewportSize: Size,
)
