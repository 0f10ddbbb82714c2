// Stand-in for the Bukkit API, which Maven Central does not serve: only what the plugin calls.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Openable;

public interface Gate extends Directional, Openable {
}
