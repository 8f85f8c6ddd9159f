package com.cynoNex.XXYunGuan.common

/**
 * The SEND codes must stay distinct. The private NETPAY codes are visible only inside this object.
 */
object PosConstants{

    //sdk 请求
    const val SEND_USDK_REQUEST = 0

    //sdk 打印
    const val SEND_USDK_PRINT = 9

    //sdk 查询
    const val SEND_USDK_QUERY = 10

    //sdk 所有类型查询
    const val SEND_USDK_ALL_QUERY = 12

    //sdk 退款
    const val SEND_USDK_REFUND = 11

    //发送刷卡卡信息
    const val SEND_USDK_CARD_INFO = 50

    //发送设备信息到sdk
    const val SEND_USDK_DEVICE_INFO = 51

    //通联 的网络支付码（扫码枪）
    private const val NETPAY_CODE =1001

    //慧业 的网络支付码（扫码枪）
    private const val NETPAY_HYCODE =1002

    //时飞通 的网络支付码（扫码枪）
     private const val NETPAY_SFTCODE =1003

    //拓宇 的网络支付码（扫码枪）
    private const val NETPAY_TLCODE = 1004

    //飞巽 的网络支付码（扫码枪）
    const val NETPAY_FYCODE = 1005
}
