/*
 * Mirrors redstone changes onto linked blocks. For each current change on a door, fence gate or
 * trapdoor, it maps the new current to an open or closed state and calls the matching handler if
 * that type is enabled. Unlike the player listener it does not exclude iron variants and never
 * reads the block's current open state, only the signal level.
 */
package me.talsatro.betterdoors.listener;

import me.talsatro.betterdoors.handler.DoorHandler;
import me.talsatro.betterdoors.handler.FenceGateHandler;
import me.talsatro.betterdoors.handler.TrapdoorHandler;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Door;
import org.bukkit.block.data.type.Gate;
import org.bukkit.block.data.type.TrapDoor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockRedstoneEvent;

public class RedstoneListener implements Listener {

    private final DoorHandler doorHandler;
    private final FenceGateHandler fenceGateHandler;
    private final TrapdoorHandler trapdoorHandler;

    private final boolean doorsEnabled;
    private final boolean fenceGatesEnabled;
    private final boolean trapdoorsEnabled;

    public RedstoneListener(
            DoorHandler doorHandler,
            FenceGateHandler fenceGateHandler,
            TrapdoorHandler trapdoorHandler,
            boolean doorsEnabled,
            boolean fenceGatesEnabled,
            boolean trapdoorsEnabled
    ) {
        this.doorHandler = doorHandler;
        this.fenceGateHandler = fenceGateHandler;
        this.trapdoorHandler = trapdoorHandler;

        this.doorsEnabled = doorsEnabled;
        this.fenceGatesEnabled = fenceGatesEnabled;
        this.trapdoorsEnabled = trapdoorsEnabled;
    }

    /**
     * The state comes only from the new current, so a change from 0 to 15 opens linked blocks and
     * a drop from 7 to 0 closes them.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onRedstone(BlockRedstoneEvent event) {

        Block block = event.getBlock();

        BlockData data = block.getBlockData();

        /*
         * Convert signal level to open state.
         *
         * 0 = closed
         * >0 = open
         */
        boolean newState = event.getNewCurrent() > 0;

        // Block data that is none of the three types, such as redstone wire, falls to the empty
        // default and nothing is synced.
        switch (data) {

            case Door door -> {
                if (doorsEnabled)
                    doorHandler.syncLinkedDoor(block, newState);
            }

            case Gate gate -> {
                if (fenceGatesEnabled)
                    fenceGateHandler.syncLinkedGates(block, newState);
            }

            case TrapDoor trapDoor -> {
                if (trapdoorsEnabled)
                    trapdoorHandler.syncLinkedTrapdoors(block, newState);
            }

            default -> { }
        }
    }
}
