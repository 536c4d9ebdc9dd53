// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

import standin.Meta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private Meta meta = new Meta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta.copy();
        return copy;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public ItemMeta getItemMeta() { return meta.copy(); }

    public boolean setItemMeta(ItemMeta meta) {
        // A null meta throws here; Bukkit clears it.
        this.meta = ((Meta) meta).copy();
        return true;
    }

    public void addEnchantment(Enchantment enchantment, int level) {
        // Level isn't range-checked here, unlike Bukkit.
        if (!enchantment.canEnchantItem(this)) {
            throw new IllegalArgumentException(enchantment + " cannot enchant " + type);
        }
        meta.enchantments.put(enchantment, level);
    }

    public String toString() {
        return type + " x" + amount + meta;
    }
}
