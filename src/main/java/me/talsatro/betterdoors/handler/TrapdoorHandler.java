/*
 * Applies one open state to trapdoors connected to a clicked one. As in the gate search, a
 * breadth-first walk over six directions gathers up to the configured number of neighbours, then a
 * second pass writes the state. Here any block of the same material with Openable data qualifies,
 * with no facing or half check, and the clicked block itself is not written.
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
import org.bukkit.block.data.Openable;

public class TrapdoorHandler {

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

    private final int maxLinkedBlocks;

    public TrapdoorHandler(int maxLinkedBlocks) {
        this.maxLinkedBlocks = maxLinkedBlocks;
    }

    /**
     * The starting block is not type-checked here; the shown callers reach this only after
     * matching TrapDoor data, and the search then follows blocks of that exact material.
     */
    public void syncLinkedTrapdoors(Block clickedBlock, boolean newState) {

        Material material = clickedBlock.getType();

        Set<Block> visited = new HashSet<>();
        visited.add(clickedBlock);

        Deque<Block> queue = new ArrayDeque<>();
        queue.add(clickedBlock);

        List<Block> linked = new ArrayList<>();

        /*
         * BFS search for connected trapdoors.
         */
        while (!queue.isEmpty()) {

            // Same double limit check as the gate search: with a limit of 3 and a click at the
            // bottom of a column of five trapdoors, only the three directly above it change.
            if (linked.size() >= maxLinkedBlocks)
                break;

            Block current = queue.poll();

            for (BlockFace face : FACES) {

                Block neighbor = current.getRelative(face);

                if (!visited.add(neighbor))
                    continue;

                if (neighbor.getType() != material)
                    continue;

                if (!(neighbor.getBlockData() instanceof Openable))
                    continue;

                linked.add(neighbor);
                queue.add(neighbor);

                if (linked.size() >= maxLinkedBlocks)
                    break;
            }
        }

        /*
         * Sync open state.
         */
        for (Block block : linked) {

            if (!(block.getBlockData() instanceof Openable openable))
                continue;

            // Writing only on a difference avoids block updates for trapdoors already in the
            // requested state.
            if (openable.isOpen() != newState) {
                openable.setOpen(newState);
                block.setBlockData(openable);
            }
        }
    }
}
