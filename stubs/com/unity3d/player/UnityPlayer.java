/* Stand-in for Unity's player: logs which game object and method would receive which message. */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    /**
     * This stub only logs; Unity delivers the message to the game object's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("Unity", "UnitySendMessage " + gameObject + "." + method + ": " + message);
    }
}
