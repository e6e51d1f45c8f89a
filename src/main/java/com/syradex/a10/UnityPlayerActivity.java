/*
 * Base game activity. After the framework's onCreate, it creates a UnityPlayer bound to this
 * activity and makes it the whole content view.
 */
package com.syradex.a10;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Unity 生成的游戏Activity基类：创建UnityPlayer并作为内容视图。
 */
public class UnityPlayerActivity extends Activity {

    /**
     * Set in onCreate and null before then.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
