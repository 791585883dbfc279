// Stand-in for the FBReader engine (ZLibrary): key-to-action bindings, held in memory and shared by
// every instance.
package org.geometerplus.zlibrary.core.application;

import java.util.HashMap;
import java.util.Map;

public final class ZLKeyBindings {
    private static final Map<String, String> BINDINGS = new HashMap<>();

    public void bindKey(int key, boolean longPress, String actionId) {
        synchronized (BINDINGS) {
            BINDINGS.put(key + ":" + longPress, actionId);
        }
    }
}
