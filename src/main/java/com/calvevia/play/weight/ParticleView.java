package com.calvevia.play.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Space over the like button where the like effect is drawn; it draws nothing itself.
 */
public class ParticleView extends View {

    public ParticleView(Context context) {
        super(context);
    }

    public ParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
