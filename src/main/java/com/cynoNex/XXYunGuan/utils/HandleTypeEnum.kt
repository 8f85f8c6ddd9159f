package com.cynoNex.XXYunGuan.utils

/**
 * 功能：前台请求接口
 */
enum class HandleTypeEnum(val handleType: String) {
    /**
     * Each wire value repeats its constant name exactly, so renaming a constant must leave its
     * string unchanged, or the value sent changes. The string, not the ordinal, is the value
     * carried in handleType fields.
     */
    SetToCheckOut("SetToCheckOut"),//点击结账
    SetToReserve("SetToReserve"),//普通预订
    SetToDeposit("SetToDeposit"),//定金预订
    SetToDraw("SetToDraw"),//抽奖
    SetToCustomerMsgModify("SetToCustomerMsgModify"),//修改住客资料
    SetToExchangeRoom("SetToExchangeRoom"),//面后台换房换房
    SetToContinueRoom("SetToContinueRoom"),//点击续房
    SetToCheckIn("SetToCheckIn"),//点击办理入住
    SetToReset("SetToReset"),//重整
    SetToTakepassengers("SetToTakepassengers"),//开放代客包间
    SetToCanceltakepassengers("SetToCanceltakepassengers"),//取消开放代客包间
    SetToCloseroom("SetToCloseroom"),//关闭包间
    SetToBill("SetToBill"),//账单
    SetToReserveModify("SetToReserveModify"),//修改预订
    SetToCheckInWithReserve("SetToCheckInWithReserve"),//预订办理入住
    SetToCancelReserve("SetToCancelReserve"),//取消预订单
    SetToLoginOut("SetToLoginOut"),//退出点餐收银
    SetToGoodCheck("SetToGoodCheck"),//商品盘点
    SetToGoodPresent("SetToGoodPresent"),//赠送商品
    SetToCoupon("SetToCoupon"),//优惠券
    SetToSubscribe("SetToSubscribe"),//身份验证
    SetToMember("SetToMember"),//会员卡
    SetToHistoryList("SetToHistoryList"),//历史记录
    SetToMemberBillList("SetToMemberBillList"),//会员消费账单
    SetToSwitchBusiness("SetToSwitchBusiness"),//切换营业点
    SetToSetPos("SetToSetPos"),//设置POS机IP
    SetToIndex("SetToIndex"),//首页
    SetToManage("SetToManage"),//管理
    SetToUser("SetToUser"),//用户
    SetToGoBack("SetToGoBack");/* 后退 */
}
