package com.cynoNex.XXYunGuan.utils

/**
 * Maps card states to the integer codes 1 to 4, held in cardState.
 */
enum class CardStateEnum(val cardState: Int) {

    // 正常
    USING(1),

    /**
     * 挂失
     */
    LOSE(2),

    /**
     * 停用
     */
    STOP(3),

    /**
     * 退卡
     */
    REVOKE(4)
}
