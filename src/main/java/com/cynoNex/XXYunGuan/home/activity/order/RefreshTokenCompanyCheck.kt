/*
 * A stateless singleton that works as a () -> Boolean; each call asks SelectCompanyUtil again
 * rather than caching the answer.
 */
package com.cynoNex.XXYunGuan.home.activity.order

import com.cynoNex.XXYunGuan.utils.SelectCompanyUtil

/**刷新token业务处理，本地是否有当前域名对应的Company**/
object RefreshTokenCompanyCheck : () -> Boolean{
    override fun invoke(): Boolean {
        return SelectCompanyUtil.judgeContainsCurrentUrlCompany()
    }
}
