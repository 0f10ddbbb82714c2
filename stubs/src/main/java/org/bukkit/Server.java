// Stand-in for the Bukkit API, which Maven Central does not serve: only what the plugin calls.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {

    PluginManager getPluginManager();
}
