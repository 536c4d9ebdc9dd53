// Stand-in for the Bukkit API.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, DROPPED_ITEM, PRIMED_TNT, BEE, ENDER_DRAGON, ZOMBIE, SKELETON, WITHER_SKELETON, VEX, SILVERFISH
}
