// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.attribute.Attributable;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;

/**
 * Declares only part of Bukkit's LivingEntity.
 */
public interface LivingEntity extends Entity, Attributable {
    double getHealth();
    void setAI(boolean ai);
    boolean hasAI();
    boolean addPotionEffect(PotionEffect effect);
    EntityEquipment getEquipment();
}
