/*
 * Spreads an open or close action from one fence gate to connected gates of the same material. A
 * breadth-first search over the six neighbouring positions collects gates on the same axis until
 * the limit is reached, then a second pass writes the new open state and the clicked gate's facing
 * onto each collected gate. The clicked gate is only the starting point and is never in the
 * collected list, so its own state is not written here.
 */
package me.talsatro.betterdoors.handler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Gate;

public class FenceGateHandler {

    /*
     * Six-direction adjacency search,
     * including vertical connections.
     */
    private static final BlockFace[] FACES = {
            BlockFace.NORTH,
            BlockFace.SOUTH,
            BlockFace.EAST,
            BlockFace.WEST,
            BlockFace.UP,
            BlockFace.DOWN
    };

    /**
     * Upper bound on how many gates besides the clicked one change per call; Settings keeps it at
     * 1 or more.
     */
    private final int maxLinkedBlocks;

    public FenceGateHandler(int maxLinkedBlocks) {
        this.maxLinkedBlocks = maxLinkedBlocks;
    }

    public void syncLinkedGates(Block clickedBlock, boolean newState) {

        if (!(clickedBlock.getBlockData() instanceof Gate clickedGate))
            return;

        BlockFace facing = clickedGate.getFacing();
        Material material = clickedBlock.getType();

        // Marking the start as visited stops the search from adding the clicked gate back when one
        // of its neighbours looks at it.
        Set<Block> visited = new HashSet<>();
        visited.add(clickedBlock);

        Deque<Block> queue = new ArrayDeque<>();
        queue.add(clickedBlock);

        List<Block> linked = new ArrayList<>();

        /*
         * BFS (Breadth First Search)
         *
         * We spread outward until:
         * - No more connected gates exist
         * - OR we reach configured block limit
         */
        while (!queue.isEmpty()) {

            // Checked both here and after each add so the list never grows past the limit; with a
            // limit of 11 the search halts as soon as the 11th gate is found, even partway through
            // one block's neighbours.
            if (linked.size() >= maxLinkedBlocks)
                break;

            Block current = queue.poll();

            for (BlockFace face : FACES) {

                Block neighbor = current.getRelative(face);

                // Every examined position is recorded, including non-gates, so each position is
                // tested at most once per call.
                if (!visited.add(neighbor))
                    continue;

                if (neighbor.getType() != material)
                    continue;

                if (!(neighbor.getBlockData() instanceof Gate neighborGate))
                    continue;

                /*
                 * Restrict syncing to the same axis.
                 *
                 * NORTH/SOUTH gates link with each other.
                 * EAST/WEST gates link with each other.
                 */
                if (isNorthSouth(neighborGate.getFacing()) !=
                        isNorthSouth(facing))
                    continue;

                linked.add(neighbor);
                queue.add(neighbor);

                if (linked.size() >= maxLinkedBlocks)
                    break;
            }
        }

        /*
         * Apply new state and the clicked gate's facing.
         */
        for (Block block : linked) {

            if (!(block.getBlockData() instanceof Gate gate))
                continue;

            // Each block is re-read and only rewritten when open state or facing differs, so gates
            // that already match cause no block update. A gate facing SOUTH next to a clicked gate
            // facing NORTH passes the axis test and is turned to face NORTH here.
            if (gate.isOpen() != newState ||
                    gate.getFacing() != facing) {

                gate.setOpen(newState);

                gate.setFacing(facing);

                block.setBlockData(gate);
            }
        }
    }

    private boolean isNorthSouth(BlockFace face) {
        return face == BlockFace.NORTH || face == BlockFace.SOUTH;
    }
}
