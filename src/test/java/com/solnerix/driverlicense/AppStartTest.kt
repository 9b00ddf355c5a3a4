/*
 * Checks start-up through AppTestSupport.launch(): a PdfViewerFragment, SettingsFragment and
 * IntroFragment are in the three containers, a page bitmap is shown, and the toolbar reads
 * "[1/434]". A recreated activity must still hold exactly one fragment per container, with the
 * page container visible.
 */
package com.solnerix.driverlicense

import android.widget.TextView
import app.fragments.IntroFragment
import app.fragments.PdfViewerFragment
import app.fragments.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before
    fun reset() = AppTestSupport.resetStatics()

    @Test
    fun appStartsOnTheFirstPage() {
        val activity = AppTestSupport.launch().get()
        val fragments = activity.supportFragmentManager
        assertTrue(fragments.findFragmentById(R.id.container) is PdfViewerFragment)
        assertTrue(fragments.findFragmentById(R.id.containerSecond) is SettingsFragment)
        assertTrue(fragments.findFragmentById(R.id.containerThird) is IntroFragment)
        assertNotNull(AppTestSupport.pageBitmap(activity))
        // The 0-based page index 0 is shown 1-based against the page count 434.
        assertEquals("[1/434]", activity.findViewById<TextView>(R.id.toolBarText).text.toString())
        assertTrue(AppTestSupport.visible(activity, R.id.container))
    }

    @Test
    fun recreatedActivityKeepsOneFragmentPerContainer() {
        val controller = AppTestSupport.launch()
        // Recreating re-attaches the restored fragments. The count per container catches a second
        // fragment being added on top of the restored one.
        controller.recreate()
        val fragments = controller.get().supportFragmentManager
        for (id in listOf(R.id.container, R.id.containerSecond, R.id.containerThird)) {
            assertEquals(1, fragments.fragments.count { it.id == id })
        }
        assertTrue(AppTestSupport.visible(controller.get(), R.id.container))
    }
}
