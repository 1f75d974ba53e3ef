package com.brivolix.catv.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow built from a layout: the caller wires its views in ViewInterface.getChildView, and the activity
 * behind it is dimmed to the given level from create() until dismiss().
 */
public class CommonPopupWindow extends PopupWindow {

    /**
     * Called once, in the constructor, with the inflated content view and its layout id. This is
     * where the caller finds views and sets their listeners.
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    private final Activity activity;

    private CommonPopupWindow(Builder builder) {
        // Inflating with a null parent drops the root's own layout params, so the window size
        // comes only from setWidthAndHeight. The final true makes the popup focusable.
        super(LayoutInflater.from(builder.activity).inflate(builder.layoutResId, null), builder.width, builder.height, true);
        activity = builder.activity;
        // A fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(builder.outsideTouchable);
        // Zero, the Builder's default, keeps PopupWindow's own animation.
        if (builder.animationStyle != 0) setAnimationStyle(builder.animationStyle);
        if (builder.listener != null) builder.listener.getChildView(getContentView(), builder.layoutResId);
        // The dimming happens when create() runs, before any show call. The default level of 1.0f
        // leaves the activity as it was.
        setBackGroundAlpha(builder.backGroundLevel);
    }

    @Override
    public void dismiss() {
        // Restores full opacity after every dismiss, whether the caller or a touch outside
        // triggered it.
        super.dismiss();
        setBackGroundAlpha(1.0f);
    }

    /**
     * Changes the activity window's alpha, not the popup's, so the screen behind the popup
     * darkens.
     */
    private void setBackGroundAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static class Builder {
        private final Activity activity;
        private int layoutResId;
        private int width;
        private int height;
        private float backGroundLevel = 1.0f;
        private int animationStyle;
        /**
         * Defaults to true, so a touch outside closes the popup unless setOutsideTouchable(false)
         * is called.
         */
        private boolean outsideTouchable = true;
        private ViewInterface listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * 0.0f (dark) to 1.0f (not dimmed).
         */
        public Builder setBackGroundLevel(float level) {
            this.backGroundLevel = level;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public CommonPopupWindow create() {
            return new CommonPopupWindow(this);
        }
    }
}
