/*
 * Orders VipLevelBean objects by ascending identity. Integer.compare avoids the overflow a
 * subtraction could give. Any other type throws ClassCastException, and the comparator keeps no
 * state, so one INSTANCE is shared.
 */
package app.ui.callback;

import com.oblafen.change.voice.network.bean.VipLevelBean;

import java.util.Comparator;

public final class VipLevelComparator implements Comparator {
    public static final VipLevelComparator INSTANCE;

    static {
        INSTANCE = new VipLevelComparator();
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        return Integer.compare(((VipLevelBean)obj).getIdentity(), ((VipLevelBean)obj1).getIdentity());
    }

}
