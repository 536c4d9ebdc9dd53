/*
 * Runs the plug-in end to end against a Host server: each test joins a player, starts actions
 * through Start.act or fires events itself, advances the clock with host.tick and then checks
 * titles, potion effects, drops, blocks and spawned entities. The rig helper swaps the Random in
 * the field r of Roller and of the first registered listener, so it must run before the action
 * whose roll it fixes. A roll shows its outcome 40 ticks after the action and frees the player at
 * tick 60, and no new roll starts before then, which is why tests tick 20 more between actions.
 */
package me.jalvovo.rngdifficulty;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

import me.jalvovo.rngdifficulty.listener.MainListener;
import me.jalvovo.rngdifficulty.roller.Roller;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

import standin.FlatWorld;
import standin.Gamer;
import standin.Host;
import standin.Mob;
import standin.Spot;
import standin.Start;
import standin.Thing;

/**
 * Each test loads the plug-in through its plugin.yml into a fresh stand-in server, with a player of
 * its own, and fires the events that a server fires.
 */
class RngDifficultyTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own Host and player;
     * static state such as Roller.r and Roller.playerList is not renewed this way.
     */
    private final Host host = new Host();
    private final Plugin plugin;
    /**
     * Field initialisers run before the constructor body, so this player has already joined when
     * the plug-in is loaded.
     */
    private final Gamer player = host.join("Tester");

    RngDifficultyTest() throws Exception {
        // Loads through the test's class loader; the first test checks that the result is a Main
        // and the one ThisPlugin holds.
        plugin = host.load(getClass().getClassLoader());
    }

    /** Makes every roll give the result, and every chance of the listener pass. */
    private void rig(int result) throws ReflectiveOperationException {
        // Stores one less than the wanted result: rig(20) makes nextInt answer 19, and the roll
        // then reads as 20, the number the titles of the roll test show. Roller's field is static,
        // hence the null target.
        fix(Roller.class, null, result - 1);
        // The listener's field belongs to an instance, so the target is the first listener Host
        // recorded; 0 makes every nextInt and nextDouble of the listener answer 0.
        fix(MainListener.class, host.listeners.get(0), 0);
    }

    private static void fix(Class<?> owner, Object target, int value) throws ReflectiveOperationException {
        // Looked up by name on each call, so renaming the field makes every rigged test fail with
        // NoSuchFieldException; setAccessible lets a non-public field be written.
        Field field = owner.getDeclaredField("r");
        field.setAccessible(true);
        field.set(target, new Random() {
            @Override
            public int nextInt(int bound) {
                // Clamping keeps the answer inside nextInt's range of 0 to bound - 1: under
                // rig(20) a call bounded by 6 returns 5, not 19.
                return Math.min(value, bound - 1);
            }

            @Override
            public double nextDouble() {
                // The lowest value nextDouble can give, so nextDouble() < p holds for every
                // positive p.
                return 0;
            }
        });
    }

    private void act(String line) {
        Start.act(host, player, line);
    }

    /** Whether the action started a roll, which slows the player at once. */
    private boolean rolls(String line) {
        // Compares sizes before and after, because effects from earlier steps stay in the list.
        int effects = player.effects.size();
        act(line);
        return player.effects.size() > effects;
    }

    private boolean movesAndRolls(double x) {
        int effects = player.effects.size();
        // Moves along x only, from wherever the player stands; from the start at x 0.5,
        // movesAndRolls(4) aims at 4.5.
        Location to = player.getLocation();
        to.setX(to.getX() + x);
        Start.move(host, player, to);
        return player.effects.size() > effects;
    }

    private String lastTitle() {
        return player.titles.get(player.titles.size() - 1);
    }

    private String effectsFrom(int index) {
        // Skips effects added by earlier steps: effectsFrom(2) passes over the SLOW and
        // SLOW_DIGGING that each roll adds first.
        return player.effects.subList(index, player.effects.size()).toString();
    }

    private List<String> drops() {
        // Keeps spawn order, so a test can name a drop by its index; each stack prints its type,
        // count and any damage or enchantments.
        return host.world.entities.stream().filter(e -> e instanceof Thing.Drop).map(e -> ((Thing.Drop) e).stack.toString()).toList();
    }

    private List<Thing> entities(EntityType type) {
        return host.world.entities.stream().filter(e -> e.getType() == type).toList();
    }

    private Gamer.Grid craft(Material type) {
        Gamer.Grid grid = new Gamer.Grid(new ItemStack(type));
        // Set so the test can see whether the listener closes the inventory: a rolled craft leaves
        // it null, a plain one leaves it set.
        player.openInventory = grid;
        host.callEvent(new CraftItemEvent(grid, List.of(player)));
        return grid;
    }

    @Test
    void loadsThroughPluginYmlAndListens() {
        assertInstanceOf(Main.class, plugin);
        assertSame(plugin, ThisPlugin.get());
        act("sleep 18000");
        // Index 2 comes after the two slowing effects each roll applies first; nothing is rigged
        // here, so only the blindness of going to bed is checked.
        assertEquals("BLINDNESS 1 for 40", player.effects.get(2).toString());
    }

    @Test
    void rollShowsTitlesFreezesMobsAndLetsGo() throws Exception {
        rig(20);
        // The player starts at x 0.5, so near is 31.5 blocks away along x and far 32.5; still
        // starts with no AI, and leaving is moved away during the roll.
        Mob near = (Mob) host.world.spawnEntity(new Location(host.world, 32, 65, 0), EntityType.ZOMBIE);
        Mob far = (Mob) host.world.spawnEntity(new Location(host.world, 33, 65, 0), EntityType.ZOMBIE);
        Mob still = (Mob) host.world.spawnEntity(new Location(host.world, 0, 65, 0), EntityType.ZOMBIE);
        still.ai = false;
        Mob leaving = (Mob) host.world.spawnEntity(new Location(host.world, 0, 65, 1), EntityType.ZOMBIE);
        act("sleep 18000");
        // Both last 60 ticks, the tick at which flight is withdrawn below.
        assertEquals("[SLOW 2 for 60, SLOW_DIGGING 128 for 60]", player.effects.subList(0, 2).toString());
        assertTrue(player.allowFlight);
        assertFalse(near.ai);
        assertTrue(far.ai);
        // After 39 ticks 20 titles have counted up; at tick 40 the final title keeps its text and
        // changes only its colour code.
        host.tick(39);
        assertEquals(20, player.titles.size());
        assertEquals("§l§6∞ §l§620", lastTitle());
        host.tick(1);
        assertEquals("§l§e∞ §l§e20", lastTitle());
        host.tick(19);
        assertTrue(player.allowFlight);
        // Tick 60 ends the roll: flight is withdrawn and the player leaves Roller.playerList.
        host.tick(1);
        assertFalse(player.allowFlight);
        assertFalse(Roller.playerList.contains(player.getUniqueId()));
        // Frozen mobs stay frozen for 5 ticks after release: still frozen at tick 64, moving again
        // at tick 65.
        host.tick(4);
        assertFalse(near.ai);
        // Moving 39 blocks away along z does not keep leaving from getting its AI back, while
        // still, which had none before the roll, stays without.
        leaving.teleport(new Location(host.world, 0, 65, 40));
        host.tick(1);
        assertTrue(near.ai);
        assertTrue(leaving.ai);
        assertFalse(still.ai);
    }

    @Test
    void moveDuringRollIsPutBack() {
        // Airborne, so this first move starts no roll, as movesThatRollNothing also shows, and
        // only sets the position to be put back later.
        player.onGround = false;
        movesAndRolls(4);
        assertEquals(4.5, player.getLocation().getX());
        act("sleep 18000");
        // A move during the roll is undone by one teleport back to 4.5; the single recorded
        // teleport shows the earlier free move used none.
        movesAndRolls(4);
        assertEquals(4.5, player.getLocation().getX());
        assertEquals(1, player.teleports.size());
    }

    @Test
    void walkingOnGrassOrSand() throws Exception {
        rig(20);
        act("walk GRASS_BLOCK 1");
        host.tick(40);
        // A 20 on grass drops its reward into the world 40 ticks after the step.
        assertEquals(List.of("GOLD_INGOT x18", "GOLD_NUGGET x52", "EMERALD x10"), drops());
        // Waits until tick 60 so the player is free to roll again.
        host.tick(20);
        rig(5);
        act("walk SAND 1");
        host.tick(40);
        List<Thing> zombies = entities(EntityType.ZOMBIE);
        // A 5 on sand spawns six armed zombies whose equipment can never drop.
        assertEquals(6, zombies.size());
        for (Thing zombie : zombies) {
            assertEquals("Goon Zombo", zombie.customName);
            assertEquals(" wearing LEATHER_HELMET x1 #94d347, LEATHER_CHESTPLATE x1 #94d347, holding WOODEN_SWORD x1 (drop chances 0.0, 0.0, 0.0)",
                    ((Mob) zombie).equipment.toString());
        }
        host.tick(20);
        rig(1);
        act("walk GRASS_BLOCK 1");
        host.tick(40);
        assertEquals("§l§4Θ §l§41", lastTitle());
        // The 16 include the six from the sand roll, so a 1 adds ten, alongside three wither
        // skeletons.
        assertEquals(16, entities(EntityType.ZOMBIE).size());
        assertEquals(3, entities(EntityType.WITHER_SKELETON).stream().filter(e -> e.customName.equals("Ash Spawn")).count());
    }

    @Test
    void enderDragonDeathCallsEveryoneLater() {
        Gamer other = host.join("Other");
        act("kill ENDER_DRAGON");
        // 219 ticks and then 1 pin the delay at exactly 220: both players hear the sound at once
        // and one tellraw command goes to all.
        host.tick(219);
        assertTrue(player.sounds.isEmpty());
        assertTrue(host.commands.isEmpty());
        host.tick(1);
        assertEquals(List.of(Sound.ENTITY_VILLAGER_AMBIENT), player.sounds);
        assertEquals(List.of(Sound.ENTITY_VILLAGER_AMBIENT), other.sounds);
        assertEquals(1, host.commands.size());
        assertTrue(host.commands.get(0).startsWith("tellraw @a {"));
    }

    @Test
    void craftingADurableItemHandsItOutDamaged() throws Exception {
        rig(10);
        Gamer.Grid grid = craft(Material.IRON_PICKAXE);
        // A durable item under a roll is taken out of the grid and the crafting screen closed; it
        // comes back only as a drop.
        assertNull(grid.getResult());
        assertNull(player.openInventory);
        // Ticks 39 and 40 show the drop arrives at tick 40, with a pickup delay of 0.
        host.tick(39);
        assertTrue(drops().isEmpty());
        host.tick(1);
        assertEquals(List.of("IRON_PICKAXE x1 damage 109"), drops());
        assertEquals(0, ((Thing.Drop) entities(EntityType.DROPPED_ITEM).get(0)).pickupDelay);
        host.tick(20);
        rig(19);
        craft(Material.IRON_PICKAXE);
        // One call covers both the 40 ticks to the drop and the 20 to the release.
        host.tick(60);
        rig(20);
        craft(Material.IRON_PICKAXE);
        host.tick(40);
        // Results 10, 19 and 20 give a damaged, a plain and an enchanted pickaxe, listed in craft
        // order.
        assertEquals(List.of("IRON_PICKAXE x1 damage 109", "IRON_PICKAXE x1", "IRON_PICKAXE x1 {efficiency=1, unbreaking=1}"), drops());
    }

    @Test
    void killingBlowOnAMonster() throws Exception {
        rig(20);
        assertTrue(rolls("hit ZOMBIE 1"));
        host.tick(40);
        // A 20 adds a diamond ahead of the same reward that walking on grass gives.
        assertEquals(List.of("DIAMOND x1", "GOLD_INGOT x18", "GOLD_NUGGET x52", "EMERALD x10"), drops());
        // The first roll started at tick 0; a killing blow at tick 4839 starts none, one at tick
        // 4840 does.
        host.tick(4799);
        assertFalse(rolls("hit ZOMBIE 1"));
        host.tick(1);
        rig(9);
        assertTrue(rolls("hit SKELETON 1"));
        host.tick(100);
        // Index 4 follows the four drops of the zombie roll; a 9 on a skeleton gives four coal.
        assertEquals("COAL x4", drops().get(4));
        rig(3);
        // Struck by a newly joined player, not Tester, whose last kill roll is only 100 ticks old.
        Start.act(host, host.join("Other"), "hit SKELETON 1");
        host.tick(40);
        assertEquals(4, entities(EntityType.VEX).stream().filter(e -> e.customName.equals("Ghost of Skeleton")).count());
        Gamer third = host.join("Third");
        Mob zombie = (Mob) host.world.spawnEntity(third.getLocation(), EntityType.ZOMBIE);
        zombie.health = 5;
        // Damage 5 against health 5 counts as a killing blow when fired as a raw event, and puts
        // the attacker in Roller.playerList at once.
        host.callEvent(new EntityDamageByEntityEvent(third, zombie, 5));
        assertTrue(Roller.playerList.contains(third.getUniqueId()));
    }

    @Test
    void breakingALog() throws Exception {
        rig(17);
        act("break OAK_LOG 1");
        // The log still stands right after the break, at x 2 one block above the surface.
        assertEquals(Material.OAK_LOG, host.world.blockAt(2, FlatWorld.SURFACE + 1, 0).getType());
        host.tick(60);
        rig(12);
        act("break OAK_LOG 1");
        host.tick(60);
        assertEquals(List.of("GOLD_INGOT x2", "GOLD_NUGGET x12", "OAK_LOG x13", "OAK_LOG x5"), drops());
        rig(8);
        act("break OAK_LOG 1");
        host.tick(40);
        List<Thing> bees = entities(EntityType.BEE);
        // An 8 spawns ten bees, each with anger 930 and aimed at the breaker.
        assertEquals(10, bees.size());
        for (Thing bee : bees) {
            assertEquals(930, ((Mob.Buzz) bee).anger);
            assertSame(player, ((Mob.Buzz) bee).target);
        }
    }

    @Test
    void breakingEnclosedStone() throws Exception {
        // Paired by index: each result decides what the six neighbours of the broken stone become.
        int[] results = {20, 16, 13, 11, 8, 5, 3};
        Material[] outcomes = {Material.DIAMOND_ORE, Material.GOLD_ORE, Material.IRON_ORE, Material.COAL_ORE, Material.AIR, Material.LAVA, Material.AIR};
        for (int i = 0; i < results.length; i++) {
            rig(results[i]);
            // Spacing by 4 keeps each stone's neighbours, from i*4-1 to i*4+1, apart from the next
            // stone's, which start at i*4+3.
            Spot stone = host.world.blockAt(i * 4, 20, 0);
            // Breaking buried stone is cancelled and left to the roll; 40 ticks later the stone is
            // air and one STONE drop has appeared.
            assertTrue(host.callEvent(new BlockBreakEvent(stone, player)).isCancelled());
            host.tick(40);
            for (int[] face : new int[][] {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}}) {
                assertEquals(outcomes[i], host.world.blockAt(i * 4 + face[0], 20 + face[1], face[2]).getType());
            }
            assertEquals(Material.AIR, stone.getType());
            // get(i) holds because each pass adds exactly one stone drop, in order.
            assertEquals("STONE x1", drops().get(i));
            host.tick(20);
        }
        // The 36 silverfish and six primed TNT, each with a 45-tick fuse, come from the rolls of
        // this loop.
        assertEquals(36, entities(EntityType.SILVERFISH).size());
        assertEquals(List.of(45, 45, 45, 45, 45, 45), entities(EntityType.PRIMED_TNT).stream().map(e -> ((Thing.Tnt) e).fuseTicks).toList());
    }

    @Test
    void eatingFood() throws Exception {
        rig(20);
        act("eat BREAD 1");
        host.tick(60);
        // A 20 gives five buffs of 1200 ticks after the roll's own two slowing effects.
        assertEquals("[SPEED 2 for 1200, FAST_DIGGING 2 for 1200, INCREASE_DAMAGE 2 for 1200, REGENERATION 1 for 1200, DAMAGE_RESISTANCE 1 for 1200]", effectsFrom(2));
        rig(1);
        act("eat BREAD 1");
        host.tick(40);
        // Index 9 is the 2 slowing effects and 5 buffs of the first meal plus the 2 slowing
        // effects of this roll.
        assertEquals("[SLOW 2 for 1200, SLOW 3 for 1200, WEAKNESS 2 for 1200, SLOW_DIGGING 2 for 1200, POISON 2 for 1200]", effectsFrom(9));
    }

    @Test
    void wakingUpInTheMorning() throws Exception {
        rig(6);
        act("sleep 18000");
        assertEquals("BLINDNESS 1 for 40", player.effects.get(2).toString());
        // With a 6 the clock, set to 18000 by going to bed, is set to 0 at the outcome.
        assertEquals(18000, host.world.getTime());
        host.tick(40);
        assertEquals(0, host.world.getTime());
        // Index 3 skips the two slowing effects and the blindness.
        assertEquals("[HUNGER 1 for 200, HUNGER 1 for 300]", effectsFrom(3));
        host.tick(20);
        rig(5);
        act("sleep 18000");
        host.tick(40);
        // With a 5 the clock is not set: it ran on from 18000 through the 40 ticks.
        assertEquals(18040, host.world.getTime());
        // Index 8 is the five effects of the first night plus three at the start of this one.
        assertEquals("[HUNGER 1 for 200, HUNGER 1 for 300, UNLUCK 2 for 1200, HUNGER 1 for 400]", effectsFrom(8));
        assertEquals(5, entities(EntityType.ZOMBIE).size());
        host.tick(20);
        rig(20);
        act("sleep 18000");
        host.tick(40);
        // Index 15 is 8, plus the four from the second night, plus three at the start of this one.
        assertEquals("[HEALTH_BOOST 3 for 3600, SATURATION 10 for 1, LUCK 2 for 1200, HEAL 10 for 1]", effectsFrom(15));
    }

    @Test
    void noRollInCreativeOrSpectatorNorDuringARoll() {
        // Creative and spectator start no roll; back in survival a bed starts one, and a second
        // bed during it starts none.
        act("mode CREATIVE");
        assertFalse(rolls("sleep 18000"));
        act("mode SPECTATOR");
        assertFalse(rolls("sleep 18000"));
        act("mode SURVIVAL");
        assertTrue(rolls("sleep 18000"));
        assertFalse(rolls("sleep 18000"));
    }

    @Test
    void movesThatRollNothing() throws Exception {
        rig(20);
        player.onGround = false;
        // A move in the air, a step of 0.4 on the ground and walking on dirt start no roll.
        assertFalse(movesAndRolls(1));
        player.onGround = true;
        assertFalse(movesAndRolls(0.4));
        assertFalse(rolls("walk DIRT 1"));
    }

    @Test
    void blowsThatRollNothing() throws Exception {
        rig(20);
        // A soft hit, a blow on a bee and a kill by a skeleton rather than the player all leave
        // the player without effects.
        assertFalse(rolls("hit ZOMBIE 1 soft"));
        assertFalse(rolls("hit BEE 1"));
        Mob zombie = (Mob) host.world.spawnEntity(player.getLocation(), EntityType.ZOMBIE);
        zombie.health = 1;
        host.callEvent(new EntityDamageByEntityEvent(host.world.spawnEntity(player.getLocation(), EntityType.SKELETON), zombie, 5));
        assertTrue(player.effects.isEmpty());
    }

    @Test
    void otherActionsThatRollNothing() throws Exception {
        rig(20);
        // A stick has no durability, so it keeps its result and the screen stays open.
        assertEquals(Material.STICK, craft(Material.STICK).getResult().getType());
        assertNotNull(player.openInventory);
        assertFalse(rolls("eat STICK 1"));
        // The pair 13000 4001 rolls nothing while 13000 4000 rolls, pinning the boundary.
        assertFalse(rolls("sleep 13000 4001"));
        // Stone one above the surface, unlike the buried stone at y 20, breaks without being
        // cancelled.
        Spot stone = host.world.blockAt(0, FlatWorld.SURFACE + 1, 0);
        stone.setType(Material.STONE);
        assertFalse(host.callEvent(new BlockBreakEvent(stone, player)).isCancelled());
        assertTrue(player.effects.isEmpty());
        assertTrue(rolls("sleep 13000 4000"));
    }
}
