/*
 * Receives connectivity events from ConnectivityManager as a NetworkCallback and forwards two of
 * them to one optional listener. onAvailable maps to networkConnect and onLost maps to
 * unNetworkConnect. The other overrides only call super. The listener must be set through the
 * setter, and events that arrive while no listener is set are dropped.
 */
package com.telnevel.quanliangpromote.util.internet;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.blankj.utilcode.util.ObjectUtils;

public class NetBroadcastReceiver extends ConnectivityManager.NetworkCallback {

    //监听网络变化的回调
    NetBroadcastReceiverListener netBroadcastReceiverListener;

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        // Null-checked because the listener stays null until setNetBroadcastReceiverListener is
        // called.
        if (!ObjectUtils.isEmpty(netBroadcastReceiverListener)){
            netBroadcastReceiverListener.networkConnect();
        }
    }

    @Override
    public void onLosing(Network network, int maxMsToLive) {
        // onLosing, onUnavailable and the capability, link and blocked-status changes are not
        // passed to the listener.
        super.onLosing(network, maxMsToLive);
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        if (!ObjectUtils.isEmpty(netBroadcastReceiverListener)){
            netBroadcastReceiverListener.unNetworkConnect();
        }
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties);
    }

    @Override
    public void onBlockedStatusChanged(Network network, boolean blocked) {
        super.onBlockedStatusChanged(network, blocked);
    }

    public void setNetBroadcastReceiverListener(NetBroadcastReceiverListener netBroadcastReceiverListener) {
        this.netBroadcastReceiverListener = netBroadcastReceiverListener;
    }


    public interface NetBroadcastReceiverListener {
        //网络重新连接
        void networkConnect();

        //网络断开
        void unNetworkConnect();
    }
}
