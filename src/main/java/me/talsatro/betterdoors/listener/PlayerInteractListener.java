/*
 * Turns a player's right-click on an openable block into a linked sync. After filtering by action,
 * hand, sneaking and iron blocks, it works out the state the clicked block is about to take and
 * passes it to the door, gate or trapdoor handler matching the block data. The listener never
 * changes the clicked block or cancels the event, so the clicked block opens or closes through the
 * normal interaction.
 */
package me.talsatro.betterdoors.listener;

import me.talsatro.betterdoors.handler.DoorHandler;
import me.talsatro.betterdoors.handler.FenceGateHandler;
import me.talsatro.betterdoors.handler.TrapdoorHandler;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Openable;
import org.bukkit.block.data.type.Door;
import org.bukkit.block.data.type.Gate;
import org.bukkit.block.data.type.TrapDoor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractListener implements Listener {

    private final DoorHandler doorHandler;
    private final FenceGateHandler fenceGateHandler;
    private final TrapdoorHandler trapdoorHandler;

    private final boolean ignoreIfSneaking;

    private final boolean doorsEnabled;
    private final boolean fenceGatesEnabled;
    private final boolean trapdoorsEnabled;

    public PlayerInteractListener(
            DoorHandler doorHandler,
            FenceGateHandler fenceGateHandler,
            TrapdoorHandler trapdoorHandler,
            boolean ignoreIfSneaking,
            boolean doorsEnabled,
            boolean fenceGatesEnabled,
            boolean trapdoorsEnabled
    ) {
        this.doorHandler = doorHandler;
        this.fenceGateHandler = fenceGateHandler;
        this.trapdoorHandler = trapdoorHandler;

        this.ignoreIfSneaking = ignoreIfSneaking;

        this.doorsEnabled = doorsEnabled;
        this.fenceGatesEnabled = fenceGatesEnabled;
        this.trapdoorsEnabled = trapdoorsEnabled;
    }

    /**
     * ignoreCancelled skips clicks another plugin already cancelled, so linked blocks do not move
     * when the clicked one stays put.
     */
    @EventHandler(
            priority = EventPriority.NORMAL,
            ignoreCancelled = true
    )
    public void onInteract(PlayerInteractEvent event) {

        if (event.getAction() != Action.RIGHT_CLICK_BLOCK)
            return;

        // Bukkit fires this event once per hand; keeping only the main hand stops one click from
        // toggling linked blocks twice.
        if (event.getHand() != EquipmentSlot.HAND)
            return;

        if (ignoreIfSneaking && event.getPlayer().isSneaking())
            return;

        Block block = event.getClickedBlock();

        if (block == null)
            return;

        /*
         * Iron doors and trapdoors are not handled
         * via player interaction.
         */
        if (block.getType() == Material.IRON_DOOR || block.getType() == Material.IRON_TRAPDOOR)
            return;

        // Iron doors and iron trapdoors were rejected just above, so they reach the handlers only
        // through the redstone listener.
        BlockData data = block.getBlockData();

        // The state is flipped because the event runs before the click toggles the block: an open
        // door yields newState false, and its partner is closed.
        if (!(data instanceof Openable openable))
            return;

        /*
         * Invert current state to get new state.
         */
        boolean newState = !openable.isOpen();

        /*
         * Pattern matching switch.
         *
         * Cleanly separates logic
         * based on block type.
         */
        switch (data) {

            // Each case still checks its type toggle, so a disabled type does nothing; Openable
            // data that is not a door, gate or trapdoor falls to the empty default.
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
