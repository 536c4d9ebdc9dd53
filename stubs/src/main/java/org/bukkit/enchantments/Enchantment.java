// Stand-in for the Bukkit API.
package org.bukkit.enchantments;

import org.bukkit.inventory.ItemStack;

/**
 * Whether an enchantment fits an item rests only on durability above zero and the end of the
 * material's name. DURABILITY's empty ending fits every item that has durability.
 */
public abstract class Enchantment {
    // Each fits items with durability whose name ends in one of the given endings.
    public static final Enchantment DIG_SPEED = fitting("efficiency", "_PICKAXE|_AXE|_SHOVEL|_HOE");
    public static final Enchantment DURABILITY = fitting("unbreaking", "");
    public static final Enchantment PROTECTION_ENVIRONMENTAL = fitting("protection", "_HELMET|_CHESTPLATE|_LEGGINGS|_BOOTS");
    public static final Enchantment DAMAGE_ALL = fitting("sharpness", "_SWORD|_AXE");

    private final String key;

    protected Enchantment(String key) {
        this.key = key;
    }

    public abstract boolean canEnchantItem(ItemStack item);

    public String toString() {
        return key;
    }

    private static Enchantment fitting(String key, String endings) {
        return new Enchantment(key) {
            public boolean canEnchantItem(ItemStack item) {
                return item.getType().getMaxDurability() > 0 && item.getType().name().matches(".*(" + endings + ")");
            }
        };
    }
}
