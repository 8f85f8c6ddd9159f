package com.cynonex.lib_common.widget.loading

/**
 * 提示框上的按钮：文字和点击回调
 */
class PromptButton(val text: String, val listener: PromptButtonListener? = null)
