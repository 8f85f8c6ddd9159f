/*
 * Singleton function object returning SelectCompanyUtil.judgeContainsCurrentUrlCompany() wherever
 * a () -> Boolean is expected.
 */
package com.cynoNex.XXYunGuan.home.activity

import com.cynoNex.XXYunGuan.utils.SelectCompanyUtil

object CompanyUrlContainsChecker : () -> Boolean {
    override fun invoke(): Boolean {
        return SelectCompanyUtil.judgeContainsCurrentUrlCompany()
    }
}
