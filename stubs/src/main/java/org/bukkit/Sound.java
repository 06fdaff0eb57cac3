// Stand-in for Bukkit 1.20's Sound enum: the sounds the plugin's config names.
package org.bukkit;

public enum Sound { ENTITY_VILLAGER_NO, ENTITY_PLAYER_LEVELUP, ENTITY_EXPERIENCE_ORB_PICKUP, UI_BUTTON_CLICK }
