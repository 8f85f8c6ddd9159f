/*
 * Holds three credential strings; as a data class it compares by value.
 */
package com.cynonex.lib_common.bean

data class Account(var companyCode: String, var token: String, var key: String)
