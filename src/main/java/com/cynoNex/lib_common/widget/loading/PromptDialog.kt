package com.cynonex.lib_common.widget.loading

import android.app.Dialog
import android.content.Context
import com.cynonex.lib_common.R

/**
 * 提示框
 */
class PromptDialog(context: Context) : Dialog(context, R.style.AlertDialogStyle)
