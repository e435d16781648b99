/*
 * Builds an overlay panel of three tappable rows that let the user cycle the timer, touch-shot and
 * anti-shake modes, writing each choice back through the CameraModeSettings passed in. Each row is
 * a ModeItem. Its event handler advances a wrapping index into its option list, updates its
 * ModeIndicator, and calls the subclass's onOptionChanged to push the change to the settings. The
 * timer and anti-shake rows switch each other's enabled state, so turning one on greys the other
 * out with a dash indicator as long as that row is clickable. Rows re-read the settings whenever
 * the menu is made visible, and touches inside the panel are consumed even when no row handles
 * them.
 */
package com.weldedex.zalremex.render.camera;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.sns.setting.data.CameraSettings;
import com.weldedex.zalremex.sns.setting.data.SettingPrefs;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * CameraModeMenu shows the menu for the shooting modes (Timer, TouchShot, AntiShake).
 */
public final class CameraModeMenu extends SceneNode {
    CameraModeSettings settings;
    ModeItem timerItem;
    private ModeItem touchShotItem;
    ModeItem antiShakeItem;

    /**
     * Interface defining methods for camera mode settings.
     */
    public interface CameraModeSettings {
        void setTimerEnabled(boolean enabled);
        
        void setTouchShotOn(boolean enabled);
        
        void setFlashOn(boolean on);
        
        void setGridOn(boolean on);
        
        void setAntiShakeOn(boolean enabled);
        
        void setSoundOn(boolean on);
        
        int getTimerSeconds();

        void setTimerSeconds(int sec);

        boolean isTimerEnabled();
        
        boolean isTouchShotOn();

        boolean isAntiShakeOn();
    }

    public CameraModeMenu(Context context, RenderView renderView, CameraModeSettings settings) {
        super(context, renderView);
        // This is assigned before the rows are created because each row's constructor calls
        // getInitialIndex, which reads these settings through the outer instance.
        this.settings = settings;

        timerItem = new TimerItem(context);
        // spriteId picks the row icon from RenderView.SPRITE, and labelId picks the row label from
        // PrimarySpriteCache; ModeItem.drawSelf reads both.
        timerItem.spriteId = 16;
        timerItem.labelId = R.string.camera_mode_timer;

        touchShotItem = new TouchShotItem(context);
        touchShotItem.spriteId = 17;
        touchShotItem.labelId = R.string.camera_mode_touchshot;

        antiShakeItem = new AntiShakeItem(context);
        antiShakeItem.spriteId = 15;
        antiShakeItem.labelId = R.string.camera_mode_antishake;

        addChild(timerItem);
        addChild(touchShotItem);
        addChild(antiShakeItem);
    }
    
    /**
     * Sets the timer item to be clickable or not.
     */
    public final void setItemsClickable(boolean clickable) {
        // Only the timer row is affected. Passing false first disables it (index 0, dash
        // indicator) and then blocks taps; see ModeItem.setClickable.
        timerItem.setClickable(clickable);
    }

    @Override
    public final void setVisibilityAnimated(SceneNode.Visibility visibility, boolean immediate) {
        super.setVisibilityAnimated(visibility, immediate);
        
        // Rows are refreshed only when the menu becomes visible, so settings changed elsewhere
        // while it was hidden show up on the next open.
        if (visibility == SceneNode.Visibility.VISIBLE) {
            timerItem.refreshState();
            touchShotItem.refreshState();
            antiShakeItem.refreshState();
        }
    }

    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
        // The panel is 288 by 192 at y 67, and its rows sit 64 apart at y 14, 78 and 142.
        setLayout(0, 67, 288, 192, 0, 0);
        
        super.drawChildren(gl, width, height);

        timerItem.setPosition(18, 14);
        touchShotItem.setPosition(18, 78);
        antiShakeItem.setPosition(18, 142);
    }
    
    @Override
    public final void drawSelf(GL10 gl, float centerAlpha) {
        // The dim rectangle is black at half alpha and uses the fixed height 192 from the layout
        // in drawChildren. It is filled before super.drawSelf so the sprites end up on top of it.
        float x = getAbsoluteX();
        float y = getAbsoluteY();

        // Dim the area behind the menu.
        getRenderView().fillRect(x,
                     y,
                     getWidth(),
                     192,
                     0,
                     0,
                     0,
                     .5f);
        
        // Draw sprites.
        super.drawSelf(gl, centerAlpha);
    }

    /**
     * Base for one menu row. It holds an option list of string resource ids, a selected index into
     * that list, and the enabled and clickable flags that control how events and drawing behave.
     * Subclasses supply the options, the index derived from settings, and the reaction to a
     * change.
     */
    public abstract class ModeItem extends SceneNode {
        /** ModeItem's label id. */
        public int labelId;

        /** ModeItem's sprite id. */
        public int spriteId;
        
        /**  ModeItem's indicator. */
        protected ModeIndicator indicator;
        
        /** Indicates whether the item is enabled or not. */
        protected boolean enabled = true;
        
        /** Indicates whether the item is clickable or not. */
        protected boolean clickable = true;
        
        /** Possible options for this item. */
        protected int[] options;
        
        /** Currently selected index. -1 means nothing selected. */
        public int selectedIndex = -1;

        /**
         * Calls the subclass's getOptions and getInitialIndex before the indicator exists, then
         * seeds the indicator with the selected option's string id, so the initial index must lie
         * within the options array.
         */
        public ModeItem(Context context, int indicatorId) {
            super(context);

            options = getOptions();
            selectedIndex = getInitialIndex();

            indicator = new ModeIndicator(
                    context,
                    indicatorId,
                    RenderView.SPRITE.get(SR.bg_btn_camera_mode_nor),
                    RenderView.SPRITE.get(SR.bg_btn_camera_mode_dim),
                    options[selectedIndex]);

            addChild(indicator);
        }

        /**
         * In every subclass, index 0 holds the off string, and updateEnabled and drawSelf both
         * treat index 0 as off.
         */
        protected abstract int[] getOptions();
        
        /**
         * Returns the index to be initially selected.
         */
        protected abstract int getInitialIndex();

        /**
         * Callback method when the option is changed.
         */
        protected abstract void onOptionChanged();
        
        /**
         * Updates enabled state.
         */
        protected final void updateEnabled(boolean enabled) {
            // Does nothing while the row is not clickable. Enabling a disabled row resets it to
            // index 0 and shows that option, while enabling an already enabled row keeps its
            // selection. Disabling always resets to index 0 and sets the indicator mode to -1,
            // which ModeIndicator draws as a dash.
            if (clickable) {
                if (enabled) {
                    if (!this.enabled) {
                        this.selectedIndex = 0;
                        this.indicator.mode = options[selectedIndex];
                    }
                } else {
                    this.selectedIndex = 0;
                    this.indicator.mode = -1;
                }
                this.enabled = enabled;
            }
        }
        
        /**
         * Set clickable.
         */
        protected final void setClickable(boolean clickable) {
            // Order matters here. When disabling, updateEnabled runs while clickable is still true
            // so it takes effect. When enabling, clickable is set first so the following
            // updateEnabled(true) is not ignored.
            if (!clickable) {
                updateEnabled(false);
                this.clickable = false;
            } else {
                if (!enabled) {
                    this.clickable = true;
                    updateEnabled(true);
                } else {
                    this.clickable = true;
                }
            }
        }
        
        /**
         * Refreshes the state of the item.
         */
        public final void refreshState() {
            // The selection is re-derived from settings, and for the anti-shake row this call may
            // itself disable the row when the timer is on. A disabled row keeps the dash indicator
            // whatever index is derived, and nothing here re-enables it.
            selectedIndex = getInitialIndex();
            indicator.mode = options[selectedIndex];
            if (!enabled) {
                indicator.mode = -1;
            } else {
                indicator.mode = options[selectedIndex];
            }
        }
        
        @Override
        public final void drawChildren(GL10 gl, float width, float height) {
            // Rows are 254 by 36, and the indicator is placed near the right edge at x 223, y 18,
            // which is half the row height.
            setLayout(18, 36, 254, 36, 0, 0);
            
            super.drawChildren(gl, width, height);

            indicator.setPosition(223, 18);
        }
        
        @Override
        public final boolean propagateEvent(SceneNode child, int eventType, int arg1, int arg2) {
            // Every event propagated to a row is consumed, even when the row is not clickable. An
            // event on a disabled row first re-enables it at index 0 and then advances, so it
            // lands on index 1. The index wraps: on the five-option timer row, index 4 becomes (4
            // + 1) % 5 = 0, which is off.
            if (clickable) {
                // Move to the next choice.
                if (!this.enabled) {
                    updateEnabled(true);
                }
                selectedIndex = (selectedIndex + 1) % options.length;
                indicator.mode = options[selectedIndex];
                
                onOptionChanged();
            }
            return true;
        }

        @Override
        public final void drawSelf(GL10 gl, float centerAlpha) {
            float x = getAbsoluteX();
            float y = getAbsoluteY();

            float alpha = 1f;
            // Off and disabled rows draw both the icon and the label at half alpha.
            if (!enabled || selectedIndex == 0) {
                alpha = .5f;
            }
            
            // Half of each sprite's truncated width and height is added to the position so the
            // sprite is centred there. The label is centred just right of the icon and 5 units
            // lower.
            if (RenderView.SPRITE.get(spriteId) != null)
                RenderView.SPRITE.get(spriteId).drawAt(x + (int) RenderView.SPRITE.get(spriteId).width/2f,
                        y + (int) RenderView.SPRITE.get(spriteId).height/2f, alpha);

            if (RenderView.PrimarySpriteCache.get(labelId) != null) {
                // Only the first sprite of the cached label entry is drawn.
                Sprite textSprite = RenderView.PrimarySpriteCache.get(labelId)[0];
                textSprite.drawAt(x + (int) RenderView.SPRITE.get(spriteId).width + (int) textSprite.width/2f,
                        y + (int) textSprite.height/2f + 5, alpha);
            }
            
            super.drawSelf(gl, centerAlpha);
        }
    }

    /**
     * Internal timer menu item.
     */
    public final class TimerItem extends ModeItem {
        public TimerItem(Context context) {
            super(context, 161);
        }

        @Override
        protected final int[] getOptions() {
            return new int[] {
                R.string.camera_mode_off,
                R.string.setting_timer_type_three_sec,
                R.string.setting_timer_type_five_sec,
                R.string.setting_timer_type_seven_sec,
                R.string.setting_timer_type_ten_sec
            };
        }
        
        @Override
        protected final int getInitialIndex() {
            // The default index is 1 (3 seconds), so any enabled length other than 5, 7 or 10 maps
            // to the 3-second choice. For example, 7 seconds gives index 3, and a disabled timer
            // gives 0 whatever its seconds are.
            int index = 1;
            if (!settings.isTimerEnabled()) {
                index = 0;
            } else {
                switch(settings.getTimerSeconds()) {
                case 5:
                    index = 2;
                    break;
                case 7:
                    index = 3;
                    break;
                case 10:
                    index = 4;
                    break;
                }
            }
            return index;
        }
        
        @Override
        protected final void onOptionChanged() {
            switch (selectedIndex) {
            case 0:
                // Off
                settings.setTimerEnabled(false);
                antiShakeItem.updateEnabled(true);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                // 3, 5, 7, 10 sec
                if (!settings.isTimerEnabled())
                    settings.setTimerEnabled(true);
                updateEnabled(true);
                // Disabling anti-shake resets that row to index 0 and shows its dash, but this
                // line does not call setAntiShakeOn.
                antiShakeItem.updateEnabled(false);
                int sec = 3;
                switch (selectedIndex) {
                case 1:
                    sec = 3;
                    // Events advance one step at a time, so index 1 is reached only by stepping
                    // from 0. This event is therefore logged each time the timer is turned on from
                    // off; refreshState can also set index 1 but never calls onOptionChanged.
                    Analytics.logEvent("camera_mode_timer");
                    break;
                case 2:
                    sec = 5;
                    break;
                case 3:
                    sec = 7;
                    break;
                case 4:
                    sec = 10;
                    break;
                }
                // The seconds go both to the settings interface and to the saved CameraSettings.
                // Turning the timer off changes neither the saved cameraTimer nor the stored
                // seconds.
                settings.setTimerSeconds(sec);
                
                CameraSettings camSettings = getRenderView().getSettingData();
                camSettings.cameraTimer = sec;
                SettingPrefs.save(mContext, camSettings);
                
                break;
            }
        }
    }

    /**
     * Internal touchshot menu item.
     */
    public final class TouchShotItem extends ModeItem {
        public TouchShotItem(Context context) {
            super(context, 163);
        }
        
        @Override
        protected final int[] getOptions() {
            return new int[] {
                    R.string.camera_mode_off,
                    R.string.camera_mode_on
            };
        }

        @Override
        protected final int getInitialIndex() {
            // This row has two options, so events simply toggle it, and it has no link to the
            // other rows.
            return settings.isTouchShotOn() ? 1 : 0;
        }
        
        @Override
        protected final void onOptionChanged() {
            switch (selectedIndex) {
            case 0:
                // Off
                settings.setTouchShotOn(false);
                break;
            case 1:
                // On
                settings.setTouchShotOn(true);
                Analytics.logEvent("camera_mode_touch");
                break;
            }
        }
    }

    /**
     * Internal antishake menu item.
     */
    public final class AntiShakeItem extends ModeItem {
        public AntiShakeItem(Context context) {
            super(context, 162);
        }
        
        @Override
        protected final int[] getOptions() {
            return new int[] {
                    R.string.camera_mode_off,
                    R.string.camera_mode_on
            };
        }

        @Override
        protected final int getInitialIndex() {
            int index = 0;
            // An enabled timer takes priority: the row shows off and is disabled even when
            // isAntiShakeOn is true. Otherwise the row follows isAntiShakeOn, but a row disabled
            // earlier stays disabled because nothing here enables it.
            if (settings.isTimerEnabled()) {
                index = 0;
                updateEnabled(false);
            } else if (settings.isAntiShakeOn()) {
                index = 1;
            } 
            return index;
        }
        
        @Override
        protected final void onOptionChanged() {
            switch (selectedIndex) {
            case 0:
                // Off
                timerItem.updateEnabled(true);
                settings.setAntiShakeOn(false);
                break;
            case 1:
                // On
                updateEnabled(true);
                // The timer row is disabled only if it is clickable, and setTimerEnabled is not
                // called here.
                timerItem.updateEnabled(false);
                settings.setAntiShakeOn(true);
                Analytics.logEvent("camera_mode_shake");
                break;
            }
        }
    }

    /**
     * Internal mode indicator.
     */
    public final class ModeIndicator extends TouchButton {
        /**
         * Holds either a string resource id from the row's options or -1 for a disabled row.
         */
        int mode;

        public ModeIndicator(Context context, int modeResId, Sprite normal, Sprite push, int initialMode) {
            super(context, modeResId, 0, 0, normal, push, null);
            mode = initialMode;
        }

        @Override
        public final void drawSelf(GL10 gl, float centerAlpha) {
            float x = getAbsoluteX();
            float y = getAbsoluteY();

            // -1 draws the off background with a 12 by 2 white bar centred on the position. The
            // off option draws the same background with its label, and any other option uses
            // textures[0] with a dark grey label.
            if (mode == -1) {
                textures[1].drawAt(x, y, 1); // draw off;
                getRenderView().fillRect(x-6, y-1, 12, 2, 1, 1, 1, 1);
            } else if (mode == R.string.camera_mode_off) {
                textures[1].drawAt(x, y, 1); // draw off;
                if (RenderView.PrimarySpriteCache.get(mode) != null)
                    RenderView.PrimarySpriteCache.get(mode)[0].drawAt(x, y, 1);
            } else {
                textures[0].drawAt(x, y, 1); // draw on
                if (RenderView.PrimarySpriteCache.get(mode) != null) {
                    Sprite txtSprite = RenderView.PrimarySpriteCache.get(mode)[0];
                    // The colour is set on the cached sprite right before it is drawn.
                    txtSprite.setColor(0.2f, 0.2f, 0.2f, 1);
                    txtSprite.drawAt(x, y, 1);
                }
            }
        }
    }
    
    @Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        
		// Don't let the touch event pass through the menu.
		if (!result) {
			// Coordinates are truncated to int for the bounds test, and outside the menu the
			// unhandled result is returned unchanged.
			if (contains((int) ev.getX(), (int) ev.getY())) {
				return true;
			}
        }

		return result;
	}
}
