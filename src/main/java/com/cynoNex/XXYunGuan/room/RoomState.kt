package com.cynoNex.XXYunGuan.room

// 房间状态
object RoomState {
    // 空闲
    const val ROOM_STATE_IDLE = 0x001
    // 已清
    const val ROOM_STATE_CLEAN = 0x002
    // 未清
    const val ROOM_STATE_UNCHECK = 0x003
    // 故障
    const val ROOM_STATE_FAULT = 0x004
    // 使用
    const val ROOM_STATE_USING = 0x005
    // 预订
    const val ROOM_STATE_RESERVE = 0x006
    // 散客
    const val ROOM_STATE_GUEST = 0x007
    // 结账
    const val ROOM_STATE_CHECKED = 0x008
}
