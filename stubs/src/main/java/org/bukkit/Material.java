// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit;

public enum Material {
    AIR, BEDROCK, STONE, DIRT, GRASS_BLOCK, OAK_PLANKS, TNT, RED_BED, BLUE_BED, WHITE_BED, DIAMOND_SWORD, IRON_HELMET
}
