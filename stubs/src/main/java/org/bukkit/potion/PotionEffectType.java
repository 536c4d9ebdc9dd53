// Stand-in for the Bukkit API.
package org.bukkit.potion;

/**
 * Lacks Bukkit's getName and lookups, so each type is known only by the name its toString returns.
 */
public abstract class PotionEffectType {
    public static final PotionEffectType SLOW = named("SLOW"), SLOW_DIGGING = named("SLOW_DIGGING"),
            SPEED = named("SPEED"), FAST_DIGGING = named("FAST_DIGGING"), INCREASE_DAMAGE = named("INCREASE_DAMAGE"),
            REGENERATION = named("REGENERATION"), DAMAGE_RESISTANCE = named("DAMAGE_RESISTANCE"),
            WEAKNESS = named("WEAKNESS"), POISON = named("POISON"), BLINDNESS = named("BLINDNESS"),
            HEALTH_BOOST = named("HEALTH_BOOST"), SATURATION = named("SATURATION"), LUCK = named("LUCK"),
            HEAL = named("HEAL"), HUNGER = named("HUNGER"), UNLUCK = named("UNLUCK");

    private final String name;

    protected PotionEffectType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }

    private static PotionEffectType named(String name) {
        return new PotionEffectType(name) { };
    }
}
