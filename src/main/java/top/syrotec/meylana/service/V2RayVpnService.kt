package top.syrotec.meylana.service

import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import java.net.InetAddress
import top.syrotec.meylana.R

/**
 * Runs the core behind a VPN interface that takes all of the device's traffic except this app's
 * own (the core's connections to the server and the panel's).
 */
class V2RayVpnService : VpnService() {
    private var tunnel: ParcelFileDescriptor? = null

    override fun onCreate() {
        super.onCreate()
        V2RayServiceManager.attach(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        V2RayServiceManager.startCoreLoop(this) {
            tunnel?.close()
            tunnel = Builder()
                .setSession(getString(R.string.app_name))
                .setMtu(1500)
                .addAddress(InetAddress.getByName("10.10.14.1"), 30)
                .addRoute(InetAddress.getByName("0.0.0.0"), 0)
                .addDisallowedApplication(packageName)
                .establish()
            tunnel != null
        }
        return START_STICKY
    }

    /** The user took the VPN permission back. */
    override fun onRevoke() {
        stopSelf()
    }

    override fun onDestroy() {
        V2RayServiceManager.detach(this)
        tunnel?.close()
        tunnel = null
        super.onDestroy()
    }
}
