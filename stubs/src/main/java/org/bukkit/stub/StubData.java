// Stand-in for a Minecraft server's block data, behind the Bukkit API's BlockData types.
package org.bukkit.stub;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Door;
import org.bukkit.block.data.type.Gate;
import org.bukkit.block.data.type.TrapDoor;

/**
 * Plain data for most materials; doors, gates and trapdoors get a subclass that shows the
 * members their type has.
 */
public class StubData implements BlockData, Cloneable {

    final Material type;
    BlockFace facing = BlockFace.NORTH;
    Bisected.Half half = Bisected.Half.BOTTOM;
    Door.Hinge hinge = Door.Hinge.LEFT;
    boolean open;

    StubData(Material type) {
        this.type = type;
    }

    static StubData of(Material type) {
        String name = type.name();
        if (name.endsWith("_FENCE_GATE"))
            return new GateData(type);
        if (name.endsWith("_TRAPDOOR"))
            return new TrapDoorData(type);
        if (name.endsWith("_DOOR"))
            return new DoorData(type);
        return new StubData(type);
    }

    StubData copy() {
        try {
            return (StubData) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public BlockFace getFacing() {
        return facing;
    }

    public void setFacing(BlockFace facing) {
        this.facing = facing;
    }

    public Bisected.Half getHalf() {
        return half;
    }

    public Door.Hinge getHinge() {
        return hinge;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * Unlike Bukkit's door data, which also has a powered state and a hinge setter, this keeps
     * only half, facing, hinge and open.
     */
    static final class DoorData extends StubData implements Door {
        DoorData(Material type) {
            super(type);
        }
    }

    /**
     * Gates here have no in-wall or powered state, which Bukkit's Gate has.
     */
    static final class GateData extends StubData implements Gate {
        GateData(Material type) {
            super(type);
        }
    }

    static final class TrapDoorData extends StubData implements TrapDoor {
        TrapDoorData(Material type) {
            super(type);
        }
    }
}
