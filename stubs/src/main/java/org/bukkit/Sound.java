// Stand-in for Bukkit 1.20's Sound enum.
package org.bukkit;

public enum Sound { ENTITY_VILLAGER_NO, ENTITY_PLAYER_LEVELUP, ENTITY_EXPERIENCE_ORB_PICKUP, UI_BUTTON_CLICK }
