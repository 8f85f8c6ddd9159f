/*
 * Connects an activity to two POS device services and hands their binders to the KposPrintManager
 * singleton, which initPos returns to the caller. initPos must run first: it stores the activity
 * and the manager before binding, because both connection callbacks dereference printManager. The
 * device-manager binder is also passed to KposM1Manager. release undoes both bindings and the
 * receiver registration on the same activity, so it belongs only after initPos.
 */
package com.cynoNex.XXYunGuan.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder
import com.centerm.smartpos.aidl.sys.AidlDeviceManager
import com.cynoNex.XXYunGuan.utils.kmpos.KposM1Manager
import com.cynoNex.XXYunGuan.utils.kmpos.KposPrintManager
import com.fuyousf.android.fuious.service.PrintInterface

/**
 * @FileName:PosPrintUtil
 */
class PosPrintUtil{

    private var printManager: KposPrintManager? = null
    private var printService : PrintInterface? = null

    /**
     * Keeps the device-manager binder while connected; on connect it creates both the M1 manager
     * and the print manager from it.
     */
    private var conn: ServiceConnection = object : ServiceConnection {
        var manager: AidlDeviceManager? = null

        override fun onServiceDisconnected(name: ComponentName) {
            manager = null
        }

        override fun onServiceConnected(
                name: ComponentName,
                service: IBinder
        ) {
            manager = AidlDeviceManager.Stub.asInterface(service)
            KposM1Manager.instance.create(manager!!)
            printManager!!.create(manager!!)
        }
    }

    /**
     * Activity used for every bind, unbind and receiver call; while it is null, release only
     * releases the print manager.
     */
    private var outActivity : Activity? = null
    private var printReceiver : PrintReceiver? = null

    fun initPos(activity : Activity) : KposPrintManager{
        outActivity = activity
        printManager = KposPrintManager.instance
        printManager!!.setActivity(activity)
        bindService()
        initPrintService()
        return printManager!!
    }

    fun release(){
        printManager?.onRelease()
        outActivity?.let {
            it.unbindService(conn)
            it.unbindService(printServiceConnection)
            it.unregisterReceiver(printReceiver)
        }
    }


    private fun bindService() {
        val intent = Intent()
        intent.setPackage("com.centerm.smartposservice")
        intent.action = "com.centerm.smartpos.service.MANAGER_SERVICE"
        outActivity?.bindService(intent, conn, Context.BIND_AUTO_CREATE)
    }

    private fun initPrintService() {
        printRegisterReceiver()
        val intent = Intent()
        intent.action = "com.fuiou.pay.fzgpos.service.PrintInterfaceService"
        intent.setPackage("com.fuiou.pay.fzgpos")
        outActivity?.bindService(intent,printServiceConnection,Context.BIND_AUTO_CREATE)
    }

    /**
     * Second binding, for the print interface; its binder is passed to the same print manager
     * through another create overload.
     */
    private val printServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            printService = PrintInterface.Stub.asInterface(service)
            printManager!!.create(printService)
        }

        override fun onServiceDisconnected(name: ComponentName) {

        }
    }

    private fun printRegisterReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.fuiou.pay.fzgpos.service.PrintInterfaceService")

        printReceiver = PrintReceiver()
        outActivity?.registerReceiver(printReceiver, intentFilter)
    }

    /**
     * Registered for the print service action but ignores every broadcast it receives.
     */
    class PrintReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }

}
