// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/** Paper's death event, which can be cancelled. The drops are taken from the inventory before it. */
public class PlayerDeathEvent extends Event {
    private final Player player;
    private final List<ItemStack> drops;
    private boolean keepInventory;
    private String deathMessage;

    public PlayerDeathEvent(Player player, List<ItemStack> drops, String deathMessage) {
        this.player = player;
        this.drops = drops;
        this.deathMessage = deathMessage;
    }

    public Player getEntity() {
        return player;
    }

    public List<ItemStack> getDrops() {
        return drops;
    }

    public boolean getKeepInventory() {
        return keepInventory;
    }

    public void setKeepInventory(boolean keepInventory) {
        this.keepInventory = keepInventory;
    }

    /** Experience is not held by the stand-in, so there is no level to keep. */
    public void setKeepLevel(boolean keepLevel) {
    }

    public String getDeathMessage() {
        return deathMessage;
    }

    public void setDeathMessage(String deathMessage) {
        this.deathMessage = deathMessage;
    }
}
