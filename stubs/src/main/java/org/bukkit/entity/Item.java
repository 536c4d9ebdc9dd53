// Stand-in for the Bukkit API.
package org.bukkit.entity;

public interface Item extends Entity {
    void setPickupDelay(int delay);
}
