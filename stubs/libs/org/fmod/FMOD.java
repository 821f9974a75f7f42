// Stand-in for FMOD's Java part (org.fmod.FMOD, shipped with the native FMOD engine that FmodSound uses; not
// served here). Written from its callers: close() ends the engine's work, here any sound FmodSound plays.
package org.fmod;

import com.demon.fmodsound.FmodSound;

public class FMOD {

    public static void close() {
        FmodSound.stopPlay();
    }
}
