/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer from Unity's classes.jar),
 * which cannot be had here. It is an empty view; UnitySendMessage prints each message meant for the
 * game and keeps it in a list that the tests and the console host read.
 */
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("Unity <- " + gameObject + "." + methodName + ": " + message);
        // The list keeps only the message; the object and method names are only printed.
        messages.add(message);
    }
}
