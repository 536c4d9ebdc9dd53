// Stand-in for the Bukkit API.
package org.bukkit;

/**
 * Holds only a small subset of Bukkit's materials, and BREAD is the only edible one here.
 */
public enum Material {
    AIR, STONE, GRANITE, DIORITE, ANDESITE, GRASS_BLOCK, DIRT, SAND, GRAVEL, OAK_LOG, LAVA,
    COAL_ORE, IRON_ORE, GOLD_ORE, DIAMOND_ORE, COAL, DIAMOND, EMERALD, GOLD_INGOT, GOLD_NUGGET, STICK,
    BREAD(0, true), WOODEN_SWORD(59), STONE_SWORD(131), IRON_PICKAXE(250), LEATHER_HELMET(55), LEATHER_CHESTPLATE(80);

    private final short maxDurability;
    private final boolean edible;

    Material() {
        this(0, false);
    }

    Material(int maxDurability) {
        this(maxDurability, false);
    }

    Material(int maxDurability, boolean edible) {
        this.maxDurability = (short) maxDurability;
        this.edible = edible;
    }

    public short getMaxDurability() { return maxDurability; }

    public boolean isEdible() { return edible; }
}
