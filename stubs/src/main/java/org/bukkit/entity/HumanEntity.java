// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.GameMode;

public interface HumanEntity extends LivingEntity {
    GameMode getGameMode();
    void closeInventory();
}
