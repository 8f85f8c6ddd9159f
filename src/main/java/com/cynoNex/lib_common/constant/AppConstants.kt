package com.cynonex.lib_common.constant

/**
 * 常量
 */
object AppConstants {
    /**
     * This is a val, not a const, because String.format runs at runtime. With an empty argument it
     * always yields just "V".
     */
    val APP_VERSION = String.format("V%s", "")

    const val APP_SOFTID: String  = "1"

    const val AppConfigPath = "appconfig"

    const val AppUserData = "appuserdata"

    const val DEAL_VERSION = ""

    const val ACTION_ROOM_VIP_REGISTER = "ACTION_ROOM_VIP_REGISTER"

    /**
     * Bill ids are string codes, so compare them as text, not as numbers.
     */
    const val BILLID_PRINT_CONSUME_ACCOUNTS = "69"     //消账单打印

    const val BILLID_PRINT_XIAO_ZHANG = "48"     //销账单打印

    const val BILLID_PRINT_JIE = "5"     //开发票打印

    const val BILLID_PRINT_HYCZ = "17"   //会员打印

    const val BILLID_PRINT_JI_CUN = "36"   //暂存打印

    const val BILLID_PRINT_ZHI_QU = "37"   //取酒打印

    const val BILLID_PRINT_TUIDAN = "22"   //退单

    const val BILLID_PRINT_NET_PAY = "41"   //网络支付

   //打印参数设置
    const val PRINT_SET_SWITCH_OTHER = "print_set_switch_other"      //打印随单
    /**
     * The key reads "hucz" even though the constant is named HYCZ. Anything looked up by this
     * string must use that exact spelling.
     */
    const val PRINT_SET_SWITCH_HYCZ = "print_set_switch_hucz"      //会员打印
    const val PRINT_SET_SWITCH_TUIDAN = "print_set_switch_tuidan"      //退单
    const val PRINT_SET_SWITCH_XIAOZHANG = "print_set_switch_xiaozhang"      //销账单
    const val PRINT_SET_SWITCH_XIAN_JIE = "print_set_switch_xian_jie"      //开发票打印
    const val PRINT_SET_SWITCH_DIRECT_ZW = "print_set_switch_direct_zw"      //重复打印
    const val PRINT_SET_SWITCH_DIRECT_BANK = "print_set_switch_direct_bank"
    const val PRINT_SET_SWITCH_JI_CUN = "print_set_switch_ji_cun"      //寄存
    const val PRINT_SET_SWITCH_HOU_JIE = "print_set_switch_hou_jie"      //签单
    const val PRINT_SET_SWITCH_ZHI_QU = "print_set_switch_zhi_qu"      //取酒


    //判断是哪个界面传过来的数据 用于显示支付方式是否可以选择
    const val SIGN_CONSIGN = 1 //代办
    /**
     * These codes tell the payment screen which page sent the data.
     */
    const val SIGN_DEPOSIT = 2 //存单
    const val SIGN_ORDER = 3 //下单
    const val SIGN_PRESENT = 4 //赠送
    const val SIGN_QUITORDER = 5  //推单

    /**
     * Request codes 10022 to 10025 must stay distinct from each other. Scanning has two codes so
     * that a member-select scan result does not collide with a bank-payment scan.
     */
    const val OrderResourceActivity_REQUEST_TYPE_CODE = 10022

    //todo 为了使用调用扫码双重角色，故建立两个类型
    const val MEMBER_SELECT_REQUEST_TYPE_CODE = 10024//选择会员的时候通过扫码选择  这样就不会和银行支付扫码冲突

    const val MEMBER_SELECT_CODE = 10025

    //todo 为了使用调用扫码双重角色，故建立两个类型
    const val ZY_SELECT_QRCODE_REQUEST_TYPE_CODE = 10023 //为了使用调用扫码双重角色，故建立两个类型

    /**
     * MSG_PRINT_IMG (1001) has the same value as SN_REGISTER, so keep message codes and SN codes
     * apart.
     */
    const val MSG_EXCEPTION = -1 //异常

    const val MSG_PRINT_EXCEPTION = -99 //异常

    const val MSG_PRINT_FAILS = -1099

    const val MSG_PRINT_IMG = 1001

    const val MSG_FAIL = 0 //失败

    const val TYPE_DB_TEST = 0  //请求数据库类型：测试数据库
    const val TYPE_DB_LOCAL = 1 //请求数据库类型：本地数据库

    /**
     * These values overlap the groups below. 0 is also TYPE_DELETE, 1 is TYPE_M1_CARD, 2 is
     * TYPE_FLOWER, 3 is TYPE_DUIHUAN and 4 is TYPE_EDIT. A single `when` over mixed groups cannot
     * tell them apart.
     */
    const val TYPE_ORDER = 0     //点单
    const val TYPE_PRESENT = 1   //赠送
    const val TYPE_QRCODE = 2    //扫码
    const val TYPE_LIST_SELECT = 3 //列表选择
    const val TYPE_JCALL = 4     //呼叫等待添加酒水
    const val TYPE_HYZS = 5      //会员展示
    const val TYPE_XIAOZHANG = 6     //消账单
    const val TYPE_ROOM_ORDER = 7 //快点

    const val TYPE_M1_CARD = 1
    const val TYPE_FLOWER = 2

    const val TYPE_DUIHUAN = 3  //兑换
    const val TYPE_DELETE = 0   //删除
    const val TYPE_EDIT = 4     //编辑

    /**
     * VERTIFY_PRESENT, VERTIFY_QUITWINE and VERTIFY_WINESAVE equal AppConfig's
     * VERIFY_VALUE_PRESENT, _QUIT and _DEPOSIT.
     */
    const val VERTIFY_PRESENT = "3"   //校验功能 赠送
    const val VERTIFY_LOGIN = "1"    //校验功能 登录
    const val VERTIFY_QUITWINE = "4"    //校验功能 退单
    const val VERTIFY_WINESAVE = "7"    //校验功能 存酒
    const val VERTIFY_DUIHUAN = "10"    //校验活动兑换码
    /**
     * Layout types 10000 to 10004 stay below the 10022 to 10025 request codes above.
     */
    const val VIP_TYPE_TITLE = 10000 //界面布局类型:标题
    const val VIP_TYPE_SCAN_CODE = 10001 //界面布局类型:扫码获取-扫码
    const val VIP_TYPE_INPUT_VIP_CODE = 10002 //界面布局类型:扫码获取-输入会员码
    const val VIP_TYPE_INPUT_PHONE_SMS = 10003 //界面布局类型:手机获取-获取短信验证码
    const val VIP_TYPE_SHUAKA_M1 = 10004 //界面布局类型:M1-刷卡

    /**
     * Each key string equals its constant name, so sender and receiver must both use the constant.
     */
    const val VIP_CARD_NUM = "VIP_CARD_NUM"     //跳转会员卡号key
    const val VIP_REGISTER = "VIP_REGISTER"     //会员是否可注册 注册exist=true /存在exist=false 默认false
    const val VIP_DIAN_DAN = "VIP_DIAN_DAN"     //会员是否点单后 注册  点单后exist=true /点单前exist=false 默认false
    const val VIP_NET_PAY = "VIP_NET_PAY"       //会员是否充值时候 号码始终为空 可修改注册

    /**
     * AppConfig.REGISTER_FROM is 3, so the two cannot be swapped.
     */
    const val REGISTER_FROM = 2 //注册来源

    /**
     * SN codes are grouped by their leading digits. A constant named SN_<n> always holds exactly
     * n.
     */
    const val SN_REGISTER = 1001
    const val SN_GETPARAMETERS = 1002  //获取参数
    const val SN_HEART = 1003  //心跳数据

    const val SN_LOGIN = 1101 //登陆
    const val SN_LOGOUT = 1102 //注销
    const val SN_POPEDOM = 1103 //获取权限
    const val SN_CHANGEPSW = 1104  //修改密码
    const val SN_GETPRESENT = 1105 //获取赠送的可选服务员列表
    const val SN_PERSONALINFORMATION = 1106  //服务员个人信息
    const val SN_M1_LOGIN = 1112 //M1登陆
    const val SN_CHECKSTAFFPOPEDOM = 1107 //页面权限校验(兑换/赠送/推单-隐藏会员)
    const val SN_1115 = 1115

    const val SN_EMPTYROOM = 1302  //获得空房列表
    const val SN_KM_INFO = 1304  //查询KM信息
    const val SN_KM_OPENROOM = 1305  //KM绑定
    const val SN_1307 = 1307

    const val SN_MATERIALSORT = 1401 //物料分类
    const val SN_MATERIAL = 1402 //获取物料信息
    const val SN_PRESENTSET = 1403 //赠送酒设置
    const val SN_SUBMITORDER = 1404 //点单
    const val SN_QUITLIST = 1405  //推单列表
    const val SN_PRESENTQUIT = 1406  //赠送记录
    const val SN_ORDERQUIT = 1407 //点单记录

    const val SN_GET_HASTEN_WINE = 1413// 催单 获取催单酒水列表（ 获取服务端列表 ）
    const val SN_HASTEN_BILL = 1414 // TODO 用于催单
    const val SN_WAKE_BILL = 1415 // TODO 唤醒
    const val SN_REVERT_WAKE_BILL = 1416 // TODO 取消唤醒
    const val SN_1418 = 1418
    const val SN_1419 = 1419
    const val SN_1420 = 1420
    const val SN_1421 = 1421
    const val SN_1427 = 1427
    const val SN_1428 = 1428
    const val SN_1429 = 1429

    /**
     * These are listed out of numeric order. Check for duplicates by value, not by position.
     */
    const val SN_CHECKNETPAY = 1917 //网络支付结算前验证订单
    const val SN_DELETENETPAY = 1915 //网络支付结算成功后删除临时数据
    const val SN_DELETEORDERWINETEMP = 1918 //根据支付宝二维码，清除临时表酒水，切换次支付宝二维码
    const val SN_GETNETPAYINFO = 1912 //根据二维码获取网络支付中此二维码对应的订单信息
    const val SN_SUBMITORDERCHECK = 1916 //结算提交下单前的校验

    const val SN_GETNETPAYVOUCHERNUM = 1901 //网络支付业务（扫码获取订单信息）
    const val SN_UPDATENETPAY = 1914 //网络支付业务（结算流程，兑换码获取订单信息）
    const val SN_SDCXNETPAY = 1904 //网络支付业务(闪电查询)
    const val SN_Late_Settle = 1921   //滞后结算获取订单信息
    const val SN_XDBZFNETPAY = 1903 //网络支付业务(线兑币支付)
    const val SN_YXDNETPAY = 1902  //网络支付业务
    const val SN_1919 = 1919
    const val SN_1920 = 1920
    const val SN_1922 = 1922
    const val SN_1923 = 1923
    const val SN_1924 = 1924
    const val SN_1925 = 1925
    const val SN_1926 = 1926
    const val SN_1927 = 1927
    const val SN_1928 = 1928
    const val SN_1929 = 1929
    const val SN_1930 = 1930
    const val SN_1931 = 1931
    const val SN_1932 = 1932
    const val SN_1933 = 1933
    const val SN_1934 = 1934
    const val SN_1935 = 1935
    const val SN_1936 = 1936
    const val SN_1937 = 1937
    const val SN_1938 = 1938
    const val SN_1939 = 1939
    const val SN_1940 = 1940
    /**
     * SN_MESSAGE (1203) belongs to the 12xx range, not to the 19xx block around it.
     */
    const val SN_MESSAGE = 1203 //最新消息
    const val SN_MESSAGE1701 = 1701 //最新消息1701
    const val SN_MESSAGE_FEEDBACK = 1702 //最新消息回执
    const val SN_MESSAGE_SAVE_CHANNEL = 1703 //最新消息save channel
    const val SN_TABLE = 1526   //查询厅牌

    const val SN_ROOMBASEINFO = 1501 //查订包房单列表
    const val SN_ORDERLIST = 1503 //查订酒单列表
    const val SN_ROOMWINELIST = 1502 //获取房间酒单列表
    const val SN_WINEORDER = 1528 //获取点单列表
    const val SN_WINEORDERDetail = 1529 //酒单详情

    const val SN_SUBMITDEPOSIT = 1602 //存单提交
    const val SN_DEPOSITINFO = 1601//存单列表
    const val SN_SUBMITCONSIGN = 1604 //提交代办
    const val SN_CONSIGNHISTORY = 1605 //代办数据记录
    const val SN_CONSIGN = 1603//代办明细
    const val SN_WITH_DRAW_CODE = 1606  //取酒二维码

    //==========================以下都为1000系列外接口======================================

    const val SN_APPLY_CHECKOUT = 1313   //申请离店
    const val SN_REIMBURSEMENT = 1316   //报销数据
    const val SN_1317 = 1317   //会员操作之前获取余额

    const val SN_1318 = 1318   //最新消息 M1
    const val SN_ROOMANSWER = 1204 //住客求助

    const val SN_ROOM = 1202 //房间总数量
    const val SN_OPENROOM = 1301  //包房开房
    const val SN_SEE = 1303 //查询包房信息
    const val SN_STATEAREASORT = 1201  //房间状态分类统计，区域分类统计,房间列表

    const val SN_1319 = 1319  // 获取房间基本信息 M1
    const val SN_1320 = 1320  // M1 OrderBeforeCheckOutCheck 点单前房间状态检查
    const val SN_1321 = 1321  // M1 创建餐台单
    const val SN_1322 = 1322  // M1  OrderAfterCheckOutCheck 结算前检查需不需要转单
    const val SN_1323 = 1323  // M1 GenerateMethodOfPayment 获取结算方式
    const val SN_1324 = 1324  // M1 TransCFDBil 餐台单转包房单
    const val SN_1325 = 1325  // M1 CreateWinelistDetail 单个餐台的酒水详细信息(一条数据)
    const val SN_1326 = 1326  // M1 CreateWineStockTableJPXX 酒品信息
    const val SN_1327 = 1327  // M1 获取打印内容
    const val SN_1328 = 1328  // M1 创建循环单
    const val SN_1312 = 1312  // M1 正在进行的酒单


    //======================================FLOWER 送花====================================================
    const val SN_FLOWER_MSTAFFGROUP = 2001  //送花员工组信息
    const val SN_FLOWER_MSTAFF = 2002  //送花员工信息
    const val SN_FLOWER_GETFLOWER = 2003  //获取送花信息
    const val SN_FLOWER_ORDERSUBMIT = 2004  //送花下单
    const val SN_FLOWER_CHECKOUT = 2006  //送花结算
    const val SN_2010 = 2010
    const val SN_2011 = 2011
    const val SN_2012 = 2012



    const val SN_BILL_PRINT = 2201//消账打印
    const val SN_2302 = 2302
    const val SN_2401 = 2401
    const val SN_2402 = 2402
    const val SN_2403 = 2403
    const val SN_2404 = 2404
    const val SN_2405 = 2405
    const val SN_2406 = 2406
    const val SN_2407 = 2407
    const val SN_2408 = 2408
    const val SN_2409 = 2409
    const val SN_2410 = 2410
    const val SN_GETPRINTIMAGE = 2501

    /**
     * The period sets reuse the same strings. "1" is both THIS_WEEK and TODAY, "0" is both
     * LAST_WEEK and YESTERDAY, and "2" is both THIS_MONTH and WEEK. A value only makes sense
     * together with its set.
     */
    const val THIS_WEEK = "1" //本周
    const val THIS_MONTH = "2" //本月
    const val LAST_WEEK = "0" //上周
    const val MONTH = "3" //3月度
    const val WEEK = "2" //2周度

    const val YESTERDAY = "0" //昨天
    const val TODAY = "1" //今天

    /**
     * TITLE_MENU_MODE and CUSTOM are both "-1".
     */
    const val RIGHT_MENU_MODE = "-2" //左右切换
    const val TITLE_MENU_MODE = "-1" //屏幕标题
    const val CUSTOM = "-1" //自定义
    const val REIMBURSE:String = "11"   //存取对账报销type TODO
    /**
     * Broadcast senders and receivers must use exactly these action strings.
     */
    const val BROADCAST_MSG_ACTION: String = "com.cynonex.barktvorder.ktvdecisionmaking.messagebroadcast"  // 服务端消息发送到伴侣后 伴侣发送的广播
    const val BROADCAST_MSG_ROOM_ACTION: String = "com.cynonex.barktvorder.roombroadcast"  // 服务端消息发送到伴侣后 伴侣发送的广播
    const val BROADCAST_MSG_CALL_ACTION: String = "com.cynonex.barktvorder.callbroadcast"  // 服务端梆马消息发送到伴侣后 罐马消息广播



    // 房间状态(1-空房,2-下账,3-预留,4-锁房,5-开房后）
    const val ROOM_STATU_EMPTY = 1 //空房
    /**
     * Values 6 to 10 extend the 1 to 5 list in the header comment.
     */
    const val ROOM_STATU_CHECKOUT = 2 //下账
    const val ROOM_STATU_BOOK = 3 //预留
    const val ROOM_STATU_LOCK = 4 //锁房
    const val ROOM_STATU_AFTER = 5 //开房后
    const val ROOM_STATU_BEFORE = 6 //开房前
    const val ROOM_STATU_SEE = 7 //查房
    const val ROOM_STATU_BUG = 8//故障
    const val ROOM_STATU_WASH = 9// 洗房
    const val ROOM_STATU_TEST = 10// 试用

    /**
     * SOURCE retention keeps these annotations out of the bytecode. They list no allowed values,
     * so they mark intent only.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class VipFunctionType


    @Retention(AnnotationRetention.SOURCE)
    annotation class TabMenuType

    @Retention(AnnotationRetention.SOURCE)
    annotation class TableSearchType
    @Retention(AnnotationRetention.SOURCE)
    annotation class PrintType

}
