// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit.inventory;

import java.util.Arrays;

/** Slots 0 to 35 hold items and 36 to 39 the armor; the contents are all forty. */
public class PlayerInventory {
    private final ItemStack[] contents = new ItemStack[40];

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setArmorContents(ItemStack[] armor) {
        System.arraycopy(armor, 0, contents, 36, 4);
    }

    public void clear() {
        Arrays.fill(contents, null);
    }

    /** Puts the stack in the first empty item slot, if there is one. */
    public void addItem(ItemStack item) {
        put(item, 0, 36);
    }

    /** Puts the piece in the first empty armor slot, if there is one. */
    public void wear(ItemStack item) {
        put(item, 36, 40);
    }

    private void put(ItemStack item, int from, int to) {
        int slot = Arrays.asList(contents).subList(from, to).indexOf(null);
        if (slot >= 0) contents[from + slot] = item;
    }

    @Override
    public String toString() {
        return Arrays.stream(contents, 0, 36).filter(i -> i != null).toList() + " armor " + Arrays.toString(Arrays.copyOfRange(contents, 36, 40));
    }
}
