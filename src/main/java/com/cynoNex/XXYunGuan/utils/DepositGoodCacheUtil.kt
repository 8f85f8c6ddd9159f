/*
 * Holds one shared in-memory list of deposit-good requests, reached through the lazily built
 * singleton instance.
 */
package com.cynoNex.XXYunGuan.utils

import com.cynoNex.XXYunGuan.home.contract.DepositGoodContract
import kotlin.LazyThreadSafetyMode

class DepositGoodCacheUtil {

    private val wineStorageGoodList = mutableListOf<DepositGoodContract.RequestDepositGood>()


    fun resetStorageGoods() {
        wineStorageGoodList.clear()
    }

    /**
     * Returns the live mutable list, so a change made by one caller is seen by every other holder.
     */
    fun storageGoods() = wineStorageGoodList


    companion object {

        val instance: DepositGoodCacheUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DepositGoodCacheUtil() }

    }
}
