/*
 * Rolls a twenty-sided die for a player and plays a timed on-screen reveal around it. roll picks
 * the result up front, then freezes nearby mobs, slows the player and schedules three tasks. A
 * 2-tick timer flashes random faces, a 40-tick task replaces them with the final face and sounds,
 * and a 60-tick task releases the player and thaws the mobs 5 ticks later. The shared static
 * playerList blocks a new roll for a player until their release task has run.
 */
package me.jalvovo.rngdifficulty.roller;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import me.jalvovo.rngdifficulty.ThisPlugin;

import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public abstract class Roller {
    /**
     * UUIDs of players mid-roll, added in roll and removed by the 60-tick release task.
     */
    public static List<UUID> playerList = new ArrayList<UUID>();

    /**
     * Index i is shown as face i+1, so this needs exactly 20 entries to match nextInt(20).
     */
    private static String[] symbolArr = {"Θ", "≈", "ε", "⨅", "σ", "δ", "ᔑ", "φ", "ø", "τ", "ʖ", "\ud835\ude79", "⋮", "∴", "∷", "\u268d", "µ", "Þ", "¤", "∞"};
    private static Random r = new Random();

    public static int roll(Player p) {

        // A return of -1 means no roll happened, either because of the game mode or because a roll
        // is still running.
        if (p.getGameMode().equals(GameMode.CREATIVE) || p.getGameMode().equals(GameMode.SPECTATOR)) {
            return -1;
        }
        if (playerList.contains(p.getUniqueId())) {
            return -1;
        }


        // This 0-19 value is the real outcome; the flashing frames use separate random draws that
        // do not affect it.
        int diceResult = getRandomDiceNumber();


        UUID playerID = p.getUniqueId();
        // Freeze nearby mobs while the dice is rolling, and remember them to thaw the same ones
        List<LivingEntity> frozen = new ArrayList<LivingEntity>();
        p.getNearbyEntities(32, 32, 32).forEach((entity) -> {
            if (entity instanceof LivingEntity && ((LivingEntity) entity).hasAI()) {
                ((LivingEntity) entity).setAI(false);
                frozen.add((LivingEntity) entity);
            }
        });
        playerList.add(playerID);
        p.setAllowFlight(true);
        new BukkitRunnable() {
            @Override
            public void run() {
                playerList.remove(playerID);
                // Flight is revoked only if the player is not in creative or spectator by now, so
                // a mode change during the roll keeps its flight.
                if (!p.getGameMode().equals(GameMode.CREATIVE) && !p.getGameMode().equals(GameMode.SPECTATOR)) {
                    p.setAllowFlight(false);
                }
                // This takes 1.5 off whatever fall distance built up while the player was held.
                p.setFallDistance(p.getFallDistance() - 1.5f);
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // Only entities this roll switched off are restored; mobs that already had
                        // no AI stay untouched.
                        frozen.forEach((entity) -> {
                            entity.setAI(true);
                        });
                    }
                }.runTaskLater(ThisPlugin.get(), 5);
            }
        }.runTaskLater(ThisPlugin.get(), 60);
        // Both effects last 60 ticks, matching the release time; amplifier 2 is Slowness III.
        p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 60, 2, false, false, false));
        p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 60, 128, false, false, false));
        // Each frame stays 3 ticks but repeats every 2, so the titles overlap without flicker.
        BukkitRunnable runnable = new BukkitRunnable() {
            @Override
            public void run() {
                rollDice(p, getRandomDiceNumber(), 3);
                p.playSound(p.getLocation(), Sound.BLOCK_BAMBOO_BREAK, 0.8f, 0.75f + r.nextFloat() / 2f);
            }
        };
        new BukkitRunnable() {
            @Override
            public void run() {
                // At tick 40 the frame timer stops and the final title holds for 20 ticks, then
                // fades over 40.
                runnable.cancel();
                rollFinalDice(p, diceResult, 20, 40);
                // Raw 19 is face 20, the top result, and raw 0 is face 1.
                if (diceResult == 19) {
                    p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.8f, 1f);
                    p.playSound(p.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 0.6f, 1f);
                } else if (diceResult == 0) {
                    p.playSound(p.getLocation(), Sound.BLOCK_ENCHANTMENT_TABLE_USE, 1.2f, 0.2f);
                    p.playSound(p.getLocation(), Sound.BLOCK_ENCHANTMENT_TABLE_USE, 0.9f, 0.4f);
                    p.playSound(p.getLocation(), Sound.BLOCK_ENCHANTMENT_TABLE_USE, 0.8f, 0.7f);
                    p.playSound(p.getLocation(), Sound.BLOCK_ENCHANTMENT_TABLE_USE, 0.7f, 0.9f);
                } else {
                    // Only 1-18 reach this branch, and pitch rises with the result: 1 gives 0.4,
                    // 18 gives 1.25.
                    float pitch = 1.3f - (19f - diceResult) / 20f;
                    p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_BOTTLE_THROW, 0.8f, pitch);
                    p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.8f, pitch);
                    p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.7f, pitch);
                }
            }
        }.runTaskLater(ThisPlugin.get(), 40);
        runnable.runTaskTimer(ThisPlugin.get(), 0, 2);
        // This converts the raw 0-19 value to the face value 1-20.
        return diceResult + 1;
    }

    private static void rollDice(Player p, int number, int duration) {
        p.sendTitle("§l§6" + symbolArr[number], "§l§6" + (number + 1), 0, duration, 0);
    }

    private static void rollFinalDice(Player p, int number, int duration, int fade) {
        String color = "§6";
        // The only caller passes fade 40, so face 1 shows red and face 20 yellow; a fade of 0
        // would keep gold.
        if (fade != 0 && number == 0) {
            color = "§4";
        } else if (fade != 0 && number == 19) {
            color = "§e";
        }
        p.sendTitle("§l" + color + symbolArr[number], "§l" + color + (number + 1), 0, duration, fade);
    }

    private static int getRandomDiceNumber() {
        return r.nextInt(20);
    }

}
