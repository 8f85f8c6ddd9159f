/*
 * Single-method callback interface taking no arguments and returning nothing.
 */
package com.cynonex.lib_common.widget.loading

interface OnAdClickListener {
    fun onAdClick()
}
