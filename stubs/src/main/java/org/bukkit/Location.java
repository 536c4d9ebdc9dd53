// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.block.Block;

import standin.FlatWorld;

public class Location {
    private final World world;
    private double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location clone() {
        return new Location(world, x, y, z);
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public void setX(double x) { this.x = x; }

    public void setY(double y) { this.y = y; }

    public void setZ(double z) { this.z = z; }

    public Block getBlock() {
        // Needs a FlatWorld here; Bukkit accepts any World.
        return ((FlatWorld) world).blockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public World getWorld() { return world; }
}
