// Stand-in for Unity's player (com.unity3d.player.UnityPlayer): UnitySendMessage prints the message
// and records it as "object.method(message)" in UnityPlayer.messages (read by tests and the runner).
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Nothing reaches a Unity GameObject here; Unity calls the named method on the named object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String text = gameObject + "." + method + "(" + message + ")";
        messages.add(text);
        System.out.println("UnitySendMessage " + text);
    }
}
