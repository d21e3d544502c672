/*
 * Smoke test of the launched app under Robolectric with native graphics, so the window really
 * draws into a bitmap. It stores two rows, waits for them to appear, and checks the tab labels and
 * the SMS permission request. It then dumps the screen's texts and image.
 */
package com.brivatec.expday

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import com.brivatec.expday.data.model.Transaction
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start: the app as the launcher opens it. Prints what the first screen shows and saves it as
 * target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest : AppTest() {

    @Test
    fun start() {
        val now = System.currentTimeMillis()
        // The rows are stored before launch, so the first screen reads them from the database.
        store(
            Transaction(amount = 5000.0, date = now, direction = "IN", category = "دخل", merchant = "راتب", sender = "Jazira Bank"),
            Transaction(amount = 42.5, date = now, direction = "OUT", category = "طعام", merchant = "AL BAIK", channel = "MADA", sender = "Jazira Bank")
        )
        launch().onActivity { activity ->
            compose.waitUntil(10_000) { compose.onAllNodesWithText("AL BAIK").fetchSemanticsNodes().isNotEmpty() }
            listOf("الرئيسية", "تحليل الصرف", "الإعدادات").forEach { compose.onNodeWithText(it).assertIsDisplayed() }
            // The shadow records the activity's last permission request, which must include
            // READ_SMS.
            assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.READ_SMS))

            println("Screen texts:")
            // Walks the semantics tree depth-first from the root, printing each node's text before
            // its children's.
            compose.onNode(isRoot()).fetchSemanticsNode().let { root ->
                fun walk(node: androidx.compose.ui.semantics.SemanticsNode) {
                    node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  " + it.text) }
                    node.children.forEach { walk(it) }
                }
                walk(root)
            }
            val view = activity.window.decorView
            // The bitmap takes the decor view's laid-out size. Drawing real pixels relies on the
            // NATIVE graphics mode set on the class.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The path is relative to the test's working directory, and mkdirs creates the folder
            // if it is missing.
            File("target/screenshots").mkdirs()
            File("target/screenshots/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // There are still exactly two rows, so launching and drawing neither added nor removed
            // any.
            assertEquals(2, stored().size)
        }
    }
}
