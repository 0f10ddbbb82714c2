// Stand-in for the Bukkit API, which Maven Central does not serve: only what the plugin calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockPhysicsEvent extends Event implements Cancellable {

    private final Block block;
    private final Block sourceBlock;
    private boolean cancelled;

    public BlockPhysicsEvent(Block block, Block sourceBlock) {
        this.block = block;
        this.sourceBlock = sourceBlock;
    }

    public Block getBlock() {
        return block;
    }

    public Block getSourceBlock() {
        return sourceBlock;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
