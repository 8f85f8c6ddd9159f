/*
 * Wraps the default EventBus so a second register or an unknown unregister becomes a no-op instead
 * of reaching EventBus.
 */
package com.cynonex.lib_common.eventbus

import org.greenrobot.eventbus.EventBus

/**
 * EventBus的注册、注销与发送
 */
object EventBusUtils {

    /**
     * 注册；已注册的不再重复注册
     */
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    /**
     * 发送事件，所有已注册的界面都会收到
     */
    fun sendEvent(event: Event<*>) {
        // T is erased, so subscribers taking Event receive every Event and tell them apart by
        // code.
        EventBus.getDefault().post(event)
    }
}
