/*
 * Draws a round badge instead of the plain image whenever a drawable is set. It paints an outlined
 * circle, then a gradient-filled circle of the same radius, and finally draws the bitmap scaled
 * into the middle half of the canvas. Both circles take their centre and radius from canvas.width
 * alone, so the drawing assumes a square view. With no drawable, drawing falls back to the normal
 * image view.
 */
package com.cynoNex.XXYunGuan.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class CartImageView : AppCompatImageView {
    /**
     * One Paint object is reused across draws; onDraw resets its shader and style each time.
     */
    private lateinit var paint: Paint
    private lateinit var c: Context
    constructor(context: Context):super(context){
        this.c = context
        init()
    }

    constructor(context: Context,attributeSet: AttributeSet):super(context,attributeSet){
        this.c = context
        init()
    }

    private fun init() {
        paint = Paint()
        paint.isAntiAlias = true

    }

    override fun onDraw(canvas: Canvas) {
        val drawable = drawable

        if(drawable!=null){
            // The drawable must be a BitmapDrawable; any other kind fails this cast.
            drawable as BitmapDrawable
            val bitmap = drawable.bitmap

            canvas.drawARGB(0,0,0,0)


            // For example, on a 200-pixel canvas the radius is 100 and both circles are drawn with
            // radius 95, leaving a 5-pixel inset.
            val  paintRadius = canvas.width / 2.0f

            // The shader is cleared so that the outline uses the plain colour rather than the
            // gradient left over from the previous draw.
            paint.shader = null
            paint.style = Paint.Style.STROKE;
            //描边宽度
            paint.strokeWidth = 2f;
            //描边颜色
            paint.color = Color.parseColor("#676767");
            canvas.drawCircle(paintRadius, paintRadius, paintRadius-5, paint);

            paint.style = Paint.Style.FILL;
            // The gradient runs diagonally from the top-left corner to the bottom-right corner of
            // the canvas.
            paint.shader = LinearGradient(
                0f,
                0f,
                canvas.width.toFloat(),
                canvas.height.toFloat(),
                intArrayOf(Color.parseColor("#262d3f"), Color.parseColor("#424a5f")),
                null,
                Shader.TileMode.MIRROR
            )
            canvas.drawCircle(paintRadius, paintRadius, paintRadius-5, paint);


            // The whole bitmap is scaled into the central rectangle; on a 200-pixel canvas that is
            // (50,50)-(150,150). It is drawn with the gradient paint still set.
            canvas.drawBitmap(bitmap,
                Rect(0,0,bitmap.width,bitmap.height),
                Rect(canvas.width/4,canvas.height/4,canvas.width*3/4,canvas.height*3/4),
                paint)
        }else{
            super.onDraw(canvas)
        }
    }
}
