/*
 * Clips an image view's drawing to a rounded rectangle that is rebuilt from the current size on
 * each draw; subclasses change the corner shape by overriding cornerRadii.
 */
package com.cynonex.lib_common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 四角为圆角的图片
 */
open class RoundCornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    //圆角半径(px)，默认4dp
    protected val radius = 4 * context.resources.displayMetrics.density
    /**
     * The path and rectangle are reused and reset on each draw, so drawing allocates no new
     * objects.
     */
    private val clipPath = Path()
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        clipPath.reset()
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.addRoundRect(rect, cornerRadii(), Path.Direction.CW)
        // Save and restore keep the clip from affecting anything drawn on the canvas after the
        // image.
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
    }

    /**
     * 左上、右上、右下、左下各角的x、y半径
     */
    protected open fun cornerRadii(): FloatArray {
        return floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
    }
}
