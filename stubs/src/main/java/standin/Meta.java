// Stand-in for Minecraft item meta: damage, leather colour and enchantments.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Color;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.LeatherArmorMeta;

/**
 * One class serves as both Damageable and LeatherArmorMeta, so every item's meta can take both
 * damage and a colour.
 */
public class Meta implements Damageable, LeatherArmorMeta {
    public int damage;
    public Color color;
    public final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public Meta copy() {
        Meta copy = new Meta();
        copy.damage = damage;
        copy.color = color;
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public String toString() {
        return (damage > 0 ? " damage " + damage : "") + (color != null ? " " + color : "")
                + (enchantments.isEmpty() ? "" : " " + enchantments);
    }
}
