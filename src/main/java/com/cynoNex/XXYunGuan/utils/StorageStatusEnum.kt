/*
 * Status codes for a storage record, read through the status field.
 */
package com.cynoNex.XXYunGuan.utils

/**
 * 寄存记录状态，0-未取，1-部分取，2-全部取完
 */
enum class StorageStatusEnum(val status: Int) {
    NO_WITHDRAW(0),
    PART_WITHDRAW(1),
    ALL_WITHDRAW(2)
}
