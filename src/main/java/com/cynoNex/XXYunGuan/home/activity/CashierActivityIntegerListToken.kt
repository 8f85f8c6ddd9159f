/*
 * Gson TypeToken subclass capturing List<Int> for deserializing JSON integer arrays.
 */
package com.cynoNex.XXYunGuan.home.activity

import com.google.gson.reflect.TypeToken

class CashierActivityIntegerListToken : TypeToken<List<Int>>()
