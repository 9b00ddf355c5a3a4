/*
 * Shows the current PDF page as a bitmap inside nested horizontal and vertical scroll views, with
 * one-finger panning and two-finger pinch zoom. updateScale starts rendering
 * DriverLicenseActivity.currentPageIndex on the view model's scope and sizes the image from page
 * and screen sizes kept as statics on DriverLicenseActivity. The rendered bitmap arrives later
 * through the pageBitmap LiveData. onTouch keeps gesture state in fields across events: the first
 * two-finger move records a baseline, later moves rescale, and each result is written back to the
 * shared DriverLicenseActivity.pageScale.
 */
package app.fragments

import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.solnerix.driverlicense.DriverLicenseActivity
import com.solnerix.driverlicense.R
import commons.Utils
import kotlinx.coroutines.launch
import kotlin.math.sqrt

class PdfViewerFragment : Fragment(), View.OnTouchListener {

    companion object {
        @JvmField
        val INITIAL_VALUE = 0
    }

    /**
     * Engine that renders PDF files.
     */
    private val viewModel: PdfViewModel by viewModels()

    /**
     * This is set in onViewCreated, and applyScale needs it, so updateScale must not run before
     * the view exists.
     */
    private lateinit var image: ImageView
    private lateinit var hScroll: HorizontalScrollView
    private lateinit var vScroll: ScrollView
    /**
     * This is true from the first two-finger move until ACTION_UP, and while it holds,
     * single-finger moves do not pan.
     */
    private var isScaling = false
    /**
     * This is the last single-finger position, used to work out the pan distance of the next move.
     */
    private var lastStartX: Float = 0f
    private var lastStartY: Float = 0f
    private var touchX: Float = 0f
    private var touchY: Float = 0f
    /**
     * This is the midpoint between the two fingers at the previous pinch step, and it is the point
     * kept still while zooming.
     */
    private var focusX: Float = 0f
    private var focusY: Float = 0f
    private var startScrollX: Int = 0 // 이전 위치
    private var startScrollY: Int = 0
    private var isDragging = false
    /**
     * This holds the squared finger distance, not the distance itself, so the scale step takes a
     * square root of the ratio.
     */
    private var lastSpanSquared: Float = 1f

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Retain view references.
        image = view.findViewById(R.id.image)

        // Show each rendered page.
        viewModel.pageBitmap.observe(viewLifecycleOwner, BitmapOberver())

        hScroll = view.findViewById(R.id.scrollHorizontal)
        vScroll = view.findViewById(R.id.scrollVertical)
        hScroll.setOnTouchListener(TouchFilterListener())
        // Only the vertical scroll view is routed to onTouch, which scrolls both views itself.
        vScroll.setOnTouchListener( this )
        updateScale()

    }

    fun updateScale(){
        // In landscape the screen height is paired with the page height, and in portrait the
        // screen width with the page width. For example, a portrait screen 1080 wide and a page
        // 540 wide give minScale 2.0.
        val (w, h) = DriverLicenseActivity.currentPageIndex.let { it ->
            // The page coroutine itself is the launched block: it runs on the view model's single
            // worker thread.
            Utils.launch(viewModel.scope, PdfRenderPageCoroutine(viewModel, it, null))
            (view?.context as DriverLicenseActivity).updateToolbarTitle()
            // 기본 화면 크기에서 비율 적용
            (if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) DriverLicenseActivity.screenHeight to DriverLicenseActivity.pageHeight
            else DriverLicenseActivity.screenWidth to DriverLicenseActivity.pageWidth)
        }
        // Divided as Float: an Int division gives 0 for a page wider than the screen.
        DriverLicenseActivity.minScale = w.toFloat() / h
        val minHeight: Float = DriverLicenseActivity.screenHeight * 1.2f / DriverLicenseActivity.pageHeight
        // Example: with a screen height of 2000 and page height of 1000, minHeight is 2.4. If
        // minScale is 1 and pageScale is 2, pageScale is raised to 2.4.
        if (DriverLicenseActivity.minScale * DriverLicenseActivity.pageScale < minHeight) {
            // The raised value is stored in the shared static, so the minimum carries over to
            // later pages.
            DriverLicenseActivity.pageScale = minHeight / DriverLicenseActivity.minScale
        }
        applyScale(DriverLicenseActivity.pageScale)
    }

    /**
     * The displayed size is the page size times minScale times the zoom, and only the layout
     * params change. For example, a 500×700 page with minScale 2 and scale 1.5 becomes 1500×2100.
     */
    private fun applyScale(scale: Float) {
        val params = image.layoutParams as FrameLayout.LayoutParams
        val pageIndex = DriverLicenseActivity.currentPageIndex
        val width: Float = DriverLicenseActivity.pageWidth * scale * DriverLicenseActivity.minScale
        val height: Float = DriverLicenseActivity.pageHeight * scale * DriverLicenseActivity.minScale
        params.width = width.toInt()
        params.height = height.toInt()
        image.layoutParams = params
    }

    /**
     * Returning true for every event consumes it, so the scroll view's own scrolling never runs
     * and all movement comes from the code below.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        touchX = event.x
        touchY = event.y
        // These are measured from the previous point before it is updated, and they are positive
        // when the finger moves left or up, so scrollBy moves the content with the finger.
        val distanceX: Int = (lastStartX - touchX).toInt()
        val distanceY: Int = (lastStartY - touchY).toInt()
        if (event.action == MotionEvent.ACTION_MOVE ) {

            if (event.pointerCount > 1) { // 다중 터치 (2개 손가락)
                isDragging = false
                // The first two-finger move only records the baseline, and later moves scale
                // relative to it.
                if( isScaling){

                    val pointerId1 = event.getPointerId(0)
                    val pointerId2 = event.getPointerId(1)
                    val pointerIndex1 = event.findPointerIndex(pointerId1)
                    val pointerIndex2 = event.findPointerIndex(pointerId2)
                    val x1 = event.getX(pointerIndex1)
                    val x2 = event.getX(pointerIndex2)
                    val y1 = event.getY(pointerIndex1)
                    val y2 = event.getY(pointerIndex2)

                    val dx = x1 - x2
                    val dy = y1 - y2
                    val spanSquared = dx * dx + dy * dy
                    // scale formula :    scaleFactor = sqrt((currentSpan) / (previousSpan));
                    //     previousSpan   == lastSpanSquared --> 이전값
                    //     currentSpan    == dx*dx+dy*dy --> 현재값
                    val distance = sqrt(spanSquared / lastSpanSquared)

                    var scale = distance * DriverLicenseActivity.pageScale
                    // The result is clamped to the range from baseScale to maxScale.
                    if (scale < DriverLicenseActivity.baseScale) {
                        scale = DriverLicenseActivity.baseScale
                    }
                    if (scale > DriverLicenseActivity.maxScale) {
                        scale = DriverLicenseActivity.maxScale
                    }

                    applyScale(scale)
                    // This keeps the focus point still. For example, with a scroll of 100, a focus
                    // of 200, and a zoom from 1 to 2, (100+200)×2−200 gives 400. A negative result
                    // is clamped to 0.
                    val scrollToX: Int = ((startScrollX + focusX) * scale / DriverLicenseActivity.pageScale - focusX).toInt()
                    val scrollToY: Int = ((startScrollY + focusY) * scale / DriverLicenseActivity.pageScale - focusY).toInt()

                    hScroll.scrollTo(if (scrollToX >= 0) scrollToX else 0, 0)
                    vScroll.scrollTo(0, if (scrollToY >= 0) scrollToY else 0)

                    // Focus, span and scroll are refreshed after each step, so the next move
                    // scales relative to this one, not to the gesture's start.
                    focusX = (x1 + x2) / 2
                    focusY = (y1 + y2) / 2

                    lastSpanSquared = spanSquared
                    startScrollX = hScroll.getScrollX()
                    startScrollY = vScroll.getScrollY()

                    // This is written last because the scroll math above needs the previous
                    // pageScale.
                    DriverLicenseActivity.pageScale = scale
                }
                else{

                    isScaling = true

                    val pointerId1 = event.getPointerId(0)
                    val pointerId2 = event.getPointerId(1)
                    val pointerIndex1 = event.findPointerIndex(pointerId1)
                    val pointerIndex2 = event.findPointerIndex(pointerId2)
                    val x1 = event.getX(pointerIndex1)
                    val x2 = event.getX(pointerIndex2)
                    val y1 = event.getY(pointerIndex1)
                    val y2 = event.getY(pointerIndex2)

                    focusX = (x1 + x2) / 2
                    focusY = (y1 + y2) / 2
                    val dx = x1 - x2
                    val dy = y1 - y2
                    lastSpanSquared = dx * dx + dy * dy
                    startScrollX = hScroll.getScrollX()
                    startScrollY = vScroll.getScrollY()
                }
            } else { // singe touch
                // The first single-finger move only sets isDragging and records the point, so
                // panning starts without a jump from a stale position.
                if(!isScaling){
                    if( isDragging ){
                        vScroll.scrollBy(0, distanceY)
                        hScroll.scrollBy(distanceX, 0)
                    } else{
                        isDragging = true
                    }
                    lastStartX = touchX
                    lastStartY = touchY
                }
            }
        }
        else if (event.action == MotionEvent.ACTION_UP) {//터치버튼에서 손을 떼었을 때의 이벤트
            isDragging = false
            isScaling = false
        }

        return true
    }

    /**
     * Inflate the layout for this fragment
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pdf_renderer_basic_fragment, container, false)
    }

    inner class BitmapOberver : Observer<Bitmap?> {
        /**
         * A null bitmap is ignored, so the previous page stays on screen.
         */
        override fun onChanged(newPage: Bitmap?) {
            if (newPage != null) {
                image.setImageBitmap(newPage)
            }
        }
    }

}
