/*
 * Checks under Robolectric that readResourceBytes fails with a fixed message until
 * ResourceReader.init is called, and afterwards returns the same bytes as the test asset file.
 */
package com.landeria.vectorizer

import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceReaderTest {
    @Test
    fun readsAssetBytesOnlyAfterInit() {
        // Clearing the shared assetManager first keeps the failure case independent of earlier
        // tests.
        ResourceReader.assetManager = null
        val error = assertThrows(IllegalStateException::class.java) { readResourceBytes("icon.svg") }
        assertEquals("ResourceReader context not initialized. Call ResourceReader.init on startup", error.message)

        ResourceReader.init(RuntimeEnvironment.getApplication())
        assertArrayEquals(File("src/test/assets/icon.svg").readBytes(), readResourceBytes("icon.svg"))
    }
}
