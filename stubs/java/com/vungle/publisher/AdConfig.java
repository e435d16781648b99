// Stand-in for the Vungle SDK's AdConfig: how an ad would play.
package com.vungle.publisher;

/**
 * Nothing reads these settings, unlike Vungle's SDK, which applies them to playback.
 */
public class AdConfig {
    private boolean soundEnabled = true;
    private boolean backButtonImmediatelyEnabled;
    private boolean incentivized;
    private Orientation orientation = Orientation.autoRotate;

    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
        backButtonImmediatelyEnabled = enabled;
    }

    public void setIncentivized(boolean incentivized) {
        this.incentivized = incentivized;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }
}
