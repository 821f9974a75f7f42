package app.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CommonUtils {

    /**
     * Returns a new, modifiable list holding the names in array order.
     */
    public static List<String> asList(String... names) {
        List<String> list = new ArrayList<>(names.length);
        Collections.addAll(list, names);
        return list;
    }
}
