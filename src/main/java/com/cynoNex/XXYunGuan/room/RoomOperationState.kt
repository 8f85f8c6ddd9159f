/*
 * Integer codes 1 to 8 for room states, named as in RoomState but with fault and idle codes
 * swapped, so codes don't interchange.
 */
package com.cynoNex.XXYunGuan.room

object RoomOperationState {

    // 故障
    const val ROOM_STATE_FAULT = 0x001
    // 已清
    const val ROOM_STATE_CLEAN = 0x002
    // 未清
    const val ROOM_STATE_UNCHECK = 0x003
    // 空闲
    const val ROOM_STATE_IDLE = 0x004
    // 使用
    const val ROOM_STATE_USING = 0x005
    // 预定
    const val ROOM_STATE_RESERVE = 0x006
    // 散客
    const val ROOM_STATE_GUEST = 0x007
    // 结账
    const val ROOM_STATE_CHECKED = 0x008

}
