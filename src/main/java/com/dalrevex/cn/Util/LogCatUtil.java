/*
 * Writes a message to the info log, splitting text longer than 4000 characters into chunks whose
 * tags carry the chunk's start offset.
 */
package com.dalrevex.cn.Util;

import android.util.Log;

public class LogCatUtil {
    public static void LogCat(String TAG,String msg)
    {
        if(msg.length()>4000)
        {
            // Example: a 9000-char message logs three chunks tagged TAG0, TAG4000 and TAG8000, the
            // last holding 1000 chars. A null msg throws NullPointerException.
            for(int i=0;i<msg.length();i+=4000)
            {
                if(i+4000<msg.length())
                    Log.i(TAG+i, msg.substring(i, i+4000));
                else
                    Log.i(TAG+i, msg.substring(i,msg.length()));

            }
        }
        else
        {
            Log.i(TAG,msg);
        }
    }
}
