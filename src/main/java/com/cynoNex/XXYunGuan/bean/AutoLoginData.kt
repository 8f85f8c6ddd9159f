/*
 * Parcelable holder of an auto-login flag and a company code. CREATOR reads fields in the order
 * writeToParcel writes them: an int that is nonzero for true, then the string.
 */
package com.cynoNex.XXYunGuan.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 缓存登录信息
 *
 * 变量:是否自动登录，企业编码
 */
data class AutoLoginData(var isAutoLogin: Boolean, var companyCode: String) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isAutoLogin) 1 else 0)
        out.writeString(companyCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AutoLoginData> {
        override fun createFromParcel(parcel: Parcel): AutoLoginData {
            // Throws if the parcel holds a null string, since companyCode is non-null.
            return AutoLoginData(parcel.readInt() != 0, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AutoLoginData?> {
            return arrayOfNulls(size)
        }
    }
}
