// Stand-in for Bukkit's EquipmentSlot enum: the two hands.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, OFF_HAND }
