/*
 * Extra keys under which the member web launch intent carries its title and types.
 */
package com.cynoNex.XXYunGuan.member

object IntentKey {

    const val WEB_TITLE = "web_title"
    const val WEB_TYPE = "WEB_TYPE"
    const val REQUEST_WEB_TYPE = "REQUEST_WEB_TYPE"

}
