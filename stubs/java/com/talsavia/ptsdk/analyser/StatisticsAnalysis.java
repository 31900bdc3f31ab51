/*
 * Stand-in for the core's analytics service: reportPay logs what it would report.
 */
package com.talsavia.ptsdk.analyser;

import android.util.Log;

public class StatisticsAnalysis
{
    public static void reportPay(int price, int coin, int status)
    {
        Log.i("StatisticsAnalysis", "reportPay price=" + price + " coin=" + coin + " status=" + status);
    }
}
