/*
 * Plugin entry point that wires configuration to behaviour. onEnable reads Settings once, builds
 * one door, fence-gate and trapdoor handler, and registers up to three event listeners that share
 * those handlers. The trigger toggles decide which listeners exist at all, while the per-type
 * toggles are passed into each listener so a registered listener can still ignore a block kind.
 * Settings must be built first because every other object takes its values from it.
 */
package me.talsatro.betterdoors;

import me.talsatro.betterdoors.config.Settings;
import me.talsatro.betterdoors.handler.DoorHandler;
import me.talsatro.betterdoors.handler.FenceGateHandler;
import me.talsatro.betterdoors.handler.TrapdoorHandler;
import me.talsatro.betterdoors.listener.MobInteractListener;
import me.talsatro.betterdoors.listener.PlayerInteractListener;
import me.talsatro.betterdoors.listener.RedstoneListener;

import org.bukkit.plugin.java.JavaPlugin;

public class BetterDoors extends JavaPlugin {

    @Override
    public void onEnable() {

        // Constructing Settings writes the default config file if none exists and reads every
        // value once, so later edits to the file are not seen until the plugin is enabled again.
        Settings settings = new Settings(this);

        DoorHandler doorHandler = new DoorHandler();

        // Both search handlers get the same clamped link limit, so one config value bounds gate
        // and trapdoor spreading alike.
        FenceGateHandler fenceGateHandler =
                new FenceGateHandler(settings.maxLinkedBlocks());

        TrapdoorHandler trapdoorHandler =
                new TrapdoorHandler(settings.maxLinkedBlocks());

        /*
         * Player interaction layer
         */
        if (settings.triggerPlayers()) {

            getServer().getPluginManager().registerEvents(
                    new PlayerInteractListener(
                            doorHandler,
                            fenceGateHandler,
                            trapdoorHandler,
                            settings.ignoreIfSneaking(),
                            settings.doorsEnabled(),
                            settings.fenceGatesEnabled(),
                            settings.trapdoorsEnabled()
                    ),
                    this
            );
        }

        /*
         * Redstone layer
         */
        if (settings.triggerRedstone()) {

            getServer().getPluginManager().registerEvents(
                    new RedstoneListener(
                            doorHandler,
                            fenceGateHandler,
                            trapdoorHandler,
                            settings.doorsEnabled(),
                            settings.fenceGatesEnabled(),
                            settings.trapdoorsEnabled()
                    ),
                    this
            );
        }

        /*
         * Mob interaction layer (doors only)
         */
        if (settings.triggerMobs()) {

            // Mob triggering only receives the door handler, so gates and trapdoors are never
            // synced from this path.
            getServer().getPluginManager().registerEvents(
                    new MobInteractListener(
                            doorHandler,
                            settings.doorsEnabled()
                    ),
                    this
            );
        }
    }

    @Override
    public void onDisable() {}
}
