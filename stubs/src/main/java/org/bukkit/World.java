// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.ItemStack;

/**
 * One flat world: grass at y 64 over dirt, air above, except where blocks were set.
 */
public class World {
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final WorldBorder border = new WorldBorder();
    private boolean pvp = true;
    private long time;
    private final Map<String, String> gameRules = new TreeMap<>();
    private final List<String> droppedItems = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();

    public WorldBorder getWorldBorder() {
        return border;
    }

    public void setPVP(boolean pvp) {
        this.pvp = pvp;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0, 65, 0);
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean setGameRuleValue(String rule, String value) {
        gameRules.put(rule, value);
        // Always true; Bukkit returns false for an unknown rule or a value it can't parse.
        return true;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        // Every type gives a firework, unlike Bukkit, which spawns the entity type asked for.
        Entity entity = new Firework(location);
        entities.add(entity);
        return entity;
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        // Only records a line; unlike Bukkit, no item entity appears in the world.
        droppedItems.add(item + " at " + location);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Block getHighestBlockAt(Location location) {
        int x = location.getBlockX();
        int z = location.getBlockZ();
        int y = 64;
        for (List<Integer> key : blocks.keySet()) {
            if (key.get(0) == x && key.get(2) == z) y = Math.max(y, key.get(1));
        }
        while (y > -64 && getType(x, y, z) == Material.AIR) y--;
        return getBlockAt(x, y, z);
    }

    public Material getType(int x, int y, int z) {
        Material ground = y > 64 ? Material.AIR : y == 64 ? Material.GRASS_BLOCK : Material.DIRT;
        return blocks.getOrDefault(List.of(x, y, z), ground);
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(List.of(x, y, z), type);
    }

    @Override
    public String toString() {
        return "border " + border.size + ", pvp " + pvp + ", time " + time + ", rules " + gameRules
            + "\ndropped " + droppedItems + "\nentities " + entities;
    }

    public static class WorldBorder {
        private double size = 60000000;

        public void setSize(double size) {
            this.size = size;
        }
    }
}
