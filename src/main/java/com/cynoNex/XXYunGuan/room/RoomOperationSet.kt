package com.cynoNex.XXYunGuan.room

// 开台,结账弹框是否展示的房间设置
object RoomOperationSet {

    // 宾客姓名
    const val GUEST_NAME = 0x001
    // 经营号
    const val BUSINESS_MANAGER = 0x002
    // 房间时间
    const val ROOM_TIME = 0x003
    // 消费总额
    const val TOTAL_CONSUME = 0x004
    // 后包消费
    const val LOW_CONSUME = 0x005
    // 到店时间
    const val ARRIVE_TIME = 0x006
    // 房间备注
    const val ROOM_REMARK = 0x007
    // 离店价格
    const val CHECKOUT_PRICE = 0x008
    // 账单标签
    const val NO_CHECKOUT_PRICE = 0x009
    // 部门名称
    const val DEPT_NAME = 0x00a
    //联系电话
    const val GUEST_PHONE = 0x00b

    //开台时间
    const val ROOM_OPEN_TIME = 0x00c

    //预定时间
    const val REVERSE_TIME = 0x00d

    //预定备注
    const val REVERSE_REMARK = 0x00e
}
