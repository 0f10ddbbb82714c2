package me.talsatro.betterdoors.handler;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.Openable;
import org.bukkit.block.data.type.Door;

/**
 * Opens or closes the one partner door of a double door, matched by hinge and facing.
 */
public class DoorHandler {

    /**
     * Precondition: clickedBlock must hold Door data, since the cast fails otherwise.
     */
    public void syncLinkedDoor(Block clickedBlock, boolean newState) {

        Door door = (Door) clickedBlock.getBlockData();
        Material material = clickedBlock.getType();

        /*
         * Always operate on the bottom half of the door.
         */
        Block bottom =
                door.getHalf() == Bisected.Half.TOP
                        ? clickedBlock.getRelative(BlockFace.DOWN)
                        : clickedBlock;

        /*
         * Determine which direction the partner door should be.
         *
         *   LEFT hinge  -> clockwise from facing
         *   RIGHT hinge -> counter-clockwise from facing
         */
        BlockFace direction =
                rotateClockwise(door.getFacing());

        // A right-hinged door has its partner on the opposite side, e.g. facing NORTH gives EAST
        // for LEFT and WEST for RIGHT.
        if (door.getHinge() == Door.Hinge.RIGHT) {
            direction = direction.getOppositeFace();
        }

        Block candidate =
                bottom.getRelative(direction);

        // The material check keeps an oak door from pairing with a spruce door.
        if (candidate.getType() != material)
            return;

        if (!(candidate.getBlockData() instanceof Door candidateDoor))
            return;

        /*
         * Partner must also be a BOTTOM door,
         * face the same direction,
         * and use the opposite hinge.
         */
        if (candidateDoor.getHalf() != Bisected.Half.BOTTOM)
            return;

        if (candidateDoor.getFacing() != door.getFacing())
            return;

        // A matching hinge means a separate door beside it, not the other half of a double door.
        if (candidateDoor.getHinge() == door.getHinge())
            return;

        /*
         * Set open/closed state directly.
         */
        candidateDoor.setOpen(newState);
        // Block data is a copy, so the change only takes effect once written back.
        candidate.setBlockData(candidateDoor);

        /*
         * Keep upper half in sync.
         */
        Block top = candidate.getRelative(BlockFace.UP);

        // The instanceof check skips the top when the block above is not openable.
        if (top.getBlockData() instanceof Openable topOpenable) {
            topOpenable.setOpen(newState);
            top.setBlockData(topOpenable);
        }
    }

    /*
     * Converts NORTH -> EAST -> SOUTH -> WEST
     * so we can determine neighbor position.
     */
    private BlockFace rotateClockwise(BlockFace facing) {

        // Non-horizontal faces are returned unchanged.
        return switch (facing) {
            case NORTH -> BlockFace.EAST;
            case EAST -> BlockFace.SOUTH;
            case SOUTH -> BlockFace.WEST;
            case WEST -> BlockFace.NORTH;
            default -> facing;
        };
    }
}
