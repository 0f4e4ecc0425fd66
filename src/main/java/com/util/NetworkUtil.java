/*
 * Classifies the active connection and reports a signal level from 0 to 4 through an optional
 * listener. getData chooses the path. Wi-Fi RSSI is mapped at once in checkWifiState. A mobile
 * connection registers a PhoneStateListener whose callback maps strengths each time they change,
 * so the level arrives later and repeatedly. No connection, or an unrecognised one, reports 0.
 * Every path writes the static SIGNAL_LEVEL_NUM and then calls onSubmit if a listener is set.
 * getInstance creates one shared instance lazily under a class lock.
 */
package com.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 描述 网速信号
 */
public class NetworkUtil {

    private static final String TAG = "NetworkUtil";

    private static NetworkUtil networkData;

    /**
     * Holds the last level reported by any path. It is static, so it is shared by all callers and
     * overwritten on every report.
     */
    private static int SIGNAL_LEVEL_NUM;

    /**
     * Internal type codes returned by getNetWorkType. -1 means connected, but to something that is
     * neither WIFI nor MOBILE.
     */
    private static final int NETWORKTYPE_2G = 2;
    private static final int NETWORKTYPE_WIFI = 1;
    private static final int NETWORKTYPE_4G = 3;
    private static final int NETWORKTYPE_NONE = 4;

    private NetworkImpl mNetworkImpl;

    private PhoneStateListener mPhoneStateListener;

    private Context mContext;

    public void init(Context context) {
        mContext = context;
    }

    public synchronized static NetworkUtil getInstance() {
        if (networkData == null) {
            networkData = new NetworkUtil();
        }
        return networkData;
    }

    private boolean isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only LTE counts as fast. 3G types such as UMTS or HSPA are therefore returned as the 2G
        // code.
        return telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    public int getNetWorkType(Context context) {
        int netWorkType = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            String typeName = activeNetInfo.getTypeName();
            if (typeName.equalsIgnoreCase("WIFI")) {
                netWorkType = NETWORKTYPE_WIFI;
            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                // A mobile connection returns here directly instead of falling through to the
                // final return.
                return isFastMobileNetwork(context) ? NETWORKTYPE_4G : NETWORKTYPE_2G;
            }
        } else {
            //网络断开
            netWorkType = NETWORKTYPE_NONE;
        }
        return netWorkType;
    }

    public boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        boolean result = true;
        // Only absent and unknown states count as having no card. Other states, such as a locked
        // SIM, return true.
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                //无卡
                result = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                //未知状态
                result = false;
                break;
        }
        return result;
    }

    /**
     * 移动网络获取信号强度
     */
    private void getMobileNetworkSignal(Context context) {
        // Without a SIM, 0 is reported synchronously and no listener is registered.
        if (!hasSimCard(context)) {
            SIGNAL_LEVEL_NUM = 0;
            if (mNetworkImpl != null) {
                mNetworkImpl.onSubmit(SIGNAL_LEVEL_NUM);
            }
            return;
        }

        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null && mPhoneStateListener != null) {
            // Unregisters any earlier listener, so repeated getData calls on a mobile connection
            // do not stack callbacks.
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // From here on, levels are reported from the telephony callback each time the signal
        // strength changes, not during this call.
        if (mTelephonyManager != null)
            mTelephonyManager.listen(mPhoneStateListener = new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                    signalStrength.toString();
                    int signalStrengthGsm = signalStrength.getGsmSignalStrength();
                    //通过该方法可以获取当前信号值
                    int amplitude = signalStrengthGsm * 2 - 113;
                    if (mTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                        //4G
                        SIGNAL_LEVEL_NUM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? signalStrength.getLevel() : 0;
                    } else if (mTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA
                            || mTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA
                            || mTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA
                            || mTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) {
                        //3G
                        if (amplitude > -75) {
                            SIGNAL_LEVEL_NUM = 4;
                        } else if (amplitude > -85) {
                            SIGNAL_LEVEL_NUM = 3;
                        } else if (amplitude > -95) {
                            SIGNAL_LEVEL_NUM = 2;
                        } else if (amplitude > -100) {
                            SIGNAL_LEVEL_NUM = 1;
                        } else {
                            SIGNAL_LEVEL_NUM = 0;
                        }
                    } else {
                        // On other networks 99 and negative values are invalid. The highest level
                        // on this branch is 3, so it never reports 4. For example, ASU 10 is at
                        // least 8 and gives 2.
                        if (signalStrengthGsm < 0 || signalStrengthGsm >= 99) {
                            //信号值无效
                            SIGNAL_LEVEL_NUM = 0;
                        } else if (signalStrengthGsm >= 16) {
                            SIGNAL_LEVEL_NUM = 3;
                        } else if (signalStrengthGsm >= 8) {
                            SIGNAL_LEVEL_NUM = 2;
                        } else if (signalStrengthGsm >= 4) {
                            SIGNAL_LEVEL_NUM = 1;
                        } else {
                            SIGNAL_LEVEL_NUM = 0;
                        }
                    }

                    if (mNetworkImpl != null) {
                        mNetworkImpl.onSubmit(SIGNAL_LEVEL_NUM);
                    }
                }

            }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * 检查Wi-Fi状态 获取信号强度
     */
    public void checkWifiState(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        // RSSI is in dBm. For example, -60 falls in [-70, -50) and gives 3. Exactly -100, 0, or
        // any positive value falls to the final branch and gives 0.
        int level = wifiInfo.getRssi();

        if (level >= -50 && level < 0) {
            //满格
            SIGNAL_LEVEL_NUM = 4;
        } else if (level >= -70 && level < -50) {
            //良好
            SIGNAL_LEVEL_NUM = 3;
        } else if (level >= -80 && level < -70) {
            //一般
            SIGNAL_LEVEL_NUM = 2;
        } else if (level > -100 && level < -80) {
            //差
            SIGNAL_LEVEL_NUM = 1;
        } else {
            //无信号
            SIGNAL_LEVEL_NUM = 0;
        }

        if (mNetworkImpl != null) {
            mNetworkImpl.onSubmit(SIGNAL_LEVEL_NUM);
        }
    }

    public void getData(Context context) {
        int netWorkType = getNetWorkType(context);
        Log.i(TAG, "netWorkType==" + netWorkType);

        switch (netWorkType) {
            case NETWORKTYPE_WIFI:
                //WI-FI信号
                checkWifiState(context);
                break;
            // Falls through on purpose, so 2G and 4G both take the asynchronous mobile path.
            case NETWORKTYPE_2G:
                //移动网络信号
            case NETWORKTYPE_4G:
                //移动网络信号
                getMobileNetworkSignal(context);
                break;
            case NETWORKTYPE_NONE:
                //没有网络
                SIGNAL_LEVEL_NUM = 0;
                if (mNetworkImpl != null) {
                    mNetworkImpl.onSubmit(SIGNAL_LEVEL_NUM);
                }
                Log.i(TAG, "当前没有网络");
                break;
            // Reached for -1, a connection that is neither Wi-Fi nor mobile. It reports 0 just as
            // when there is no network.
            default:
                SIGNAL_LEVEL_NUM = 0;
                if (mNetworkImpl != null) {
                    mNetworkImpl.onSubmit(SIGNAL_LEVEL_NUM);
                }
                Log.i(TAG, "当前网络错误");
        }
    }


    /**
     * onSubmit receives the signal level, 0 (none) to 4 (full).
     */
    public interface NetworkImpl {
        void onSubmit(int signalLevel);
    }

    /**
     * Set this before getData; without a listener, levels are only stored in SIGNAL_LEVEL_NUM.
     */
    public void setOnNetworkListener(NetworkImpl impl) {
        mNetworkImpl = impl;
    }
}
