// Stand-in for a Minecraft server's world: blocks by x, y, z, AIR where nothing was set.
package org.bukkit.stub;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Door;

public final class World {

    private static final StubData AIR = StubData.of(Material.AIR);

    private final Map<Block, StubData> blocks = new HashMap<>();

    /**
     * Places a block; facing, half and hinge count only where its material's data has them.
     */
    public Block set(int x, int y, int z, Material type, BlockFace facing, Bisected.Half half,
                     Door.Hinge hinge, boolean open) {
        StubData data = StubData.of(type);
        data.facing = facing;
        data.half = half;
        data.hinge = hinge;
        data.open = open;
        Block block = new StubBlock(this, x, y, z);
        blocks.put(block, data);
        return block;
    }

    private record StubBlock(World world, int x, int y, int z) implements Block {

        private StubData data() {
            return world.blocks.getOrDefault(this, AIR);
        }

        @Override
        public Material getType() {
            return data().type;
        }

        @Override
        public BlockData getBlockData() {
            return data().copy();
        }

        /**
         * This stores a copy and fires no physics or neighbour updates, whereas Bukkit's
         * setBlockData applies physics by default.
         */
        @Override
        public void setBlockData(BlockData data) {
            world.blocks.put(this, ((StubData) data).copy());
        }

        @Override
        public Block getRelative(BlockFace face) {
            return new StubBlock(world, x + face.getModX(), y + face.getModY(), z + face.getModZ());
        }
    }
}
