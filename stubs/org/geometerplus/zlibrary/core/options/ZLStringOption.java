// Stand-in for the FBReader engine (ZLibrary): a named string setting. All options live in one
// in-memory store, so every instance with the same group and name sees the same value.
package org.geometerplus.zlibrary.core.options;

import java.util.HashMap;
import java.util.Map;

public class ZLStringOption {
    private static final Map<String, String> STORE = new HashMap<>();

    private final String key;
    private final String defaultValue;

    public ZLStringOption(String group, String name, String defaultValue) {
        this.key = group + ":" + name;
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        synchronized (STORE) {
            String value = STORE.get(key);
            return value != null ? value : defaultValue;
        }
    }

    public void setValue(String value) {
        synchronized (STORE) {
            STORE.put(key, value);
        }
    }
}
