/*
 * Shows a palm-line result screen: while an SVG hand animation plays, a background coroutine loads
 * the saved camera photo, runs PalmInterpreterLines on it, darkens the photo and draws the line
 * mask over it. The finished image goes back to the main thread, which hides the animation and
 * shows the image and the read button. The interpreter is created in onCreate before the job
 * starts and must outlive that job. The button leads to the dashboard and closes this screen.
 */
package com.ralvolix.palmistry.ui.chiromancy.camera

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.base.BaseActivity
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.ui.dashboard.DashboardActivity
import com.ralvolix.palmistry.util.ext.setVisible
import com.ralvolix.palmistry.util.svg.SvgAnimationPlayer

import java.io.File

import kotlinx.android.synthetic.main.activity_palm_lines_ml.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

open class PalmLinesMLActivity : BaseActivity() {

    companion object {

        private const val TAG = "PalmLinesML"
        private const val DURATION = 8000

        fun start(context: Context) {
            context.startActivity(Intent(context, PalmLinesMLActivity::class.java))
        }
    }

    override val resourceLayoutId: Int = R.layout.activity_palm_lines_ml

    private var classifierLines: PalmInterpreterLines? = null
    private var job: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        classifierLines = PalmInterpreterLines(this)
        showMagicAnimation()

        // Runs on the IO dispatcher because loading and recognition block the thread.
        job = GlobalScope.launch(Dispatchers.IO) {
            recogniseLines()
        }

        btnReadPalm.setOnClickListener {
            openNextPage()
        }

        viewBg.handBackgroundResource = R.drawable.bg_bitmap
    }

    private suspend fun recogniseLines() {
        // When loading fails this block is skipped, so the views stay as the animation left them.
        loadBitmap()?.let { bitmap ->
            val startTime = System.currentTimeMillis()
            Timber.tag(TAG).d("recogniseLines bitmap it.width = ${bitmap.width}, it.height = ${bitmap.height}")
            val bitmapPalmLines = classifierLines?.identifyLines(bitmap)
            // Scales the mask to the photo's size so it lines up pixel for pixel when drawn at the
            // origin.
            val bitmapBigger = bitmapPalmLines?.let { Bitmap.createScaledBitmap(it, bitmap.width, bitmap.height, true) }
            // Canvas needs a mutable bitmap, so a mutable copy is taken before the original is
            // recycled.
            val bitmapResult = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            bitmap.recycle()
            Timber.tag(TAG).d("recogniseLines bitmap time = ${System.currentTimeMillis() - startTime}")
            darkenBitmap(bitmapResult)
            bitmapBigger?.let {
                val canvas = Canvas(bitmapResult)
                val paint = Paint(Paint.FILTER_BITMAP_FLAG)
                canvas.drawBitmap(bitmapBigger, Matrix(), paint)
            }

            // Views may only be changed on the main thread.
            withContext(Dispatchers.Main) {
                containerAnimation.setVisible(false)
                image.setVisible(true)
                btnReadPalm.setVisible(true)
                image.setImageBitmap(bitmapResult)
                dataContent.visibility = View.VISIBLE
            }
        }
    }

    private fun darkenBitmap(bitmap: Bitmap): Bitmap {
        val canvas = Canvas(bitmap)
        val paint = Paint()
        // LightingColorFilter multiplies each channel by the given value and adds zero; drawing
        // the bitmap onto itself through it changes it in place.
        paint.colorFilter = LightingColorFilter(0xffbebebe.toInt(), 0)
        canvas.drawBitmap(bitmap, Matrix(), paint)
        return bitmap
    }

    private fun loadBitmap(): Bitmap? {
        val file = File(cacheDir, CameraViewActivity.getFileName())
        var bitmap: Bitmap? = null
        try {
            // Both Glide caches are skipped so a new photo saved under the same name is read
            // fresh; get() blocks until decoding ends.
            bitmap = Glide.with(this).asBitmap()
                    .load(file.absolutePath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .submit()
                    .get()
        } catch (e: Exception) {
        }
        return bitmap
    }

    private fun showMagicAnimation() {
        containerAnimation.setVisible(true)
        image.setVisible(false)
        dataContent.visibility = View.INVISIBLE
        palm.setMDuration(DURATION)
        // Marks the hand as scanned when the animation starts, before any recognition result.
        PreferencesHelper.isHandScanned = true

        SvgAnimationPlayer().animateSingleHand(palm) {
            Timber.tag(TAG).d("showMagicAnimation finished")
            // The callback can fire after the screen is closing, so views are left alone then.
            if (!isFinishing) {
                containerAnimation.setVisible(false)
                image.setVisible(true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A recognition still running is cancelled, so it no longer touches the views, and the
        // interpreter is closed only once it has stopped.
        job?.cancel()
        job?.invokeOnCompletion { classifierLines?.close() }
    }


    /**
     * Open so subclasses can change where the button leads.
     */
    open fun openNextPage() {
        DashboardActivity.startNewTask(this, R.id.chiromancy)
        finish()
    }
}
