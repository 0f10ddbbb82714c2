// Stand-in for the Bukkit API, which Maven Central does not serve: only what the plugin calls.
package org.bukkit.block.data;

public interface Bisected extends BlockData {

    Half getHalf();

    enum Half {
        TOP,
        BOTTOM
    }
}
