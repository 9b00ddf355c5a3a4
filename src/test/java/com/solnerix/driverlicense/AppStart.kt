package com.solnerix.driverlicense

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README): launches the launcher activity under Robolectric, lets the main
 * looper and the page worker settle, prints what the screen shows and writes a screenshot.
 * Not part of the test run (its name matches no surefire pattern); run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // Statics survive between tests in the same JVM, so this run starts from defaults.
        AppTestSupport.resetStatics()
        val activity = AppTestSupport.launch().get()
        // the start-up image stays until the app-open ad has shown (about two seconds)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        println("toolbar: " + activity.findViewById<TextView>(R.id.toolBarText).text)
        for ((name, id) in listOf("page (container)" to R.id.container, "answer sheet (containerSecond)" to R.id.containerSecond,
                "panels (containerThird)" to R.id.containerThird, "start-up image" to R.id.startImage,
                "bottom bar" to R.id.bottomAppBar, "write button" to R.id.writeMenu, "banner (adLayout)" to R.id.adLayout)) {
            println(name + ": " + (if (AppTestSupport.visible(activity, id)) "visible" else "hidden"))
        }
        val root = activity.window.decorView
        // Drawing the decor view gives real pixels only under the NATIVE graphics mode set above.
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        // The "screenshot" system property overrides the output path.
        val file = File(System.getProperty("screenshot", "target/app-start.png")).absoluteFile
        // The target directory may not exist yet. absoluteFile guarantees a non-null parent.
        file.parentFile.mkdirs()
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $file")
    }
}
