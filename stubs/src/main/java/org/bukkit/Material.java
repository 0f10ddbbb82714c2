// Stand-in for the Bukkit API, which Maven Central does not serve: only what the plugin calls.
package org.bukkit;

public enum Material {
    AIR,
    OAK_DOOR,
    SPRUCE_DOOR,
    IRON_DOOR,
    OAK_FENCE_GATE,
    SPRUCE_FENCE_GATE,
    OAK_TRAPDOOR,
    IRON_TRAPDOOR
}
