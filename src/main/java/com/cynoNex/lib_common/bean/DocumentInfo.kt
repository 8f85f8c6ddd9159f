/*
 * Wraps a single template detail object, which stays null until assigned.
 */
package com.cynonex.lib_common.bean

class DocumentInfo {
    var detail: DocumentInfoDetail? = null
}
