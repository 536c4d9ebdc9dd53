// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;

/**
 * Declares only part of Bukkit's Entity methods.
 */
public interface Entity {
    EntityType getType();
    Location getLocation();
    World getWorld();
    Server getServer();
    String getName();
    UUID getUniqueId();
    boolean isOnGround();
    List<Entity> getNearbyEntities(double x, double y, double z);
    boolean teleport(Location location);
    float getFallDistance();
    void setFallDistance(float distance);
    void setCustomName(String name);
}
