package com.ralvolix.palmistry

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ralvolix.palmistry.ui.chiromancy.camera.ShadowYuvImage
import com.ralvolix.palmistry.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Not a test (surefire's default includes skip it): runs the app as a user would.
 *   mvn -B test -Prun [-Dclicks=btnStart,edtName=Anna,btnNext] [-Dshots=target/shots] [-Dcamera.image=palm.jpg]
 * Starts the launcher activity, follows every activity the app opens, clicks the views named by id
 * (in the screen or its dialogs; "id#2" is the second view with that id, e.g. a list's second row;
 * "id=text" types the text into that field instead; a disabled view cannot be clicked), answers "allow"
 * when the app asks for a permission, and after each step prints the view tree with its texts and
 * writes a PNG of the screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [ShadowYuvImage::class])
class AppLauncher {
    private var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    private val outDir = File(System.getProperty("shots", "target/shots")).apply { mkdirs() }

    @Test
    fun run() {
        step("00-start")
        System.getProperty("clicks", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
            .forEachIndexed { i, action ->
                val name = action.substringBefore('=')
                val id = activity.resources.getIdentifier(name.substringBefore('#'), "id", activity.packageName)
                val views = roots().flatMap { withId(it, id) }
                val view = views.getOrNull(name.substringAfter('#', "1").toInt() - 1)
                    ?: error("no view $name on ${activity.javaClass.simpleName}")
                // a tap lands on the view, or on the nearest container that handles it (a list row)
                val target = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view
                when {
                    '=' in action -> (view as TextView).text = action.substringAfter('=')
                    target.isEnabled -> target.performClick()
                    else -> println("== $name is disabled: not clicked")
                }
                step("%02d-%s".format(i + 1, name.replace('#', '-')))
            }
    }

    /** Lets the app run for a while, follows the activities it starts, then shows the screen. */
    private fun step(name: String) {
        repeat(20) {
            Thread.sleep(100) // the camera's frames and the classifier run on their own threads, in real time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            val next: Intent? = shadowOf(activity).nextStartedActivity
            if (next?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
                val request = shadowOf(activity).lastRequestedPermission
                shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            } else if (next != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(type, next).setup().get()
            }
        }
        println("== $name: ${activity.javaClass.simpleName}")
        roots().forEachIndexed { i, root ->
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 720, 1280)
            val bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            val f = File(outDir, if (i == 0) "$name.png" else "$name-dialog$i.png")
            FileOutputStream(f).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   picture: ${f.absolutePath}")
            dump(root, 1)
        }
    }

    /** The screen's window, then the window of each dialog fragment that shows. */
    private fun roots(): List<View> {
        val dialogs = mutableListOf<View>()
        fun collect(fm: FragmentManager): Unit = fm.fragments.forEach { f ->
            if (f is DialogFragment) f.dialog?.takeIf { it.isShowing }?.window?.decorView?.let { dialogs += it }
            if (f.isAdded) collect(f.childFragmentManager)
        }
        (activity as? FragmentActivity)?.supportFragmentManager?.let { collect(it) }
        return listOf(activity.window.decorView) + dialogs
    }

    private fun withId(v: View, id: Int): List<View> =
        (if (v.id == id && v.isShown) listOf(v) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { withId(g.getChildAt(it), id) } } ?: emptyList())

    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
