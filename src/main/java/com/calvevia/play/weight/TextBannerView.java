/*
 * A ViewFlipper with one TextView per drama. setDatas rebuilds the children, and startViewAnimator
 * and stopViewAnimator start and stop the timed flips. The in and out animations move the next
 * line up from below while the current line leaves upward. setDatas leaves flipping stopped, so
 * the caller starts it again once new data is set.
 */
package com.calvevia.play.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.utils.ITextBannerItemClickListener;

import java.util.List;

/**
 * One line of hint text that rolls up to the next drama title every 3 seconds. A tap reports the
 * title shown and its index in the list given to setDatas.
 */
public class TextBannerView extends ViewFlipper {
    /**
     * Time between flips in milliseconds; each slide within it lasts ANIM_DURATION.
     */
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;
    private ITextBannerItemClickListener itemClickListener;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Offsets are fractions of the view's own height: 1 starts a full height below, -1 ends a full
     * height above, and 0 is the resting place.
     */
    private Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Replaces the lines with the dramas' titles and shows the first one.
     */
    public void setDatas(List<PlayletModel> list) {
        // Flipping stays stopped after the rebuild until startViewAnimator is called again.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Copied into a final local so that each click lambda keeps its own index.
            final int position = i;
            TextView textView = new TextView(getContext());
            textView.setText(list.get(i).getTitle());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // Reports the text the view currently shows, which is the title set above.
                    itemClickListener.onItemClick(textView.getText().toString(), position);
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Rolling needs at least two lines.
     */
    public void startViewAnimator() {
        if (getChildCount() > 1 && !isFlipping()) {
            startFlipping();
        }
    }

    public void stopViewAnimator() {
        if (isFlipping()) {
            stopFlipping();
        }
    }
}
