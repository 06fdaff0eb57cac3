// Stand-in for Bukkit's GameMode enum.
package org.bukkit;

public enum GameMode { CREATIVE, SURVIVAL }
