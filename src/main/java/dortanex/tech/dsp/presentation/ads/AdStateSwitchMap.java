package dortanex.tech.dsp.presentation.ads;

/**
 * Maps {@link AdBase.AdState} ordinals to the case labels of a switch over the ad state.
 */
public abstract class AdStateSwitchMap {
    static final int[] $SwitchMap$AdBase$AdState = new int[AdBase.AdState.values().length];

    static {
        // Each entry is guarded so a missing enum constant leaves its slot 0 instead of failing
        // class initialization.
        try {
            $SwitchMap$AdBase$AdState[AdBase.AdState.NOT_LOADED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$AdBase$AdState[AdBase.AdState.LOADED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
