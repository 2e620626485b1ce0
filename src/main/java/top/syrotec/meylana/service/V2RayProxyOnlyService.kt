package top.syrotec.meylana.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Runs the core without a VPN interface: apps reach it through its local SOCKS and HTTP inbounds.
 */
class V2RayProxyOnlyService : Service() {

    override fun onCreate() {
        super.onCreate()
        V2RayServiceManager.attach(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        V2RayServiceManager.startCoreLoop(this)
        return START_STICKY
    }

    override fun onDestroy() {
        V2RayServiceManager.detach(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
