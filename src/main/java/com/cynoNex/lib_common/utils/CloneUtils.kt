/*
 * Makes deep copies of objects, either by a Java serialization round trip or by writing a
 * Parcelable to a Parcel and reading it back.
 */
package com.cynonex.lib_common.utils

import android.os.Parcel
import android.os.Parcelable
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * 深度克隆对象工具类
 */
class CloneUtils private constructor() {

    /**
     * Throwing here blocks instantiation even through reflection.
     */
    init {
        // utility class, not meant to be instantiated
        throw AssertionError()
    }

    companion object {
        @Throws(IOException::class, ClassNotFoundException::class)
        fun <T : Serializable?> clone(obj: T): T {
            // Every object reachable from obj must be Serializable; the result is a new object
            // graph, and the cast to T is unchecked.
            val byteOut = ByteArrayOutputStream()
            val objOut = ObjectOutputStream(byteOut)
            objOut.writeObject(obj)
            val byteIn = ByteArrayInputStream(byteOut.toByteArray())
            val objIn = ObjectInputStream(byteIn)
            return objIn.readObject() as T
        }

        fun <T> copy(input: Parcelable): T? {
            var parcel: Parcel? = null
            try {
                parcel = Parcel.obtain()
                parcel.writeParcelable(input, 0)
                // The Parcel must be rewound to 0 before the data just written can be read back;
                // the input's class loader resolves its type.
                parcel.setDataPosition(0)
                return parcel.readParcelable<Parcelable>(input.javaClass.classLoader) as T?
            } finally {
                // The Parcel is returned to its pool even when reading throws.
                parcel!!.recycle()
            }
        }
    }
}
