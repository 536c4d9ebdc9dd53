// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * Declares only part of Bukkit's Block.
 */
public interface Block {
    Material getType();
    void setType(Material type);
    Location getLocation();
    World getWorld();
    int getY();
    boolean breakNaturally();
}
