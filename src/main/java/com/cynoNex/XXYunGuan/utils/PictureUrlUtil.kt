/*
 * Rewrites the height and width size parameters in an image URL's query part to match a view's
 * size. Any URL lacking either the "h_" or "w_" marker, or having nothing after "?", is returned
 * unchanged.
 */
package com.cynoNex.XXYunGuan.utils

/**
 * @FileName:PictureUrlUtil
 */
object PictureUrlUtil {

    fun updatePictureByView(url: String, viewWidth: Int, viewHeight: Int): String {
        //然后拼接之前统一为在url中后先的高宽 不为此类url不进行改变
        var realUrl = url
        if (url.contains("h_") && url.contains("w_")) {
            //阿里云的url在？之后即为使用高宽 其他地址则不一定
            var index = url.indexOf("?")
            if (index != -1 && index != url.length - 1) {
                index++
                var subUrl = url.substring(0, index)
                // Each comma-separated segment containing "h_" or "w_" keeps its first two
                // characters and gets the new number, e.g. "?m_fill,h_100,w_200" with height 50
                // and width 80 becomes "?m_fill,h_50,w_80".
                subUrl += url.substring(index).split(",").let {
                    var newUrl = ""
                    it.forEach { s ->
                        var newUrlItem = s
                        if (s.contains("h_"))
                            newUrlItem = s.substring(0, 2) + viewHeight
                        if (s.contains("w_"))
                            newUrlItem = s.substring(0, 2) + viewWidth
                        newUrl += "$newUrlItem,"
                    }
                    newUrl.substring(0, newUrl.length - 1)
                }
                realUrl = subUrl
            }
        }
        return realUrl
    }
}
