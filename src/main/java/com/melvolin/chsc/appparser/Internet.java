/*
 * Reports whether the device has a live network connection by asking the system connectivity
 * service for every network it knows and checking each one's state.
 */
package com.melvolin.chsc.appparser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class Internet {

    public static boolean isAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;
        // Returns true at the first network whose state is CONNECTED, logging each state checked
        // up to then. A missing service or a null array yields false.
        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
        if (netInfo != null)
            for (int i = 0; i < netInfo.length; i++) {
                Log.i("Class",netInfo[i].getState().toString());
                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                    return true;
            }
        return false;
    }

}
