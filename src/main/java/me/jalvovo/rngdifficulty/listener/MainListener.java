/*
 * Turns everyday player actions (walking on grass or sand, crafting durable items, landing killing
 * blows on monsters, breaking logs or stone, eating, and waking up) into random events. Each
 * handler first applies its own filters and chance, then calls Roller.roll for the player and
 * stops if that returns -1. Otherwise a BukkitRunnable applies the reward or punishment 40 ticks
 * later, chosen by threshold checks on the result. Private helpers spawn named, green-armoured
 * mobs, pick random nearby surface spots, test for enclosed stone and show smoke. While a player
 * is listed in Roller.playerList, their moves are undone.
 */
package me.jalvovo.rngdifficulty.listener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import me.jalvovo.rngdifficulty.ThisPlugin;
import me.jalvovo.rngdifficulty.roller.Roller;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Bee;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class MainListener implements Listener {

    
    /**
     * One generator shared by every chance check, mob type, name and colour pick in this listener.
     */
    private Random r = new Random();
    
    /**
     * Each chance is compared as r.nextDouble() > chance, so 0.012 lets about 1.2% of stone breaks
     * go on to the enclosure test.
     */
    private double stoneRollChance = 0.012;
    private double eatRollChance = 0.6;
    private double walkRollChance = 0.002;
    private long bedEnterTime = 0; //world time when a player last entered a bed
    
    private double attackRollChance = 0.1;
    /**
     * Holds the UUIDs of players who recently got a kill reward; onEntityDamage adds them and a
     * timer removes them, so it is public and static rather than tied to one listener instance.
     */
    public static List<UUID> attackRollCooldown = new ArrayList<>();
    private long attackRollCooldownDuration = 4800; //ticks
    
    
    
    //WALK (ON GRASS/SAND)
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        // Runs before the walk checks and does not return early, so a rolling player is pulled
        // back but the rest of this handler still runs.
        checkIfRolling(e);
        // Only moves that end on the ground in a different block count, so turning on the spot or
        // jumping never rolls.
        if(!e.getPlayer().isOnGround() || e.getTo().getBlock().equals(e.getFrom().getBlock())) { return; }
        // A 0.2% chance for each block stepped into.
        if(r.nextDouble() > walkRollChance) { return; }
        Location l = e.getTo().clone();
        // Looks at the block under the player's feet, not the block the feet are in.
        l.setY(l.getY() - 1);
        Material type = l.getBlock().getType();
        if(type.equals(Material.GRASS_BLOCK) // or sand
        || type.equals(Material.SAND)) {
            int result = Roller.roll(e.getPlayer());
            if(result == -1) { return; }
            // The delay is 40 ticks; at the normal 20 ticks per second the outcome comes two
            // seconds after the roll.
            new BukkitRunnable() { 
                public void run() {
                    World w = l.getWorld();
                    // Raises the saved point from the block below the feet to one block above the
                    // player's destination block.
                    l.setY(l.getY() + 2);
                    Location randomLocation = getRandomLocationAroundLocation(l, 6);
                    poof(randomLocation);
                    // Rewards add up: 20 gives (20-11)*2 = 18 gold ingots, (20-7)*4 = 52 nuggets
                    // and 10 emeralds; 16 gives 36 nuggets and 6 emeralds; 12 gives only 2
                    // emeralds.
                    if(result == 20) {
                        w.dropItemNaturally(randomLocation, new ItemStack(Material.GOLD_INGOT, (result - 11)*2));
                    }
                    if(result > 15) {
                        w.dropItemNaturally(randomLocation, new ItemStack(Material.GOLD_NUGGET, (result - 7)*4));
                    }
                    if(result >= 10) {
                        w.dropItemNaturally(randomLocation, new ItemStack(Material.EMERALD, (result - 10)));
                    }
                    if(result < 10) {
                        String customName = getCustomName();
                        // 11 - result mobs are spawned, e.g. 5 gives 6. A result of 1 also adds
                        // the three wither skeletons below.
                        for(int i = 0; i < 11 - result; i++) {
                            // This l shadows the outer one, and each mob gets its own spot up to 8
                            // blocks around where the player stands when the task runs.
                            Location l = getRandomLocationAroundLocation(e.getPlayer().getLocation(), 16);
                            EntityType entityType = null;
                            String individualName = customName;
                            // Mobs are an even mix of zombies and skeletons, all sharing the one
                            // prefix picked above.
                            switch(r.nextInt(2)) {
                                case 0 : entityType = EntityType.ZOMBIE; individualName += " Zombo"; break;
                                case 1 : entityType = EntityType.SKELETON; individualName += " Skelly"; break;
                            }
                            spawnCustomMob(l, entityType, individualName);
                        }
                    }
                    if(result == 1) {
                        for(int i = 0; i < 3; i++) {
                            Location l = getRandomLocationAroundLocation(e.getPlayer().getLocation(), 16);
                            spawnCustomMob(l, EntityType.WITHER_SKELETON, "Ash Spawn");
                        }
                    }
                }
            }.runTaskLater(ThisPlugin.get(), 40L);
        }
    }
    
    
    
    //ENDER DRAGON KILLED
    @EventHandler
    public void onEntityDeath(EntityDeathEvent e) {
        if(e.getEntityType().equals(EntityType.ENDER_DRAGON)) {
            // After 220 ticks the console runs a tellraw that sends a bold gold clickable message
            // to all players.
            sendRawMessage(e.getEntity(), "tellraw @a {\"text\":\"Am ded goodjo b well done :) you won s ubscribe to examplecreator ok nice :) bye.!\",\"bold\":true,\"color\":\"gold\",\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://www.youtube.com/examplecreator\"}}", 220);
        }
    }
    
    /**
     * Schedules, after delay ticks, a villager sound for every online player and then runs message
     * as a console command; e only supplies the server.
     */
    private void sendRawMessage(LivingEntity e, String message, int delay) {
        new BukkitRunnable() { 
            public void run() {
                e.getServer().getOnlinePlayers().forEach((p)->{
                    p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_AMBIENT, 1f, 1f);
                });
                e.getServer().dispatchCommand(e.getServer().getConsoleSender(), message);
            }
        }.runTaskLater(ThisPlugin.get(), delay);
    }
    
    
    
    //CRAFT ANY ITEM WITH DURABILITY
    @EventHandler
    public void onCraft(CraftItemEvent e) {
        // The result is cloned before the grid is cleared, so the copy survives and can be damaged
        // and dropped later.
        final ItemStack itemStack = e.getInventory().getResult().clone();
        if(!(itemStack.getItemMeta() instanceof Damageable)) { return; }
        // Items without durability are left to craft normally.
        if(itemStack.getType().getMaxDurability() == 0) { return; }
        // Takes the first viewer of the crafting inventory as the player who crafted.
        Player p = (Player) e.getViewers().get(0);
        int result = Roller.roll(p);
        if(result == -1) { return; }
        // Clears the grid and closes the screen, so the crafted item is only handed over by the
        // drop below.
        e.getInventory().clear();
        p.closeInventory();
        new BukkitRunnable() {
            public void run() {
                final Damageable meta = (Damageable) itemStack.getItemMeta();
                final double maxDurability = itemStack.getType().getMaxDurability();
                // Remaining durability is max/16 + max/20 * result; for a max of 320 and result 5
                // that is 20 + 80 = 100, so damage is 220, while result 19 gives 20 + 304 = 324
                // and a damage of -4.
                double damage = (maxDurability - (maxDurability/16 + (maxDurability/20 * result)));
                // Negative damage is clamped to 0, so high rolls yield an undamaged item.
                if(damage < 0) { damage = 0; }
                meta.setDamage((int) damage);
                itemStack.setItemMeta(meta);
                if(result == 20) {
                    // A 20 adds level 1 of each listed enchantment that fits the item; the others
                    // are skipped.
                    if(Enchantment.DIG_SPEED.canEnchantItem(itemStack)) {
                        itemStack.addEnchantment(Enchantment.DIG_SPEED, 1);
                    }
                    if(Enchantment.DURABILITY.canEnchantItem(itemStack)) {
                        itemStack.addEnchantment(Enchantment.DURABILITY, 1);
                    }
                    if(Enchantment.PROTECTION_ENVIRONMENTAL.canEnchantItem(itemStack)) {
                        itemStack.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
                    }
                    if(Enchantment.DAMAGE_ALL.canEnchantItem(itemStack)) {
                        itemStack.addEnchantment(Enchantment.DAMAGE_ALL, 1);
                    }
                }
                // Drops at the player's feet with no pickup delay.
                p.getWorld().dropItem(p.getLocation(), itemStack).setPickupDelay(0);
            }
        }.runTaskLater(ThisPlugin.get(), 40L);
    }
    
    
    
    //KILL NEAR-DEAD HOSTILE MOB
    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent e) {
        // Only damage dealt directly by a player counts.
        if(!e.getDamager().getType().equals(EntityType.PLAYER)) { return; }
        if(!(e.getEntity() instanceof Monster)) { return; }
        // Continues only when this hit's damage is at least the monster's current health.
        if(((LivingEntity) e.getEntity()).getHealth() > e.getDamage()) { return; }
        Player p = (Player) e.getDamager();
        if(attackRollCooldown.contains(p.getUniqueId())) { return; }
        // Players on cooldown are filtered first; the rest get a 10% chance.
        if(r.nextDouble() > attackRollChance) { return; }
        final int result = Roller.roll(p);
        if(result == -1) { return; }
        new BukkitRunnable() { 
            public void run() {
                final World w = p.getWorld();
                // Runs 40 ticks after the hit, when the monster is dead, so the entity's last
                // location is used for everything that drops and spawns.
                poof(e.getEntity().getLocation());
                // Drops stack: 20 gives a diamond, 18 ingots, 52 nuggets and 10 emeralds; 15 gives
                // 32 nuggets and 5 emeralds; 9 gives 4 coal.
                if(result == 20) {
                    w.dropItemNaturally(e.getEntity().getLocation(), new ItemStack(Material.DIAMOND));
                }
                if(result > 17) {
                    w.dropItemNaturally(e.getEntity().getLocation(), new ItemStack(Material.GOLD_INGOT, (result - 11)*2));
                }
                if(result > 14) {
                    w.dropItemNaturally(e.getEntity().getLocation(), new ItemStack(Material.GOLD_NUGGET, (result - 7)*4));
                }
                if(result > 11) {
                        w.dropItemNaturally(e.getEntity().getLocation(), new ItemStack(Material.EMERALD, (result - 10)));
                }
                if((result >= 7) && (result <= 11)) {
                        w.dropItemNaturally(e.getEntity().getLocation(), new ItemStack(Material.COAL, (result - 5)));
                }
                // Low results summon 7 - result vexes, e.g. 3 gives 4, named after the killed
                // monster.
                if(result < 7) {
                    for(int i = 0; i < 7-result; i++) {
                        LivingEntity livingEntity = (LivingEntity) w.spawnEntity(e.getEntity().getLocation(), EntityType.VEX);
                        livingEntity.setCustomName("Ghost of " + e.getEntity().getName());
                    }
                }
                // The cooldown starts once the outcome is applied and lasts
                // attackRollCooldownDuration, 4800 ticks, before the UUID is removed.
                final UUID playerUniqueID = p.getUniqueId();
                attackRollCooldown.add(playerUniqueID);
                new BukkitRunnable() { 
                    public void run() {
                        attackRollCooldown.remove(playerUniqueID);
                    }
                }.runTaskLater(ThisPlugin.get(), attackRollCooldownDuration);
            }
        }.runTaskLater(ThisPlugin.get(), 40L);
    }
    
    
    
    
    //BREAK ANY LOG
    //BREAK STONE (CHANCE REQUIRED)
    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        if(e.getPlayer() == null) { return; }
        // Matches any block whose material name contains "log" in lower case.
        String blockMaterial = e.getBlock().getType().toString().toLowerCase();
        if(blockMaterial.contains("log")) {
            final int result = Roller.roll(e.getPlayer());
            if(result == -1) { return; }
            // Cancelling keeps the log in place with no normal drop; the roll's outcome replaces
            // it.
            e.setCancelled(true);
            new BukkitRunnable() { 
                public void run() {
                    // Results 17 to 20 drop result-15 ingots, (result-13)*3 nuggets and result-4
                    // logs of the same type; 18 gives 3, 15 and 14.
                    if(result > 16) {
                        e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), new ItemStack(Material.GOLD_INGOT, (result - 15)));
                        e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), new ItemStack(Material.GOLD_NUGGET, (result - 13)*3));
                        poof(e.getBlock().getLocation());
                        e.getBlock().getWorld().dropItem(e.getPlayer().getLocation(), new ItemStack(e.getBlock().getType(), (result - 4)));
                    } else {
                        if(result <= 8) {
                            poof(e.getBlock().getLocation());
                            // Results up to 8 spawn (13 - result)*2 bees aimed at the player, 10
                            // for an 8 and 24 for a 1.
                            for(int i = 0; i < ((13 - result)*2); i++) {
                                Bee bee = (Bee) e.getBlock().getWorld().spawnEntity(e.getBlock().getLocation(), EntityType.BEE);
                                bee.setAnger(930);
                                bee.getAttribute(Attribute.GENERIC_FLYING_SPEED).setBaseValue(1.4);
                                bee.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).setBaseValue(1.4);
                                bee.setTarget(e.getPlayer());
                                switch(r.nextInt(3)) {
                                    case 0 : bee.setCustomName("Wasp"); break;
                                    case 1 : bee.setCustomName("Bee"); break;
                                    case 2 : bee.setCustomName("Hornet"); break;
                                }
                            }
                        } else {
                            // Results 9 to 16 give result - 7 logs at the player's feet, e.g. 12
                            // gives 5.
                            e.getBlock().getWorld().dropItem(e.getPlayer().getLocation(), new ItemStack(e.getBlock().getType(), result-7));
                        }
                    }
                }
            }.runTaskLater(ThisPlugin.get(), 40L);
        }
        // Stone is tested separately from the log branch above; no material is both.
        if(e.getBlock().getType().equals(Material.STONE)) {
            if(r.nextDouble() > stoneRollChance) { return; }
            // The six face neighbours come back in the fixed order -X, +X, -Y, +Y, -Z, +Z.
            Block blocks[] = getBlocksNearby(e.getBlock());
            boolean shouldRoll = false;
            // Keeps only neighbours that are themselves fully enclosed and nulls the rest, so only
            // hidden blocks are changed; the broken stone still counts as solid here.
            for(int i = 0; i < 6; i++) {
                Block b = blocks[i];
                if(!getBlockIsSurrounded(b)) {
                    blocks[i] = null;
                } else {
                    shouldRoll = true;
                }
            }
            // With no enclosed neighbour there is nothing to change, so no roll is used.
            if(!shouldRoll) { return; }
            final int result = Roller.roll(e.getPlayer());
            if(result == -1) { return; }
            e.setCancelled(true);
            // The type is saved so it can be put back before the block is broken in the task.
            final Material blockType = e.getBlock().getType();
            new BukkitRunnable() {
                public void run() {
                    for(int i = 0; i < 6; i++) {
                        if(blocks[i] == null) { continue; }
                        // Every kept neighbour gets the same outcome: 20 diamond ore, 16-19 gold,
                        // 13-15 iron, 11-12 coal, 8-10 air with silverfish, 4-7 lava, 1-3 air with
                        // primed TNT.
                        if(result == 20) {
                            blocks[i].setType(Material.DIAMOND_ORE);
                        } else if(result > 15) {
                            blocks[i].setType(Material.GOLD_ORE);
                        } else if(result > 12) {
                            blocks[i].setType(Material.IRON_ORE);
                        } else if(result > 10) {
                            blocks[i].setType(Material.COAL_ORE);
                        } else if(result > 7) {
                            blocks[i].setType(Material.AIR);
                            Location l = blocks[i].getLocation();
                            // Adding 0.5 to X and Z centres the spawn in the emptied block.
                            l.setX(l.getX() + .5);
                            l.setZ(l.getZ() + .5);
                            // Spawns 14 - result silverfish, e.g. 6 for an 8.
                            for(int j = 0; j < (14 - result); j++) {
                                e.getBlock().getWorld().spawnEntity(l, EntityType.SILVERFISH);
                            }
                        } else if(result > 3) {
                            blocks[i].setType(Material.LAVA);
                        } else {
                            blocks[i].setType(Material.AIR);
                            Location l = blocks[i].getLocation();
                            l.setX(l.getX() + .5);
                            l.setZ(l.getZ() + .5);
                            TNTPrimed tnt = (TNTPrimed) e.getBlock().getWorld().spawnEntity(l, EntityType.PRIMED_TNT);
                            // Lower results burn faster: a 3 gives a 45-tick fuse, a 1 only 15.
                            tnt.setFuseTicks(result * 15);
                        }
                    }
                    // Restores the saved type and then breaks the block the usual way, so the
                    // player still gets the normal drop after the outcome.
                    e.getBlock().setType(blockType);
                    e.getBlock().breakNaturally();
                }
            }.runTaskLater(ThisPlugin.get(), 40L);
        }
    }
    
    
    
    //EAT ANY FOOD (CHANCE REQUIRED)
    @EventHandler
    public void onEat(PlayerItemConsumeEvent e) {
        if(e.getItem() == null) { return; }
        if(!e.getItem().getType().isEdible()) { return; }
        // After the edibility checks, 60% of meals roll.
        if(r.nextDouble() > eatRollChance) { return; }
        final int result = Roller.roll(e.getPlayer());
        if(result == -1) { return; }
        new BukkitRunnable()
        {
            public void run()
            {
                // Effects last 1200 ticks and add up; 20 gives speed, haste, strength,
                // regeneration and resistance, 15 only resistance, and 10 to 13 give nothing.
                if(result == 20) {
                    e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 1200, 2, false, false, false));
                    e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 1200, 2, false, false, false));
                    e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 1200, 2, false, false, false));
                }
                if(result > 16) { e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 1200, 1, false, false, false)); }
                if(result > 13) { e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 1200, 1, false, false, false)); }
                // Low results stack slowness levels with weakness, mining fatigue and, at 1,
                // poison.
                if(result < 10) { e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 1200, 2, false, false, false)); }
                if(result < 8) { e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 1200, 3, false, false, false)); }
                if(result < 6) { e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 1200, 2, false, false, false)); }
                if(result < 4) { e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 1200, 2, false, false, false)); }
                if(result == 1) { e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.POISON, 1200, 2, false, false, false)); }
            }
        }.runTaskLater(ThisPlugin.get(), 40L);
    }
    
    
    
    //WAKE UP IN THE MORNING
    @EventHandler
    public void onEnterBed(PlayerBedEnterEvent e) {
        // One field for the whole listener, so the last player to enter a bed sets the time every
        // bed exit returns to.
        bedEnterTime = e.getPlayer().getWorld().getTime();
    }
    
    @EventHandler
    public void onLeaveBed(PlayerBedLeaveEvent e) {
        if(e.getPlayer().getWorld().getTime() > 4000) { return; } //only roll when waking up in the morning
        int result = Roller.roll(e.getPlayer());
        if(result == -1) { return; }
        // The 40-tick blindness covers the 40-tick wait before the outcome.
        e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 40, 1, false, false, false));
        e.getPlayer().getWorld().setTime(bedEnterTime); //back to the time the bed was entered until the roll is done
        new BukkitRunnable()
        {
            public void run()
            {
                if(result == 20) { e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.HEALTH_BOOST, 3600, 3, false, false, false)); }
                if(result > 16) {
                    // Saturation and instant health are given for a single tick with a high
                    // amplifier, so they act at once.
                    e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SATURATION, 1, 10, false, false, false));
                    e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.LUCK, 1200, 2, false, false, false));
                }
                if(result > 13)    { e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.HEAL, 1, 10, false, false, false)); }
                if(result >= 6)    { e.getPlayer().getWorld().setTime(0); } //normal bed functionality (rolled 6 or higher)
                if(result < 10)    { e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 200, 1, false, false, false)); }
                if(result < 8)     { e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 300, 1, false, false, false)); }
                // Below 6 the world stays at the bed time, so the night is not skipped, and 10 -
                // result mobs appear within 9 blocks, 5 for a 5 and 9 for a 1.
                if(result < 6) {
                    e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.UNLUCK, 1200, 2, false, false, false));
                    e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 400, 1, false, false, false));
                    String customName = getCustomName();
                    for(int i = 0; i < 10 - result; i++) {
                        Location l = getRandomLocationAroundLocation(e.getPlayer().getLocation(), 18);
                        EntityType entityType = null;
                        String individualName = customName;
                        switch(r.nextInt(2)) {
                            case 0 : entityType = EntityType.ZOMBIE; individualName += " Zombo"; break;
                            case 1 : entityType = EntityType.SKELETON; individualName += " Skelly"; break;
                        }
                        spawnCustomMob(l, entityType, individualName);
                    }
                }
                if(result < 4)     { e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 500, 2, false, false, false)); }
                // A 1 also stacks the strongest hunger and adds three wither skeletons.
                if(result == 1) {
                    e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 600, 3, false, false, false));
                    for(int i = 0; i < 3; i++) {
                        Location l = getRandomLocationAroundLocation(e.getPlayer().getLocation(), 18);
                        spawnCustomMob(l, EntityType.WITHER_SKELETON, "Ash Spawn");
                    }
                }
            }
        }.runTaskLater(ThisPlugin.get(), 40L);
    }
    
    
    
    
    //HELPERS
    //CUSTOM MOB NAME PREFIX
    private String getCustomName() {
        // r.nextInt(10) yields 0 to 9, so each of the ten prefixes has an equal chance.
        switch(r.nextInt(10)) {
            case 0 : return "Goon";
            case 1 : return "Thief";
            case 2 : return "Guard";
            case 3 : return "Robber";
            case 4 : return "Undead";
            case 5 : return "Mummy";
            case 6 : return "Knight";
            case 7 : return "Evil";
            case 8 : return "Goblin";
            case 9 : return "Small";
        }
        return "Weak";
    }
    
    
    //CUSTOM MOB SPAWN
    private LivingEntity spawnCustomMob(Location location, EntityType entityType, String name) {
        // The spawned entity is cast to LivingEntity, so entityType must be a living mob.
        LivingEntity livingEntity = (LivingEntity) location.getWorld().spawnEntity(location, entityType);
        poof(location);
        livingEntity.setCustomName(name);
        EntityEquipment equipment = livingEntity.getEquipment();
        ItemStack helmet = new ItemStack(Material.LEATHER_HELMET);
        ItemStack chestplate = new ItemStack(Material.LEATHER_CHESTPLATE);
        LeatherArmorMeta helmetMeta = (LeatherArmorMeta) helmet.getItemMeta();
        LeatherArmorMeta chestplateMeta = (LeatherArmorMeta) chestplate.getItemMeta();
        Color color = null;
        // One colour is picked and used for both helmet and chestplate so each mob wears a
        // matching set.
        switch(r.nextInt(3)) {
            case 0 : color = Color.fromRGB(148, 211, 71); break;
            case 1 : color = Color.fromRGB(80, 158, 47); break;
            case 2 : color = Color.fromRGB(28, 104, 24); break;
        }
        helmetMeta.setColor(color);
        helmet.setItemMeta(helmetMeta);
        equipment.setHelmet(helmet);
        chestplateMeta.setColor(color);
        chestplate.setItemMeta(chestplateMeta);
        equipment.setChestplate(chestplate);
        switch(r.nextInt(2)) {
            case 0 : equipment.setItemInMainHand(new ItemStack(Material.WOODEN_SWORD)); break;
            case 1 : equipment.setItemInMainHand(new ItemStack(Material.STONE_SWORD)); break;
        }
        // Zero drop chances mean the armour and sword are never dropped when the mob dies.
        equipment.setHelmetDropChance(0f);
        equipment.setChestplateDropChance(0f);
        equipment.setItemInMainHandDropChance(0f);
        return livingEntity;
    }
    
    
    //RANDOMISER (LOCATION AROUND LOCATION)
    private Location getRandomLocationAroundLocation(Location location, int distance) {
        Location l = location.clone();
        // Offsets X and Z by nextInt(distance) - distance/2; for 16 that is -8 to +7 blocks.
        l.setX(l.getX() + r.nextInt(distance) - (distance / 2));
        l.setZ(l.getZ() + r.nextInt(distance) - (distance / 2));
        // When the starting Y is 1 or more, Y ends as the highest block at the new X and Z plus
        // 1.5, so spawns land on the surface.
        for(int i = (int) l.getY(); i > 0; i--) {
            l.setY((l.getWorld().getHighestBlockAt((int)l.getX(), (int)l.getZ()).getY()) + 1.5);
        }
        return l;
    }
    
    
    //BREAKING STONE (BLOCK COMPLETELY ENCLOSED)
    private boolean getBlockIsSurrounded(Block b) {
        // True only when b and all six of its face neighbours are stone, diorite, andesite,
        // granite, dirt or gravel; air, ores or liquids anywhere make it false.
        Material type = b.getType();
        boolean surrounded = false;
        if(type.equals(Material.STONE)
        || type.equals(Material.DIORITE)
        || type.equals(Material.ANDESITE)
        || type.equals(Material.GRANITE)
        || type.equals(Material.DIRT)
        || type.equals(Material.GRAVEL)) {
            int solidBlocks = 0;
            Location l = b.getLocation().clone();
            l.setX(l.getX() - 1);
            type = l.getBlock().getType();
            if(type.equals(Material.STONE)
            || type.equals(Material.DIORITE)
            || type.equals(Material.ANDESITE)
            || type.equals(Material.GRANITE)
            || type.equals(Material.DIRT)
            || type.equals(Material.GRAVEL)) {
                solidBlocks++;
            }
            l = b.getLocation().clone();
            l.setX(l.getX() + 1);
            type = l.getBlock().getType();
            if(type.equals(Material.STONE)
            || type.equals(Material.DIORITE)
            || type.equals(Material.ANDESITE)
            || type.equals(Material.GRANITE)
            || type.equals(Material.DIRT)
            || type.equals(Material.GRAVEL)) {
                solidBlocks++;
            }
            l = b.getLocation().clone();
            l.setY(l.getY() - 1);
            type = l.getBlock().getType();
            if(type.equals(Material.STONE)
            || type.equals(Material.DIORITE)
            || type.equals(Material.ANDESITE)
            || type.equals(Material.GRANITE)
            || type.equals(Material.DIRT)
            || type.equals(Material.GRAVEL)) {
                solidBlocks++;
            }
            l = b.getLocation().clone();
            l.setY(l.getY() + 1);
            type = l.getBlock().getType();
            if(type.equals(Material.STONE)
            || type.equals(Material.DIORITE)
            || type.equals(Material.ANDESITE)
            || type.equals(Material.GRANITE)
            || type.equals(Material.DIRT)
            || type.equals(Material.GRAVEL)) {
                solidBlocks++;
            }
            l = b.getLocation().clone();
            l.setZ(l.getZ() - 1);
            type = l.getBlock().getType();
            if(type.equals(Material.STONE)
            || type.equals(Material.DIORITE)
            || type.equals(Material.ANDESITE)
            || type.equals(Material.GRANITE)
            || type.equals(Material.DIRT)
            || type.equals(Material.GRAVEL)) {
                solidBlocks++;
            }
            l = b.getLocation().clone();
            l.setZ(l.getZ() + 1);
            type = l.getBlock().getType();
            if(type.equals(Material.STONE)
            || type.equals(Material.DIORITE)
            || type.equals(Material.ANDESITE)
            || type.equals(Material.GRANITE)
            || type.equals(Material.DIRT)
            || type.equals(Material.GRAVEL)) {
                solidBlocks++;
            }
            if(solidBlocks == 6) {
                surrounded = true;
            }
        }
        return surrounded;
    }
    
    
    //BREAKING STONE (GET BLOCKS NEARBY WHEN ENCLOSED)
    private Block[] getBlocksNearby(Block b) {
        // The index order here must match the loops in onBlockBreak, which walk indices 0 to 5.
        Block blocks[] = new Block[6];
        Location l = b.getLocation().clone();
        l.setX(l.getX() - 1);
        blocks[0] = l.getBlock();
        l = b.getLocation().clone();
        l.setX(l.getX() + 1);
        blocks[1] = l.getBlock();
        l = b.getLocation().clone();
        l.setY(l.getY() - 1);
        blocks[2] = l.getBlock();
        l = b.getLocation().clone();
        l.setY(l.getY() + 1);
        blocks[3] = l.getBlock();
        l = b.getLocation().clone();
        l.setZ(l.getZ() - 1);
        blocks[4] = l.getBlock();
        l = b.getLocation().clone();
        l.setZ(l.getZ() + 1);
        blocks[5] = l.getBlock();
        return blocks;
    }
    
    
    //POOF PARTICLE
    private void poof(Location l) {
        // Twenty large smoke particles half a block above l, spread 0.2 on each axis.
        l.getWorld().spawnParticle(Particle.SMOKE_LARGE, l.getX(), l.getY() + .5, l.getZ(), 20, .2f, .2f, .2f, .1f);
    }
    
    
    //CHECK IF ROLLING (NOT MOVING IF ROLLING)
    private void checkIfRolling(PlayerMoveEvent e) {
        // Only players listed in Roller.playerList are held in place.
        if(!Roller.playerList.contains(e.getPlayer().getUniqueId())) {
            return;
        }
        
        Location f = e.getFrom();
        Location t = e.getTo();
        
        // Only position is compared, so players can still look around.
        if((f.getX() != t.getX()) || (f.getY() != t.getY()) || (f.getZ() != t.getZ())) {
            Location l = e.getPlayer().getLocation();
            l.setX(f.getX());
            l.setY(f.getY());
            l.setZ(f.getZ());
            // Teleports back to the from position, keeping the player's current facing, which
            // undoes the step.
            e.getPlayer().teleport(l);
        }
    }
    
    
}
