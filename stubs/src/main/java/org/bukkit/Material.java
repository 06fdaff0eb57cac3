// Stand-in for Bukkit's Material enum: a few items and the ones the plugin names.
package org.bukkit;

public enum Material {
    AIR, STONE, GOLD_INGOT, DIAMOND, BEDROCK, EXPERIENCE_BOTTLE,
    GRAY_STAINED_GLASS_PANE, LIGHT_GRAY_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, LIME_CONCRETE
}
