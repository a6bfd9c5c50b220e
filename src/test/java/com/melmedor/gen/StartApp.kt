package com.melmedor.gen

import android.graphics.Bitmap
import android.graphics.Canvas

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.AppServer
import stubs.Tracker
import java.io.File

/**
 * The start, not a test: does the host's part as Android would, here under Robolectric. It runs
 * the stubs/ server, points the app's requests at it, launches the manifest's launcher activity,
 * follows each activity that it starts, and writes target/start.png of the screen reached.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        AppServer(Tracker(emptySet()), Tracker(emptySet())).use { server ->
            server.pointFuelAtIt()
            var activity = startLauncher()
            while (true) activity = start(shadowOf(activity).nextStartedActivity ?: break)
            val screen = activity.window.decorView
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Reached ${activity.javaClass.simpleName}; its screen is in target/start.png")
        }
    }
}
