// Stand-in for Bukkit's Item entity (an item lying in the world).
package org.bukkit.entity;

public interface Item extends Entity {
}
