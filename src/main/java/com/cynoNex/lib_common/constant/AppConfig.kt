package com.cynonex.lib_common.constant

/**
 * 配置常量
 */
class AppConfig {

    companion object {
        const val TYPE_ORDER = 0     //点单
        const val TYPE_PRESENT = 1   //赠送
        const val TYPE_FLOWER = 2    //送花
        const val TYPE_DEPOSIT = 3   //存酒
        const val TYPE_DRAW = 4      //取酒
        const val TYPE_QUIT_ORDER = 5    //推单

        /**
         * These codes are strings, not ints, so compare them with string equality. "3", "4" and
         * "7" are the same values as the VERTIFY_* constants in AppConstants.
         */
        const val VERIFY_VALUE = "1"             //校验功能 点单
        const val VERIFY_VALUE_SPECIAL = "9"   //校验功能 特殊服务
        const val VERIFY_VALUE_PRESENT = "3"   //校验功能 赠送
        const val VERIFY_VALUE_DEPOSIT = "7"   //校验功能 存单
        const val VERIFY_VALUE_QUIT = "4"      //校验功能 退单
        const val VERIFY_VALUE_AUTHENTICATION = "2" //获取认证

        /**
         * These delays are Int milliseconds, so 1000 means one second.
         */
        const val DELAY_MILLIS: Int = 1000  //默认延时处理时间 1秒

        const val DELAY_75MILLIS: Int = 750  //默认延时处理时间 0.75秒

        const val DELAY_30MILLIS: Int = 300  //默认延时处理时间 0.3秒


        /**
         * AppConstants.REGISTER_FROM is 2. The two are separate values, so import the one that is
         * meant.
         */
        const val REGISTER_FROM = 3  //注册来源

        const val ALL_MESSAGE = -1 //全部消息


        /**
         * The trailing slash lets relative paths be appended directly.
         */
        const val BASE_URL = "http://192.168.84.93:8088/"

        const val KTESTHTTPURL = "http://demo-host.example/app/other/demo/cook/"

        /**
         * 演示环境开关
         */
        const val DEMONSTRATION_ENABLE = true


    }




}
