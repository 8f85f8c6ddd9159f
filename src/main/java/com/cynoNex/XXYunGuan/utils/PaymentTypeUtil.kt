/*
 * Holds one process-wide list of market payment types in a companion object. The list is replaced
 * wholesale by removeAndSetPaymentTypeList and looked up by ID through hasPaymentType and
 * getPaymentType.
 */
package com.cynoNex.XXYunGuan.utils

import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseMarketPaymentType

/**
 * @FileName:PaymentTypeUtil
 */
class PaymentTypeUtil {
    companion object {

        /**
         * Shared by every caller; getPaymentTypeList returns this same mutable list, so edits made
         * outside change what the lookups see.
         */
        private val types: MutableList<ResponseMarketPaymentType> = mutableListOf()

        fun getPaymentTypeList(): MutableList<ResponseMarketPaymentType>{
            return types
        }

        fun removeAndSetPaymentTypeList(paymentTypes: MutableList<ResponseMarketPaymentType>){
            types.clear()
            types.addAll(paymentTypes)
        }

        fun hasPaymentType(paymentTypeID: Int): Boolean {
            var isHas = false
            types.iterator().forEach {
                if(it.paymentTypeID == paymentTypeID){
                    return true
                }
            }
            return isHas
        }

        fun getPaymentType(paymentTypeID: Int): ResponseMarketPaymentType? {
            // Linear scan that returns the first entry with a matching ID, or null when none
            // matches or the list is still empty.
            types.iterator().forEach {
                if(it.paymentTypeID == paymentTypeID){
                    return it
                }
            }
            return null
        }
    }
}
