// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
    private final ItemStack[] contents = new ItemStack[36];
    private ItemStack[] armor = new ItemStack[4];

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public void setArmorContents(ItemStack[] armor) {
        this.armor = armor.clone();
    }

    public void clear() {
        Arrays.fill(contents, null);
    }

    /** Puts the stack in the first empty slot, if there is one. */
    public void addItem(ItemStack item) {
        int slot = Arrays.asList(contents).indexOf(null);
        if (slot >= 0) contents[slot] = item;
    }

    @Override
    public String toString() {
        return Arrays.stream(contents).filter(i -> i != null).toList() + " armor " + Arrays.toString(armor);
    }
}
