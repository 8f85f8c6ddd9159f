/*
 * An EditText that paints a dark horizontal gradient strip over its left edge each time it draws.
 */
package com.cynoNex.XXYunGuan.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class LeftBorderEditText: AppCompatEditText {
    private lateinit var paint: Paint
    private lateinit var c: Context

    constructor(context: Context) : super(context) {
        c = context
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        c = context
        initView()
    }

    private fun initView() {
        paint = Paint()
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        // The strip is drawn after the normal rendering, so it covers any text or background in
        // that area.
        super.onDraw(canvas)

        // The gradient is rebuilt on every draw from the current canvas width and spans the
        // strip's width. On a 600-pixel-wide canvas it runs over 40 pixels.
        paint.shader = LinearGradient(
            0f, 0f, canvas.width / 15f, 0f,
            intArrayOf(Color.parseColor("#1c2335"), Color.parseColor("#081024")),
            null,
            Shader.TileMode.MIRROR
        )

        // Integer division sets the strip width: a 605-pixel canvas gives 605 / 15 = 40 pixels,
        // and the strip runs the full height.
        val rect = Rect(0, 0, canvas.width / 15, canvas.height)
        canvas.drawRect(rect, paint)
    }
}
