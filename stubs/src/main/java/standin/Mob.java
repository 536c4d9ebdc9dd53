// Stand-in for a Minecraft living entity, with monsters and bees.
package standin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Bee;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class Mob extends Thing implements LivingEntity {
    public double health = 20;
    public boolean ai = true;
    public final List<PotionEffect> effects = new ArrayList<>();
    public final Map<Attribute, Double> attributes = new EnumMap<>(Attribute.class);
    public final Gear equipment = new Gear();

    public Mob(Location location, EntityType type) {
        super(location, type);
    }

    public double getHealth() { return health; }

    public void setAI(boolean ai) { this.ai = ai; }

    public boolean hasAI() { return ai; }

    /**
     * Every effect is appended, so one type can appear twice; Bukkit keeps one active effect per
     * type.
     */
    public boolean addPotionEffect(PotionEffect effect) { return effects.add(effect); }

    public EntityEquipment getEquipment() { return equipment; }

    /**
     * Never null, unlike Bukkit, which returns null for an attribute the entity lacks; the
     * returned instance only stores the value it is given in attributes.
     */
    public AttributeInstance getAttribute(Attribute attribute) {
        return value -> attributes.put(attribute, value);
    }

    public static class Hostile extends Mob implements Monster {
        public Hostile(Location location, EntityType type) {
            super(location, type);
        }
    }

    public static class Buzz extends Mob implements Bee {
        public int anger;
        public LivingEntity target;

        public Buzz(Location location) {
            super(location, EntityType.BEE);
        }

        public void setAnger(int anger) { this.anger = anger; }

        public void setTarget(LivingEntity target) { this.target = target; }
    }

    public static class Gear implements EntityEquipment {
        public ItemStack helmet, chestplate, mainHand;
        public float helmetDropChance = 1, chestplateDropChance = 1, mainHandDropChance = 1;

        public void setHelmet(ItemStack helmet) { this.helmet = helmet; }

        public void setChestplate(ItemStack chestplate) { this.chestplate = chestplate; }

        public void setItemInMainHand(ItemStack item) { mainHand = item; }

        public void setHelmetDropChance(float chance) { helmetDropChance = chance; }

        public void setChestplateDropChance(float chance) { chestplateDropChance = chance; }

        public void setItemInMainHandDropChance(float chance) { mainHandDropChance = chance; }

        public String toString() {
            return helmet == null ? "" : " wearing " + helmet + ", " + chestplate + ", holding " + mainHand
                    + " (drop chances " + helmetDropChance + ", " + chestplateDropChance + ", " + mainHandDropChance + ")";
        }
    }
}
