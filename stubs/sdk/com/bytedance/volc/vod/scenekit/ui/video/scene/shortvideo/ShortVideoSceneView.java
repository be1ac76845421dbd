// Stand-in for the Volcengine VOD scene kit (com.bytedance.volc.vod.scenekit): the short-video scene
// view, here only an empty FrameLayout (the app names it in two layouts and plays nothing in it).
package com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShortVideoSceneView extends FrameLayout {
    public ShortVideoSceneView(Context context) {
        super(context);
    }

    public ShortVideoSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
