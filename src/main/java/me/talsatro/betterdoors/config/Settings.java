/*
 * Reads the plugin configuration once into final fields: three block-type toggles, three trigger
 * toggles, the sneak rule and the link limit. Each key has a default, so a missing or partial
 * config file still yields a full set of values, and the getters return exactly what the
 * constructor stored.
 */
package me.talsatro.betterdoors.config;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class Settings {

    // Feature toggles
    private final boolean doorsEnabled;
    private final boolean trapdoorsEnabled;
    private final boolean fenceGatesEnabled;

    // Trigger toggles
    private final boolean triggerPlayers;
    private final boolean triggerRedstone;
    private final boolean triggerMobs;

    // Interaction logic
    private final boolean ignoreIfSneaking;

    // Upper bound for linked block searches
    private final int maxLinkedBlocks;

    /**
     * saveDefaultConfig runs before getConfig so a fresh server gets the bundled file copied out,
     * while an existing file is left untouched. The link limit is clamped to at least 1: a
     * configured 0 or -5 becomes 1, and an absent key gives 11.
     */
    public Settings(JavaPlugin plugin) {

        // Ensure config.yml exists
        plugin.saveDefaultConfig();

        // Load config values
        FileConfiguration cfg = plugin.getConfig();

        // --- Block type toggles ---
        doorsEnabled =
                cfg.getBoolean("types.doors", true);

        trapdoorsEnabled =
                cfg.getBoolean("types.trapdoors", true);

        fenceGatesEnabled =
                cfg.getBoolean("types.fence-gates", true);

        // --- Trigger toggles ---
        triggerPlayers =
                cfg.getBoolean("triggers.players", true);

        triggerRedstone =
                cfg.getBoolean("triggers.redstone", true);

        triggerMobs =
                cfg.getBoolean("triggers.mobs", true);

        // --- Interaction behavior ---
        ignoreIfSneaking =
                cfg.getBoolean("ignore-if-sneaking", true);

        // --- Link limit (at least 1) ---
        maxLinkedBlocks =
                Math.max(1, cfg.getInt("max-linked-blocks", 11));
    }

    /* ---------------- GETTERS ---------------- */

    public boolean doorsEnabled() {
        return doorsEnabled;
    }

    public boolean trapdoorsEnabled() {
        return trapdoorsEnabled;
    }

    public boolean fenceGatesEnabled() {
        return fenceGatesEnabled;
    }

    /**
     * Used in BetterDoors to decide whether the player listener is registered at all; the type
     * toggles are checked separately inside each listener.
     */
    public boolean triggerPlayers() {
        return triggerPlayers;
    }

    public boolean triggerRedstone() {
        return triggerRedstone;
    }

    public boolean triggerMobs() {
        return triggerMobs;
    }

    /**
     * When true, a sneaking player's right-click moves no linked blocks.
     */
    public boolean ignoreIfSneaking() {
        return ignoreIfSneaking;
    }

    /**
     * Always at least 1 because of the clamp in the constructor; both search handlers use it as
     * their stop count.
     */
    public int maxLinkedBlocks() {
        return maxLinkedBlocks;
    }
}
