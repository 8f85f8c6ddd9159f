/*
 * Single-method callback that is handed a PromptButton through onClick.
 */
package com.cynonex.lib_common.widget.loading

interface PromptButtonListener {
    fun onClick(button: PromptButton)
}
