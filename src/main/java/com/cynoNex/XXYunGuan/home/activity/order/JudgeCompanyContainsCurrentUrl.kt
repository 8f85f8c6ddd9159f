/*
 * Wraps SelectCompanyUtil.judgeContainsCurrentUrlCompany as a no-argument Boolean function object.
 */
package com.cynoNex.XXYunGuan.home.activity.order

import com.cynoNex.XXYunGuan.utils.SelectCompanyUtil

object JudgeCompanyContainsCurrentUrl: () -> Boolean {
    override fun invoke(): Boolean {
        return SelectCompanyUtil.judgeContainsCurrentUrlCompany()
    }

}
