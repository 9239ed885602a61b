/*
 * Parses SVG path data into one Path, fits it into the view and draws a growing part of it.
 * setSvgResource fills svgPath and viewBox. fitPath turns them into fittedPath in view pixels
 * after the content or the size changes. onDraw cuts tracedPath out of fittedPath by progress,
 * which startAnimation moves from 0 to 1. One paint serves every path, and nothing is drawn before
 * the first tracing.
 */
package com.ralvolix.palmistry.util.svg

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Xml
import android.view.View

import androidx.annotation.RawRes

import org.xmlpull.v1.XmlPullParser

/**
 * Draws the paths of a raw SVG resource as strokes, traced from start to end by startAnimation.
 * It reads the viewBox of <svg> and, of each <path>, the data d (commands M, L, H, V, C, Q, Z in
 * both cases; anything after another command is left out) and the colour stroke. The drawing is
 * fitted into the view, centred, keeping its proportions.
 */
class SVGView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = DEFAULT_STROKE_WIDTH
        color = Color.WHITE
    }
    /**
     * The drawing in SVG units; each setSvgResource swaps in a new Path rather than adding to the
     * old one.
     */
    private var svgPath = Path()
    private var viewBox: RectF? = null
    private val fittedPath = Path()
    private val tracedPath = Path()
    /**
     * Share of the total length drawn, from 0 to 1; it keeps its last value after a tracing and
     * across a new resource.
     */
    private var progress = 0f
    private var duration = DEFAULT_DURATION
    private var animator: ValueAnimator? = null

    fun setSvgResource(@RawRes resId: Int) {
        svgPath = Path()
        viewBox = null
        resources.openRawResource(resId).use { input ->
            val parser = Xml.newPullParser()
            parser.setInput(input, null)
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG) continue
                when (parser.name) {
                    "svg" -> parser.getAttributeValue(null, "viewBox")?.let { box ->
                        val v = box.trim().split(Regex("[\\s,]+")).map { it.toFloat() }
                        // The four numbers are min-x, min-y, width and height: "10,20 100 50"
                        // gives RectF(10, 20, 110, 70).
                        viewBox = RectF(v[0], v[1], v[0] + v[2], v[1] + v[3])
                    }
                    "path" -> {
                        // All paths go into one Path, so they are traced one after another in
                        // document order.
                        parser.getAttributeValue(null, "d")?.let { svgPath.addPath(parsePathData(it)) }
                        parser.getAttributeValue(null, "stroke")?.let { stroke ->
                            runCatching { Color.parseColor(stroke) }.onSuccess { paint.color = it }
                        }
                    }
                }
            }
        }
        // Fitting here too, as onSizeChanged may have run before any path existed.
        fitPath()
        invalidate()
    }

    fun updateColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun updateStrokeWidth(width: Float) {
        paint.strokeWidth = width
        invalidate()
    }

    /**
     * Duration in milliseconds of the next tracing.
     */
    fun setMDuration(duration: Int) {
        this.duration = duration
    }

    /**
     * Traces the drawing from nothing to whole, then calls onEnd; a tracing still running is
     * stopped without its callback.
     */
    fun startAnimation(onEnd: () -> Unit) {
        // The listeners are removed first because cancel also ends the animator, which would call
        // the old onEnd.
        animator?.removeAllListeners()
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = this@SVGView.duration.toLong()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd()
                }
            })
            start()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitPath()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val measure = PathMeasure(fittedPath, false)
        var total = 0f
        // Sums the lengths of all contours; nextContour moves on and returns false after the last
        // one.
        do {
            total += measure.length
        } while (measure.nextContour())
        // The contours are traced one after another, up to the share of the whole length done.
        var left = total * progress
        tracedPath.reset()
        measure.setPath(fittedPath, false)
        do {
            val length = measure.length
            if (left <= 0f) break
            // E.g. contours of 30 and 70 at progress 0.5: left is 50, the first contour is taken
            // whole, then 20 of the second, and left turns negative. With startWithMoveTo true,
            // each piece starts on its own instead of being joined to the one before.
            measure.getSegment(0f, minOf(left, length), tracedPath, true)
            left -= length
        } while (measure.nextContour())
        canvas.drawPath(tracedPath, paint)
    }

    private fun fitPath() {
        val source = viewBox ?: RectF().also { svgPath.computeBounds(it, true) }
        fittedPath.reset()
        // With no size yet, or a source of zero width or height (such as one horizontal line
        // without a viewBox), fittedPath stays empty.
        if (width == 0 || height == 0 || source.width() <= 0f || source.height() <= 0f) return
        val matrix = Matrix().apply {
            // CENTER scales by the smaller ratio and centres: a 100×50 box in a 300×300 view is
            // scaled by 3 to 300×150 and moved down by 75.
            setRectToRect(source, RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        }
        svgPath.transform(matrix, fittedPath)
    }

    /**
     * Keeps the current point x, y for relative commands and the subpath start for Z, and returns
     * what was built when it meets a command it does not handle.
     */
    private fun parsePathData(data: String): Path {
        val path = Path()
        // Splits the data into command letters and numbers with sign and exponent, so "M10-5.5.5"
        // gives M, 10, -5.5, .5.
        val tokens = TOKEN.findAll(data).map { it.value }.toList()
        var i = 0
        var command = ' '
        var x = 0f
        var y = 0f
        var startX = 0f
        var startY = 0f
        // Throws when the numbers run out or a letter stands where a number is due; the exception
        // passes out of setSvgResource.
        fun next() = tokens[i++].toFloat()
        while (i < tokens.size) {
            // With no new letter the last command repeats on the next numbers: "L 1 2 3 4" draws
            // two lines.
            if (tokens[i][0].isLetter()) command = tokens[i++][0]
            // Relative commands (lower case) count from the current point.
            val ox = if (command.isLowerCase()) x else 0f
            val oy = if (command.isLowerCase()) y else 0f
            // A, S and T are tokens too but fall to else and end the path, as does a number after
            // Z, which blanks the command.
            when (command.uppercaseChar()) {
                'M' -> {
                    x = ox + next(); y = oy + next()
                    path.moveTo(x, y)
                    startX = x; startY = y
                    // Further pairs after a move are lines.
                    command = if (command == 'm') 'l' else 'L'
                }
                'L' -> { x = ox + next(); y = oy + next(); path.lineTo(x, y) }
                'H' -> { x = ox + next(); path.lineTo(x, y) }
                'V' -> { y = oy + next(); path.lineTo(x, y) }
                'C' -> {
                    // ox and oy stay fixed for the whole segment, so relative control points count
                    // from its start point.
                    val x1 = ox + next(); val y1 = oy + next()
                    val x2 = ox + next(); val y2 = oy + next()
                    x = ox + next(); y = oy + next()
                    path.cubicTo(x1, y1, x2, y2, x, y)
                }
                'Q' -> {
                    val x1 = ox + next(); val y1 = oy + next()
                    x = ox + next(); y = oy + next()
                    path.quadTo(x1, y1, x, y)
                }
                'Z' -> { path.close(); x = startX; y = startY; command = ' ' }
                else -> return path
            }
        }
        return path
    }

    companion object {
        private const val DEFAULT_DURATION = 1500
        private const val DEFAULT_STROKE_WIDTH = 4f
        /**
         * Letters of every SVG path command are matched, so unhandled commands end parsing instead
         * of being skipped.
         */
        private val TOKEN = Regex("[MmLlHhVvCcQqZzAaSsTt]|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?")
    }
}
