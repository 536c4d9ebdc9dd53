// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;

/**
 * Not Cancellable, unlike Bukkit's.
 */
public class CraftItemEvent extends Event {
    private final CraftingInventory inventory;
    private final List<HumanEntity> viewers;

    public CraftItemEvent(CraftingInventory inventory, List<HumanEntity> viewers) {
        this.inventory = inventory;
        this.viewers = viewers;
    }

    public CraftingInventory getInventory() { return inventory; }

    public List<HumanEntity> getViewers() { return viewers; }
}
