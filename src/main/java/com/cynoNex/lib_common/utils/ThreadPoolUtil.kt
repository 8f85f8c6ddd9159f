/*
 * Runs background tasks on one shared ThreadPoolExecutor that holds 5 core threads, at most 20
 * threads and a queue of 10. Threads are named from an AtomicInteger counter, and execute is the
 * only entry point.
 */
package com.cynonex.lib_common.utils

import android.util.Log
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 线程池工具类，这里使用线程池工具类去复用线程，避免创建和销毁的开销
 */
class ThreadPoolUtil {


    companion object {

        // 核心线程数
        private const val CORE_POOL_SIZE = 5
        // 最大线程数
        private const val MAX_POOL_SIZE = 20
        // 空闲时间
        private const val KEEP_LIVE_TIME: Long = 10000

        // 任务队列
        private val workQueue: BlockingQueue<Runnable> = ArrayBlockingQueue(10)

        // 线程工厂
        private val threadFactory = object : ThreadFactory {

            // 使用AtomicInteger实现自增
            private val atomicInteger: AtomicInteger = AtomicInteger()
            override fun newThread(r: Runnable): Thread {
                // The counter is atomic, so threads created at the same time still get distinct
                // numbers.
                return  Thread(r,"线程池线程:" + atomicInteger.andIncrement)
            }

        }

        // 线程池核心，进行线程初始化
        private var threadPool = ThreadPoolExecutor(
            CORE_POOL_SIZE,MAX_POOL_SIZE, KEEP_LIVE_TIME,
            TimeUnit.SECONDS,workQueue,threadFactory
        )


        /**
         * Once 5 threads are busy, tasks queue. When the 10 queue slots are full, extra threads
         * start up to 20. Beyond that, the executor's default rejection policy throws
         * RejectedExecutionException here.
         */
        fun execute(runnable: Runnable) {
            threadPool.execute(runnable)
            Log.i("ThreadPoolUtil","线程池对象:$threadPool")
        }



    }


}
