/*
 * Abstract base for a video playback fragment that a host activity drives through the abstract
 * methods (update video, select item, apply speed, refresh UI) and that reports back through a
 * registered NotifyCallback. The only concrete behaviour is view creation, which inflates whatever
 * layout the subclass names.
 */
package com.calvevia.play.ui.playvideo.baseplay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.playerkit.utils.L;
import com.example.api_common.mode.VideoModel;
import com.calvevia.play.base.BaseFragment;

public abstract class FragmentPlayBase extends BaseFragment {
    public FragmentActivity mContext;

    public abstract void setNotifyCallback(NotifyCallback callback);

    public abstract void updateVideo(VideoModel videoModel);

    public abstract int getIndex();

    public abstract void updateUI();

    public abstract void setCurrentItem(int index);

    public abstract void checkSpeed(float speed);

    /**
     * The default of -1 makes onCreateView return null, so a subclass that shows UI must override
     * this with a real layout id.
     */
    protected int getLayoutResId() {
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        L.d(this, "onCreateView");
        int layoutResId = getLayoutResId();
        // Passing false leaves attaching the view to the container to the fragment framework; any
        // id of zero or below yields no view.
        return layoutResId > 0 ? inflater.inflate(layoutResId, container, false) : null;
    }

}
