// Stand-in for the Bukkit API.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_FLYING_SPEED, GENERIC_MOVEMENT_SPEED
}
