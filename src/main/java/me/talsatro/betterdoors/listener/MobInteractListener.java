package me.talsatro.betterdoors.listener;

import me.talsatro.betterdoors.handler.DoorHandler;

import org.bukkit.block.Block;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.type.Door;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPhysicsEvent;

/**
 * Syncs double doors whenever a door's physics update starts at the door itself, which covers
 * doors opened by mobs.
 */
public class MobInteractListener implements Listener {

    private final DoorHandler doorHandler;

    private final boolean doorsEnabled;

    public MobInteractListener(
            DoorHandler doorHandler,
            boolean doorsEnabled
    ) {
        this.doorHandler = doorHandler;
        this.doorsEnabled = doorsEnabled;
    }

    /**
     * MONITOR runs after the other handlers, so the door's state here is the final one.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onBlockPhysics(BlockPhysicsEvent event) {

        if (!doorsEnabled)
            return;

        Block block = event.getBlock();

        /*
         * Detect door updates through physics events.
         */
        if (block.getBlockData() instanceof Door door) {

            /*
             * Only handle the BOTTOM half so the
             * door is not synced twice.
             */
            if (door.getHalf() != Bisected.Half.BOTTOM)
                return;

            /*
             * Only respond if this physics update
             * originated from this block.
             */
            if (!event.getBlock().equals(event.getSourceBlock()))
                return;

            // The door's current state is passed on, so the partner mirrors it and is not toggled.
            doorHandler.syncLinkedDoor(block, door.isOpen());
        }
    }
}
