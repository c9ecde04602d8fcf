/*
 * Creates a VPN tun interface when the service is created and closes it on destroy. setupVPN gives
 * the interface one address in a /24 network, routes all IPv4 traffic (prefix 0) through it and
 * limits it to one allowed app. The resulting descriptor is held in vpnInterface until cleanup
 * closes it; nothing here reads from it.
 */
package com.telnevel.quanliangpromote.service.vpn;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;

public class MyVpnService extends VpnService {
    // 虚拟网卡的地址
    private static final String VPN_ADDRESS = "193.168.100.88";
    // 所有数据都走虚拟网卡
    private static final String VPN_ROUTE = "0.0.0.0";
    private static final String TAG = MyVpnService.class.getSimpleName();
    public static final String BROADCAST_VPN_STATE = "";
    private PendingIntent pendingIntent;

    private ParcelFileDescriptor vpnInterface = null;



    @Override
    public void onCreate() {
        super.onCreate();
        setupVPN();
        Log.i(TAG, "Started");
    }

    private void setupVPN() {
        // This guard stops a repeated call from building a second interface while one is held.
        if (vpnInterface == null) {
            Builder builder = new Builder();
            builder.addAddress(VPN_ADDRESS, 24);
            builder.addRoute(VPN_ROUTE, 0);
            try {
                builder.addAllowedApplication("com.xx");
                // establish returns null when the app has not been granted VPN permission; with no
                // interface the service stops.
                vpnInterface = builder.setSession("test").setConfigureIntent(pendingIntent).establish();
                if (vpnInterface == null) {
                    stopSelf();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
    }



    @Override
    public void onDestroy() {
        cleanup();
        onRevoke();
    }

    private void cleanup() {
        if (vpnInterface != null) {
            try {
                vpnInterface.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and setupVPN again.
        return START_STICKY;
    }



}
