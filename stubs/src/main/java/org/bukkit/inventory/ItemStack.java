// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit.inventory;

import org.bukkit.Material;

public record ItemStack(Material type, int amount) {

    public Material getType() {
        return type;
    }

    @Override
    public String toString() {
        return type + " x" + amount;
    }
}
