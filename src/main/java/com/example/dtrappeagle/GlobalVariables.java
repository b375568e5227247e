package com.example.dtrappeagle;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * State shared by the screens and the web-service classes. LoginActivity and MainActivity poll
 * processList and processListSync once a second; the web-service answers move them on and set
 * thread when a chain is done, and the success flags tell how it ended.
 */
public class GlobalVariables {
    public static String IMEIID = "";
    public static String EMPNUMBER = "";
    public static String DATE_NOW = "";
    public static String progressDialogMessage = "";
    public static String tv_hName = "", tv_hEmail = "", tv_hEmpNum = "";

    public static int processList = 0;
    public static int processListSync = 0;
    public static boolean thread = false;

    public static boolean successLogin = false;
    public static boolean successGetAccount = false;
    public static boolean successCheckDeviceID = false;
    // A registered device is let through without AddDeviceID, so this starts true.
    public static boolean successAddDeviceID = true;
    public static boolean successGetSchedule = false;

    private static RequestQueue requestQueue;

    /** The one Volley queue the app sends through, started at its first use. */
    public static RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
