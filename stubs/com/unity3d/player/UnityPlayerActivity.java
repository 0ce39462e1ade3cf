// Stand-in for Unity's player activity (com.unity3d.player.UnityPlayerActivity): a plain Activity;
// the real one shows the Unity game view.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
