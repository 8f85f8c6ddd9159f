/*
 * Draws a small filled white triangle that points up by default or down when isBottom is set.
 * initView() works out its size once, in pixels: the width is always 10dp, and the height comes
 * from the triangleHeight attribute or falls back to 8dp. onDraw() draws the triangle from the
 * view's top-left corner using these fixed values, whatever size the view is measured to.
 * setTransferToBottom() flips it to point down at runtime.
 */
package com.cynoNex.XXYunGuan.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.cynoNex.XXYunGuan.R
import com.cynonex.lib_common.utils.DensityUtil

class TriangleShapeView : View {
    private var w: Int
    private var h: Int
    private var c: Context
    private var isBottom: Boolean
    private var dimension: Float

    constructor(context: Context) : super(context) {
        w = 0
        h = 0
        this.c = context
        isBottom = false
        dimension = 0f
        initView(null)
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet
    ) : super(context, attributeSet) {
        w = 0
        h = 0
        this.c = context
        isBottom = false
        dimension = 0f
        initView(attributeSet)

    }

    /**
     * Reads the two styleable attributes when the view comes from XML. The no-argument constructor
     * passes null and keeps the defaults.
     */
    private fun initView(attributeSet: AttributeSet?) {
        attributeSet?.let {
            val t = c.obtainStyledAttributes(attributeSet, R.styleable.triangleShapeStyle)
            // Unset, the height is 0 and falls back to 8dp below.
            dimension = t.getDimension(R.styleable.triangleShapeStyle_triangleHeight, 0f)
            isBottom = t.getBoolean(R.styleable.triangleShapeStyle_triangleIsBottom, false)
            t.recycle()
        }
        // The width is not configurable: at density 3 it is 30 px.
        w = DensityUtil.dip2px(c, 10f)
        // dimension is 0 without attributes, without the height attribute or when it is set to 0,
        // and then the height falls back to 8dp.
        h = if (dimension == 0f) {
            DensityUtil.dip2px(c, 8f)
        } else dimension.toInt()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawARGB(0, 0, 0, 0)
        // A new Paint and Path are built on every draw.
        val paint = Paint()
        paint.color = Color.WHITE
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        val path = Path()
        // The path starts at the implicit origin (0,0). With w = 30 and h = 24 the downward
        // triangle has corners (0,0), (15,24) and (30,0).
        if (isBottom) {
            path.lineTo((w / 2).toFloat(), h.toFloat())
            path.lineTo(w.toFloat(), 0f)
        } else {
            // The upward triangle has its base along y = h and its point at (w/2, 0).
            path.moveTo(0f, h.toFloat())
            path.lineTo(w.toFloat(), h.toFloat())
            path.lineTo((w / 2).toFloat(), 0f)
        }
        path.close()
        canvas?.drawPath(path, paint)
    }

    fun setTransferToBottom() {
        isBottom = true
        // invalidate() makes onDraw run again with the new direction.
        invalidate()
    }

}
