// Stand-in for a Minecraft entity, with the dropped item and the primed TNT.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.inventory.ItemStack;

public class Thing implements Entity {
    private final EntityType type;
    private final UUID uniqueId = UUID.randomUUID();
    Location location;
    public String customName;
    public final List<Location> teleports = new ArrayList<>();
    private float fallDistance;

    public Thing(Location location, EntityType type) {
        this.location = location.clone();
        this.type = type;
    }

    public EntityType getType() { return type; }

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return location.getWorld(); }

    public Server getServer() { return ((FlatWorld) getWorld()).server; }

    public String getName() {
        return customName != null ? customName : type.name().charAt(0) + type.name().substring(1).toLowerCase().replace('_', ' ');
    }

    public UUID getUniqueId() { return uniqueId; }

    /**
     * Always true here, whereas Bukkit reports whether the entity actually stands on a block.
     */
    public boolean isOnGround() { return true; }

    /**
     * Compares centre positions only; Bukkit instead widens this entity's bounding box by the
     * distances and returns the entities whose boxes overlap it.
     */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return ((FlatWorld) getWorld()).entities.stream().filter(other -> other != this
                && Math.abs(other.location.getX() - location.getX()) <= x
                && Math.abs(other.location.getY() - location.getY()) <= y
                && Math.abs(other.location.getZ() - location.getZ()) <= z).collect(Collectors.toList());
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        teleports.add(this.location);
        return true;
    }

    public float getFallDistance() { return fallDistance; }

    public void setFallDistance(float distance) { fallDistance = distance; }

    public void setCustomName(String name) { customName = name; }

    public static class Drop extends Thing implements Item {
        public final ItemStack stack;
        public int pickupDelay = 10;

        public Drop(Location location, ItemStack stack) {
            super(location, EntityType.DROPPED_ITEM);
            this.stack = stack.clone();
        }

        public void setPickupDelay(int delay) { pickupDelay = delay; }
    }

    public static class Tnt extends Thing implements TNTPrimed {
        public int fuseTicks = 80;

        public Tnt(Location location) {
            super(location, EntityType.PRIMED_TNT);
        }

        public void setFuseTicks(int fuseTicks) { this.fuseTicks = fuseTicks; }
    }
}
