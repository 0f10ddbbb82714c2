// Stand-in for the Bukkit API, which Maven Central does not serve: only what the plugin calls.
package org.bukkit.event;

/**
 * Handlers run in this order; MONITOR runs last.
 */
public enum EventPriority {
    NORMAL,
    MONITOR
}
