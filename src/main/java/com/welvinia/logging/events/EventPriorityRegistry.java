/*
 * Declares a keyed store of Bukkit event priorities whose put and remove each return a map.
 */
package com.welvinia.logging.events;

import java.util.Map;

import org.bukkit.event.EventPriority;

public interface EventPriorityRegistry {

  public Map<String, EventPriority> getAll();

  public Map<String, EventPriority> put(String key, EventPriority priority);

  public Map<String, EventPriority> remove(String key);

}
