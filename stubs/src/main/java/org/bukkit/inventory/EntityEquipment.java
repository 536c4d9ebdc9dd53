// Stand-in for the Bukkit API.
package org.bukkit.inventory;

/**
 * Holds only setters for three slots.
 */
public interface EntityEquipment {
    void setHelmet(ItemStack helmet);
    void setChestplate(ItemStack chestplate);
    void setItemInMainHand(ItemStack item);
    void setHelmetDropChance(float chance);
    void setChestplateDropChance(float chance);
    void setItemInMainHandDropChance(float chance);
}
