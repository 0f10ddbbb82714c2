// Stand-in for the Bukkit API, which Maven Central does not serve: only what the plugin calls.
package org.bukkit.configuration.file;

/**
 * A missing key or a value of another type gives the caller's default.
 */
public abstract class FileConfiguration {

    public abstract Object get(String path);

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public int getInt(String path, int def) {
        // A Long or Double value gives the default in this stub, unlike Bukkit, which converts any
        // Number to int.
        return get(path) instanceof Integer value ? value : def;
    }
}
