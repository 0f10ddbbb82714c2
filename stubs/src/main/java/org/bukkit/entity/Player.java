// Stand-in for the Bukkit API, which Maven Central does not serve: only what the plugin calls.
package org.bukkit.entity;

public interface Player {

    boolean isSneaking();
}
