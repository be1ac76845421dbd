// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): a drama player widget.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {
    Fragment getFragment();

    void setCurrentDramaIndex(int index);

    void setSpeedPlay(float speed, DJXPlaySpeedScope scope);

    void destroy();
}
