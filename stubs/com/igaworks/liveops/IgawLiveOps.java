// Stand-in for IGAWorks LiveOps: logs the push token it is given to register.
package com.igaworks.liveops;

import android.content.Context;
import android.util.Log;

public class IgawLiveOps {
    public static void registerFCMToken(Context context, String token) {
        Log.i("IgawLiveOps", "registerFCMToken " + context.getPackageName() + " " + token);
    }
}
