/*
 * Holds server address, port, device name and optional login credentials, all nullable and
 * mutable.
 */
package com.cynonex.lib_common.bean

data class UserInfo(var serverIP: String?,var serverPort: String?,var deviceName: String?,
                    var UserName: String? = null,var PassWord: String? = null,var StaffID: String? = null)
