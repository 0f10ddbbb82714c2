// Stand-in for a Minecraft server's part in one right-click on a double door, for the README.
package org.bukkit.stub;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.Openable;
import org.bukkit.block.data.type.Door;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Arguments: the plugin jar, and the server folder that holds plugins/.
 */
public final class Example {

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(new File(args[1]));
        server.loadPlugin(new File(args[0]));

        World world = new World();
        Block left = door(world, 0, Door.Hinge.LEFT);
        Block right = door(world, 1, Door.Hinge.RIGHT);

        PlayerInteractEvent click =
                new PlayerInteractEvent(() -> false, Action.RIGHT_CLICK_BLOCK, left, EquipmentSlot.HAND);
        server.callEvent(click);

        // The server opens the clicked door itself, both halves, unless a plugin cancelled the click.
        if (!click.isCancelled()) {
            for (Block half : new Block[] {left, left.getRelative(BlockFace.UP)}) {
                Openable data = (Openable) half.getBlockData();
                data.setOpen(!data.isOpen());
                half.setBlockData(data);
            }
        }

        System.out.println("clicked door open: " + ((Openable) left.getBlockData()).isOpen());
        System.out.println("partner door open: " + ((Openable) right.getBlockData()).isOpen());
    }

    private static Block door(World world, int x, Door.Hinge hinge) {
        world.set(x, 1, 0, Material.OAK_DOOR, BlockFace.NORTH, Bisected.Half.TOP, hinge, false);
        return world.set(x, 0, 0, Material.OAK_DOOR, BlockFace.NORTH, Bisected.Half.BOTTOM, hinge, false);
    }
}
