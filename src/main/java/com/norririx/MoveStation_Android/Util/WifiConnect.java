/*
 * Builds a WifiConfiguration for one network according to a security mode. It can hand that
 * configuration to WifiManager to add, enable, save and reconnect, or remove a saved network by
 * ID. Only the three-argument constructor sets mSecurity and mWifiManager, which getConfig, forget
 * and autoConnect read. The calls chain as follows: construct, call getConfig with the SSID and
 * password, then pass the returned configuration to autoConnect.
 */
package com.norririx.MoveStation_Android.Util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.norririx.MoveStation_Android.Model.AccessPoint;

public class WifiConnect {
    private int networkId;
    private String ssid;
    private Context context;
    private AccessPoint aps;
    private WifiManager mWifiManager;
    private static final String TAG = "WifiConnect";

    public WifiConnect(Context context){
    }
    private int mSecurity;
    WifiConfiguration config;
    static final int SECURITY_NONE = 0;
    static final int SECURITY_WEP = 1;
    static final int SECURITY_PSK = 2;
    static final int SECURITY_EAP = 3;
    public WifiConnect(Context context,String ssid,int security){
        this.context = context;
        this.mSecurity = security;
        this.ssid = ssid;
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

    }
    public WifiConfiguration getConfig(String ssid,String password){
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects a plain-text SSID wrapped in double quotes.
        config.SSID = "\"" + ssid + "\"";  //\"转义字符，代表"
        config.hiddenSSID = true;
        config.priority = 1;
        config.status = WifiConfiguration.Status.ENABLED;

            // mSecurity must be one of the SECURITY_ constants 0 to 3; any other value makes this
            // method return null instead of a configuration.
            switch (mSecurity) {
             case SECURITY_NONE:
                 config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                 break;

             case SECURITY_WEP:
                 config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                 config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                 config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);

                 // The WEP key goes into slot 0 in quotes, the form the framework reads as an
                 // ASCII key.
                 config.wepKeys[0] = "\"" + password + "\"";
                 break;

             case SECURITY_PSK:
                 config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                 // An empty password leaves preSharedKey unset; the same length check guards the
                 // EAP password below.
                 if (password.length() != 0) {
                     config.preSharedKey = "\"" + password + "\"";
                 }
                 break;
             case SECURITY_EAP:
                 config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                 config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                 config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
                 if (password.length() != 0) {
                     config.enterpriseConfig.setPassword(password);
                 }
                 break;

             default:
                 return null;
            }
        return config;
    }
    /**
     * Removes the network with this ID and persists the saved network list through
     * saveConfiguration.
     */
    public void forget(int networkId){
        mWifiManager.removeNetwork(networkId); // 删除
        mWifiManager.enableNetwork(networkId, false);
        mWifiManager.saveConfiguration();
    }
    public void autoConnect(WifiConfiguration config){
        int netId = mWifiManager.addNetwork(config);
        // addNetwork returns -1 on failure, in which case none of the later calls run.
        if (netId != -1) {
            config.networkId = netId;
            mWifiManager.updateNetwork(config);
            // Passing true selects this network for connection rather than only enabling it.
            mWifiManager.enableNetwork(netId, true);
            mWifiManager.saveConfiguration();
            mWifiManager.reconnect();
        }
    }

}
