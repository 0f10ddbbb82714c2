// Stand-in for the Bukkit API, which Maven Central does not serve: only what the plugin calls.
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public interface Directional extends BlockData {

    BlockFace getFacing();

    void setFacing(BlockFace facing);
}
