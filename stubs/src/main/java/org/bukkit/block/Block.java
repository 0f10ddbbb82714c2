// Stand-in for the Bukkit API, which Maven Central does not serve: only what the plugin calls.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public interface Block {

    Material getType();

    /**
     * A copy: a change takes effect only once it is written back with setBlockData.
     */
    BlockData getBlockData();

    void setBlockData(BlockData data);

    Block getRelative(BlockFace face);
}
