// Stand-in (replacement) for SAutoBgButton of the app maker's "simonsframework" helper library,
// written from its callers in this project.
package com.network.wu.simon.simonsframework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button that dims its own background while pressed or disabled, so any plain background
 * drawable gives press feedback without a selector.
 */
public class SAutoBgButton extends Button {

    private static final float PRESSED_ALPHA = 0.6f;
    private static final float DISABLED_ALPHA = 0.4f;

    public SAutoBgButton(Context context) {
        super(context);
    }

    public SAutoBgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SAutoBgButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (!isEnabled()) {
            setAlpha(DISABLED_ALPHA);
        } else if (isPressed()) {
            setAlpha(PRESSED_ALPHA);
        } else {
            setAlpha(1f);
        }
    }
}
