package com.cynonex.lib_common.eventbus

/**
 * EventBus事件：code区分事件类型，data为事件携带的数据
 */
class Event<T>(val code: Int, val data: T)
