// Stands in for the Fetch download library (not served): string extras carried by a request.
package com.tonyodev.fetch2core;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

public class Extras {

    private final Map<String, String> data;

    public Extras(@NotNull Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    @NotNull
    public String getString(@NotNull String key, @NotNull String defaultValue) {
        String value = data.get(key);
        return value != null ? value : defaultValue;
    }

    public boolean getBoolean(@NotNull String key, boolean defaultValue) {
        String value = data.get(key);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }
}
