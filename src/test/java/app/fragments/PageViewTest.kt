/*
 * Robolectric tests of the page viewer: opening the book, moving between pages, saving and
 * restoring the page index, pinch zoom and drag scrolling, scale for a page wider than the screen,
 * and closing the PDF resources. Each test gets a freshly launched activity, its PdfViewerFragment
 * and that fragment's PdfViewModel, with static state reset before and after so page sizes and
 * indexes do not leak between tests.
 */
package app.fragments

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.MotionEvent.PointerCoords
import android.view.MotionEvent.PointerProperties
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomappbar.BottomAppBar
import com.solnerix.driverlicense.AppTestSupport
import com.solnerix.driverlicense.DriverLicenseActivity
import com.solnerix.driverlicense.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PageViewTest {
    private lateinit var a: DriverLicenseActivity
    private lateinit var f: PdfViewerFragment
    private lateinit var vm: PdfViewModel

    @Before
    fun setUp() {
        // Statics are reset before the launch as well as in @After, so the first test starts from
        // the same 1000 by 1000 page size and lastPageIndex 0 as every later one.
        reset()
        start()
    }

    @After
    fun reset() {
        AppTestSupport.resetStatics()
        DriverLicenseActivity.pageWidth = 1000
        DriverLicenseActivity.pageHeight = 1000
        DriverLicenseActivity.lastPageIndex = 0
    }

    private fun start() {
        a = AppTestSupport.launch().get()
        f = a.supportFragmentManager.findFragmentById(R.id.container) as PdfViewerFragment
        // ViewModelProvider over the fragment's own store hands back the same PdfViewModel the
        // fragment uses, so its scope and pages can be inspected.
        vm = ViewModelProvider(f)[PdfViewModel::class.java]
        drain()
    }

    /** Runs the page worker's queue, then the main looper. */
    private fun drain() {
        // runBlocking waits for the empty job to be joined; the 50 ms idle on the fake clock then
        // lets the main-thread work posted by the page load run.
        runBlocking { vm.scope.launch { }.join() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    private fun title() = a.findViewById<TextView>(R.id.toolBarText).text.toString()
    private fun image() = a.findViewById<ImageView>(R.id.image)

    /**
     * Returns true when the block throws IllegalStateException, which PdfRenderer and its Page do
     * once they are closed; a block that runs cleanly means the object was still open.
     */
    private fun closed(block: () -> Unit) =
        try { block(); false } catch (e: IllegalStateException) { true }

    /**
     * Takes x, y pairs, one per finger: touch(MOVE, 100f, 200f, 200f, 200f) builds a two-pointer
     * event with fingers at (100, 200) and (200, 200). The event goes straight to the fragment's
     * onTouch and is recycled after.
     */
    private fun touch(action: Int, vararg xy: Float): Boolean {
        val n = xy.size / 2
        val p = Array(n) { PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val c = Array(n) { PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1] } }
        val t = SystemClock.uptimeMillis()
        val e = MotionEvent.obtain(t, t, action, n, p, c, 0, 0, 1f, 1f, 0, 0, 0, 0)
        return f.onTouch(f.requireView(), e).also { e.recycle() }
    }

    @Test
    fun nextPageIsDrawnTitledSavedAndRestored() {
        assertEquals(433, DriverLicenseActivity.lastPageIndex)
        assertEquals(0, vm.currentPage!!.index)
        assertEquals("[1/434]", title())
        val before = AppTestSupport.pageBitmap(a)
        // Drives the bottom bar's Next item through the menu, so BottomMenuListener's bound check
        // and refreshFragments both run.
        a.findViewById<BottomAppBar>(R.id.bottomAppBar).menu.performIdentifierAction(R.id.menuNext, 0)
        drain()
        assertEquals(1, vm.currentPage!!.index)
        assertNotSame(before, AppTestSupport.pageBitmap(a))
        assertEquals("[2/434]", title())
        shadowOf(Looper.getMainLooper()).idle()
        // After idling, the new index 1 must already sit under "pageIndex" in "DriverLicenseMain".
        assertEquals(1, a.getSharedPreferences("DriverLicenseMain", Context.MODE_PRIVATE).getInt("pageIndex", 0))
        AppTestSupport.resetStatics()
        // Relaunching after the statics are cleared shows that the index comes back from the saved
        // preference, not from memory.
        start()
        assertEquals(1, DriverLicenseActivity.currentPageIndex)
        assertEquals(1, vm.currentPage!!.index)
        assertEquals("[2/434]", title())
        // 432 is one below lastPageIndex 433, so Next is still allowed and lands on the last page,
        // "[434/434]".
        DriverLicenseActivity.currentPageIndex = 432
        a.findViewById<BottomAppBar>(R.id.bottomAppBar).menu.performIdentifierAction(R.id.menuNext, 0)
        drain()
        assertEquals(433, vm.currentPage!!.index)
        assertEquals("[434/434]", title())
    }

    @Test
    fun pinchClampsAndDragScrolls() {
        val h = a.findViewById<HorizontalScrollView>(R.id.scrollHorizontal)
        val v = a.findViewById<ScrollView>(R.id.scrollVertical)
        val m = MotionEvent.ACTION_MOVE
        val start = DriverLicenseActivity.pageScale
        // The first two-finger move only records the spread (100 here) as the baseline, so the
        // scale stays where it was.
        assertTrue(touch(m, 100f, 200f, 200f, 200f))
        assertEquals(start, DriverLicenseActivity.pageScale)
        // A spread of 1000 against the baseline 100 asks for ten times the scale, which the
        // fragment clamps to maxScale.
        touch(m, 0f, 200f, 1000f, 200f)
        assertEquals(DriverLicenseActivity.maxScale, DriverLicenseActivity.pageScale)
        val w = (DriverLicenseActivity.pageWidth * DriverLicenseActivity.maxScale * DriverLicenseActivity.minScale).toInt()
        assertEquals(w, image().layoutParams.width)
        assertTrue(h.scrollX > 0 && v.scrollY > 0)
        touch(m, 100f, 200f, 110f, 200f)
        // Shrinking the spread to 10 falls back to baseScale; the next spread of 15 then gives
        // 1.5, which matches 15 / 10.
        assertEquals(DriverLicenseActivity.baseScale, DriverLicenseActivity.pageScale)
        touch(m, 100f, 200f, 115f, 200f)
        assertEquals(1.5f, DriverLicenseActivity.pageScale, 1e-4f)
        touch(MotionEvent.ACTION_UP, 100f, 200f)
        // Single-finger moves after the pinch ended must not zoom.
        touch(m, 0f, 0f, 500f, 0f)
        touch(m, 0f, 0f, 2000f, 0f)
        touch(MotionEvent.ACTION_UP, 0f, 0f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        h.scrollTo(0, 0); v.scrollTo(0, 0)
        touch(m, 200f, 200f)
        assertEquals(0, h.scrollX + v.scrollY)
        // The finger moves from (200, 200) to (150, 170), by -50 and -30, and the content scrolls
        // the other way: scrollX 50, scrollY 30.
        touch(m, 150f, 170f)
        assertEquals(50, h.scrollX)
        assertEquals(30, v.scrollY)
    }

    @Test
    fun pageWiderThanScreenScalesByAFraction() {
        DriverLicenseActivity.screenWidth = 300
        DriverLicenseActivity.pageWidth = 1090
        f.updateScale()
        val s = DriverLicenseActivity.minScale
        // 300 / 1090 is about 0.275; the scale must keep that fraction rather than round down to
        // zero, which would leave the image with no width.
        assertEquals(300f / 1090, s, 1e-6f)
        assertTrue(DriverLicenseActivity.pageScale.isFinite())
        assertEquals((1090 * DriverLicenseActivity.pageScale * s).toInt(), image().layoutParams.width)
        assertTrue(image().layoutParams.height > 0)
        drain()
    }

    @Test
    fun clearClosesAllAndALateLoadReleasesWhatItOpens() {
        val page = vm.currentPage!!
        val r = vm.renderer!!
        val fd = vm.fileDescriptor!!
        // Clearing the store calls the view model's onCleared, which is expected to cancel its
        // work and close the page, renderer and file descriptor.
        f.viewModelStore.clear()
        drain()
        assertTrue(vm.closed)
        assertTrue(vm.pageState.isCancelled)
        assertTrue(closed { page.close() })
        assertTrue(closed { r.pageCount })
        assertFalse(fd.fileDescriptor.valid())
        // close before load: nothing was open yet when close ran
        vm.currentPage = null
        // Runs a load by hand on the already closed view model: it still opens a new renderer, and
        // each thing it opens must come back closed.
        PdfLoadCoroutine(vm, null).invoke(vm.scope, null)
        assertNotSame(r, vm.renderer)
        val p2 = vm.currentPage!!
        assertTrue(closed { p2.close() })
        assertTrue(closed { vm.renderer!!.pageCount })
        assertFalse(vm.fileDescriptor!!.fileDescriptor.valid())
    }
}
