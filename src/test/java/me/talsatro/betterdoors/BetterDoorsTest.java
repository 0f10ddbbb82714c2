/*
 * Drives the plugin end to end through the stub server: start writes an optional config.yml into a
 * temporary server folder and loads the plugin, helpers place blocks in a fresh World, and each
 * test fires click, redstone or physics events and then reads the open state of other blocks.
 * start must run before any helper, because the helpers use the server and world fields it sets. A
 * second call replaces both, so one test can try several configs. The stub server never toggles
 * the clicked or powered block itself, so the assertions look only at blocks the plugin changed.
 */
package me.talsatro.betterdoors;

import static org.bukkit.Material.OAK_DOOR;
import static org.bukkit.Material.OAK_FENCE_GATE;
import static org.bukkit.Material.OAK_TRAPDOOR;
import static org.bukkit.block.BlockFace.EAST;
import static org.bukkit.block.BlockFace.NORTH;
import static org.bukkit.block.BlockFace.SOUTH;
import static org.bukkit.block.BlockFace.UP;
import static org.bukkit.block.data.type.Door.Hinge.LEFT;
import static org.bukkit.block.data.type.Door.Hinge.RIGHT;
import static org.bukkit.event.block.Action.LEFT_CLICK_BLOCK;
import static org.bukkit.event.block.Action.RIGHT_CLICK_BLOCK;
import static org.bukkit.inventory.EquipmentSlot.HAND;
import static org.bukkit.inventory.EquipmentSlot.OFF_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected.Half;
import org.bukkit.block.data.Openable;
import org.bukkit.block.data.type.Door.Hinge;
import org.bukkit.block.data.type.Gate;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.stub.StubServer;
import org.bukkit.stub.World;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads BetterDoors through the stand-in server by its plugin.yml and sends it events.
 */
class BetterDoorsTest {

    /**
     * JUnit gives each test method its own directory here, so a config.yml written by one test is
     * never seen by another.
     */
    @TempDir
    File folder;

    StubServer server;
    World world;

    /** Starts the plugin on a fresh world, with this config.yml, or the default one when null. */
    void start(String config) throws Exception {
        // This path must match StubServer's plugins/NAME folder for the name in plugin.yml, or the
        // plugin would not read the config written here.
        File dataFolder = new File(folder, "plugins/BetterDoors");
        // With null nothing is written, so the plugin starts without a config.yml, and the first
        // test checks that one appears.
        if (config != null) {
            dataFolder.mkdirs();
            Files.writeString(new File(dataFolder, "config.yml").toPath(), config);
        }
        server = new StubServer(folder);
        // Reads plugin.yml and the plugin classes through the test's own class loader, so the
        // build's compiled plugin is loaded rather than a jar.
        server.loadPlugin(getClass().getClassLoader());
        // A new World on each start drops all earlier blocks, which lets a test reuse the same
        // coordinates after restarting.
        world = new World();
    }

    /** Places both halves of a door and returns the bottom one. */
    Block door(int x, Material type, BlockFace facing, Hinge hinge, boolean open) {
        // The top goes at y = 1 above the bottom at y = 0, and both halves get the same facing,
        // hinge and open state.
        world.set(x, 1, 0, type, facing, Half.TOP, hinge, open);
        return world.set(x, 0, 0, type, facing, Half.BOTTOM, hinge, open);
    }

    /** A left-hinged oak door at x, in the given state, and its closed partner at x + 1. */
    Block[] doubleDoor(int x, boolean open) {
        // Only the left door gets the given state, so with open true the pair starts out of step,
        // which the physics tests rely on.
        return new Block[] {door(x, OAK_DOOR, NORTH, LEFT, open), door(x + 1, OAK_DOOR, NORTH, RIGHT, false)};
    }

    /**
     * Half and hinge are fixed at BOTTOM and LEFT; a gate's data keeps them, but the Gate
     * interface exposes neither.
     */
    Block block(int x, int y, int z, Material type, BlockFace facing, boolean open) {
        return world.set(x, y, z, type, facing, Half.BOTTOM, LEFT, open);
    }

    Block trapdoor(int x, int y, int z) {
        return block(x, y, z, OAK_TRAPDOOR, NORTH, false);
    }

    void click(Block block, Action action, EquipmentSlot hand, boolean sneaking) {
        // The Player is a lambda for its one method, isSneaking, so each event carries a fixed
        // sneaking state.
        server.callEvent(new PlayerInteractEvent(() -> sneaking, action, block, hand));
    }

    void click(Block block) {
        click(block, RIGHT_CLICK_BLOCK, HAND, false);
    }

    static boolean open(Block block) {
        return ((Openable) block.getBlockData()).isOpen();
    }

    static long openCount(Block... blocks) {
        return Arrays.stream(blocks).filter(BetterDoorsTest::open).count();
    }

    @Test
    void startWritesDefaultConfigAndSyncsDoors() throws Exception {
        start(null);
        assertTrue(new File(folder, "plugins/BetterDoors/config.yml").isFile());
        Block[] doors = doubleDoor(0, false);
        // Only the partner is checked, because the stub server does not open the clicked door, so
        // the clicked door's state says nothing about the plugin.
        click(doors[0]);
        assertTrue(open(doors[1]));
    }

    @Test
    void doorClickOpensBothHalvesOfPartnerFromEitherHalf() throws Exception {
        start(null);
        Block[] doors = doubleDoor(0, false);
        click(doors[0]);
        assertTrue(open(doors[1]) && open(doors[1].getRelative(UP)));

        // The second pair sits at x = 10, apart from the first, and is clicked on the right door's
        // top half.
        doors = doubleDoor(10, false);
        click(doors[1].getRelative(UP));
        assertTrue(open(doors[0]) && open(doors[0].getRelative(UP)));
    }

    @Test
    void gateClickGivesConnectedGatesNewStateAndFacing() throws Exception {
        start(null);
        Block clicked = block(0, 0, 0, OAK_FENCE_GATE, NORTH, false);
        // All three face SOUTH and one is already open. After the click each must be open and face
        // NORTH like the clicked gate, so they take the state the click gives it, not its current
        // closed state.
        Block[] row = {block(1, 0, 0, OAK_FENCE_GATE, SOUTH, false), block(2, 0, 0, OAK_FENCE_GATE, SOUTH, false),
                block(0, 1, 0, OAK_FENCE_GATE, SOUTH, true)};
        click(clicked);
        for (Block block : row)
            assertTrue(open(block) && ((Gate) block.getBlockData()).getFacing() == NORTH);
    }

    @Test
    void trapdoorClickOpensConnectedGroupAcrossHeights() throws Exception {
        start(null);
        Block clicked = trapdoor(0, 0, 0);
        // (1, 1, 0) and (1, 2, 0) touch the clicked trapdoor only through (1, 0, 0), so opening
        // them needs linking through neighbours of neighbours. The trapdoor at x = 5 touches none
        // of them, and the gate at x = -1 is another kind of block.
        Block[] group = {trapdoor(1, 0, 0), trapdoor(1, 1, 0), trapdoor(1, 2, 0)};
        Block[] unlinked = {trapdoor(5, 0, 0), block(-1, 0, 0, OAK_FENCE_GATE, NORTH, false)};
        click(clicked);
        assertEquals(3, openCount(group));
        assertEquals(0, openCount(unlinked));

        // A click does not open an iron trapdoor, so its neighbours stay as they are.
        Block iron = block(0, 0, 20, Material.IRON_TRAPDOOR, NORTH, false);
        click(block(1, 0, 20, Material.IRON_TRAPDOOR, NORTH, false));
        assertFalse(open(iron));
    }

    @Test
    void redstoneOpensLinkedBlocksAndZeroClosesThem() throws Exception {
        start(null);
        Block[] doors = doubleDoor(0, false);
        // Each powered block has its partner one block east at x = 1; the z values 0, 5 and 10
        // keep the three pairs from touching.
        Block[] powered = {doors[0], block(0, 0, 5, OAK_FENCE_GATE, NORTH, false), trapdoor(0, 0, 10)};
        Block[] linked = {doors[1], block(1, 0, 5, OAK_FENCE_GATE, NORTH, false), trapdoor(1, 0, 10)};
        for (Block block : powered)
            server.callEvent(new BlockRedstoneEvent(block, 15));
        assertEquals(3, openCount(linked));
        for (Block block : powered)
            server.callEvent(new BlockRedstoneEvent(block, 0));
        assertEquals(0, openCount(linked));
    }

    @Test
    void doorPhysicsAtItselfBringsPartnerToItsState() throws Exception {
        start(null);
        Block[] doors = doubleDoor(0, true);
        // The event's source is the door itself; the left door is open and its partner closed, so
        // the partner must follow and open.
        server.callEvent(new BlockPhysicsEvent(doors[0], doors[0]));
        assertTrue(open(doors[1]));
    }

    @Test
    void triggerOffLeavesItsEventsAndNotOthers() throws Exception {
        start("triggers:\n  players: false\n");
        Block[] doors = doubleDoor(0, false);
        click(doors[0]);
        assertFalse(open(doors[1]));
        server.callEvent(new BlockRedstoneEvent(doors[0], 15));
        assertTrue(open(doors[1]));

        // This second start replaces server and world, so here players are on again and only
        // redstone is off.
        start("triggers:\n  redstone: false\n");
        doors = doubleDoor(0, false);
        server.callEvent(new BlockRedstoneEvent(doors[0], 15));
        assertFalse(open(doors[1]));
        click(doors[0]);
        assertTrue(open(doors[1]));
    }

    @Test
    void doorPartnerMustMatchMaterialHingeFacingAndHalf() throws Exception {
        start(null);
        Block[] clicked = {door(0, OAK_DOOR, NORTH, LEFT, false), door(10, OAK_DOOR, NORTH, LEFT, false),
                door(20, OAK_DOOR, NORTH, LEFT, false), door(30, OAK_DOOR, NORTH, LEFT, false),
                door(40, Material.IRON_DOOR, NORTH, LEFT, false)};
        // Each candidate sits next to a clicked door and differs from a working pair in one way:
        // material, the same hinge, facing, a lone top half as the bottom block, or iron, which a
        // click does not open.
        Block[] candidates = {door(1, Material.SPRUCE_DOOR, NORTH, RIGHT, false),
                door(11, OAK_DOOR, NORTH, LEFT, false), door(21, OAK_DOOR, SOUTH, RIGHT, false),
                world.set(31, 0, 0, OAK_DOOR, NORTH, Half.TOP, RIGHT, false),
                door(41, Material.IRON_DOOR, NORTH, RIGHT, false)};
        for (Block block : clicked)
            click(block);
        assertEquals(0, openCount(candidates));
    }

    @Test
    void clickFilterSkipsOffHandLeftClickCancelledAndSneaking() throws Exception {
        start(null);
        Block[] doors = doubleDoor(0, false);
        // Off hand, left click, sneaking under the default config and a cancelled click: none of
        // these may open the partner.
        click(doors[0], RIGHT_CLICK_BLOCK, OFF_HAND, false);
        click(doors[0], LEFT_CLICK_BLOCK, HAND, false);
        click(doors[0], RIGHT_CLICK_BLOCK, HAND, true);
        PlayerInteractEvent cancelled = new PlayerInteractEvent(() -> false, RIGHT_CLICK_BLOCK, doors[0], HAND);
        cancelled.setCancelled(true);
        server.callEvent(cancelled);
        assertFalse(open(doors[1]));

        // With ignore-if-sneaking off, a sneaking right click must sync the pair.
        start("ignore-if-sneaking: false\n");
        doors = doubleDoor(0, false);
        click(doors[0], RIGHT_CLICK_BLOCK, HAND, true);
        assertTrue(open(doors[1]));
    }

    @Test
    void linkLimitBoundsGatesAndTrapdoorsAndIsAtLeastOne() throws Exception {
        start("max-linked-blocks: 2\n");
        Block clicked = block(0, 0, 0, OAK_FENCE_GATE, NORTH, false);
        // Both touch the clicked gate but differ from it, in material or in facing, so neither may
        // open.
        Block[] unlinked = {block(0, 0, -1, Material.SPRUCE_FENCE_GATE, NORTH, false),
                block(0, 0, 1, OAK_FENCE_GATE, EAST, false)};
        // Four linkable neighbours of the clicked block, and one beyond them.
        Block[] gates = {block(1, 0, 0, OAK_FENCE_GATE, NORTH, false), block(-1, 0, 0, OAK_FENCE_GATE, NORTH, false),
                block(0, 1, 0, OAK_FENCE_GATE, NORTH, false), block(0, -1, 0, OAK_FENCE_GATE, NORTH, false),
                block(2, 0, 0, OAK_FENCE_GATE, NORTH, false)};
        Block[] trapdoors = {trapdoor(1, 0, 10), trapdoor(-1, 0, 10), trapdoor(0, 1, 10), trapdoor(0, -1, 10),
                trapdoor(2, 0, 10)};
        click(clicked);
        click(trapdoor(0, 0, 10));
        // Of the four neighbours and the gate beyond them, only two open with the limit at 2; the
        // trapdoors at z = 10 follow the same rule.
        assertEquals(2, openCount(gates));
        assertEquals(0, openCount(unlinked));
        assertEquals(2, openCount(trapdoors));

        // A limit of 0 still links one trapdoor: of the two in a row, exactly one opens.
        start("max-linked-blocks: 0\n");
        Block[] row = {trapdoor(1, 0, 0), trapdoor(2, 0, 0)};
        click(trapdoor(0, 0, 0));
        assertEquals(1, openCount(row));
    }

    @Test
    void typeTogglesOffSyncNothingByClickRedstoneOrMob() throws Exception {
        // All three types are off, so no click, redstone or physics event may change a partner.
        start("types:\n  doors: false\n  trapdoors: false\n  fence-gates: false\n");
        Block[] doors = doubleDoor(0, false);
        Block[] openDoors = doubleDoor(20, true);
        Block[] powered = {doors[0], block(0, 0, 5, OAK_FENCE_GATE, NORTH, false), trapdoor(0, 0, 10)};
        Block[] linked = {doors[1], block(1, 0, 5, OAK_FENCE_GATE, NORTH, false), trapdoor(1, 0, 10), openDoors[1]};
        for (Block block : powered) {
            click(block);
            server.callEvent(new BlockRedstoneEvent(block, 15));
        }
        // openDoors starts out of step, left open and right closed, so a sync here would open
        // openDoors[1].
        server.callEvent(new BlockPhysicsEvent(openDoors[0], openDoors[0]));
        assertEquals(0, openCount(linked));
    }

    @Test
    void mobSyncNeedsBottomHalfOwnSourceAndTrigger() throws Exception {
        start(null);
        Block[] doors = doubleDoor(0, true);
        Block top = doors[0].getRelative(UP);
        // Physics at the top half, and at the bottom half with the top as source, must both leave
        // the partner closed.
        server.callEvent(new BlockPhysicsEvent(top, top));
        server.callEvent(new BlockPhysicsEvent(doors[0], top));
        assertFalse(open(doors[1]));

        start("triggers:\n  mobs: false\n");
        doors = doubleDoor(0, true);
        // Only the mobs trigger is off now, so the same open pair that synced in the physics test
        // stays out of step.
        server.callEvent(new BlockPhysicsEvent(doors[0], doors[0]));
        assertFalse(open(doors[1]));
    }

    @Test
    void partialConfigKeepsOtherDefaults() throws Exception {
        // Only triggers.mobs is set, so every other setting must keep its default.
        start("triggers:\n  mobs: false\n");
        Block[] doors = doubleDoor(0, false);
        // The sneaking click is ignored by default, while the plain click after it must still open
        // doors[1].
        click(doors[0], RIGHT_CLICK_BLOCK, HAND, true);
        assertFalse(open(doors[1]));
        click(doors[0]);
        Block[] row = new Block[12];
        for (int x = 0; x < row.length; x++)
            row[x] = block(x + 1, 0, 5, OAK_FENCE_GATE, NORTH, false);
        // Redstone on the gate at x = 0 heads a row of 12 gates east of it, and the default limit
        // must stop the chain after 11.
        server.callEvent(new BlockRedstoneEvent(block(0, 0, 5, OAK_FENCE_GATE, NORTH, false), 15));
        Block trapdoor = trapdoor(0, 0, 10);
        click(trapdoor(1, 0, 10));
        assertTrue(open(doors[1]) && open(trapdoor));
        assertEquals(11, openCount(row));
    }
}
