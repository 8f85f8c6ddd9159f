/*
 * Keeps the parent's rounded top-left and top-right corners and squares the bottom two by giving
 * them zero radii.
 */
package com.cynonex.lib_common.widget

import android.content.Context
import android.util.AttributeSet

/**
 * 只有上方两角为圆角的图片（用于弹窗顶部）
 */
class TopRoundCornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundCornerImageView(context, attrs, defStyleAttr) {

    override fun cornerRadii(): FloatArray {
        return floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
    }
}
