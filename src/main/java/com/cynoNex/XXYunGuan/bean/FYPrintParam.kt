package com.cynoNex.XXYunGuan.bean

/*字体大小设置   1：小  2：中  3：大
* 参数描述
* content	string	是	数据内容（bmp与文字二择一）
* size	string	是	字体大小
* position	string	是	内容对齐 center居中 left居左 right居右 默认居中
* bold	string	是	是否加粗 1加粗  0否 默认否
* contenttype	string	是	数据类型 bmp  text  文字为text 图片为bmp
* height	string	是	字体高度 1正常 2两倍 3三倍 ……9九倍默认1
* italic	string	是	 是否斜体 1表示开，0表示关
* offset	string	否	定位打印位置 0表示左对齐，大于0表示右移，具体距离根据打印机精度
* */
class FYPrintParam(content: String) {
    var content: String  ;
    /**
     * Fixed at large font; these private values cannot be changed after construction.
     */
    private val size: String = "3";
    var position: String = "center";
    private val bold: String = "0";

    init {
        this.content = content;
    }
    /**
     * Defaults to image data; set to "text" when content is plain text.
     */
    var contenttype: String ="bmp";
    private val height :String = "1"
    private val italic: String = "0"
    private val offset :String ="0";
}
