package com.cynoNex.XXYunGuan

import com.cynonex.lib_common.base.BaseApplication
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplication

/** Base of the app's tests: Robolectric creates MyApplication from the manifest before each test. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppTest.KeepProcess::class], instrumentedPackages = ["com.cynonex.lib_common.base"])
abstract class AppTest {

    /** BaseApplication.onTerminate ends the process; a device never calls it, Robolectric does after each test. */
    @Implements(BaseApplication::class)
    class KeepProcess : ShadowApplication() {
        @Implementation
        protected fun onTerminate() {
        }
    }
}
