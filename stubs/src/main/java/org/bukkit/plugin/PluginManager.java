// Stand-in for the Minecraft server's API (Bukkit/Spigot): not the real server.
// The host's part too: it keeps the registrations and fires events to them.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {

    private record Registration(Class<? extends Event> event, Listener listener, EventPriority priority,
            EventExecutor executor, Plugin plugin) {
    }

    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority,
            EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
        registrations.add(new Registration(event, listener, priority, executor, plugin));
    }

    /** Runs the executors registered for the event's class or a supertype of it, lowest priority first. */
    public void callEvent(Event event) {
        List<Registration> matching = new ArrayList<>();
        for (Registration registration : registrations) {
            if (registration.event().isInstance(event)) {
                matching.add(registration);
            }
        }
        matching.sort(Comparator.comparing(Registration::priority));
        for (Registration registration : matching) {
            try {
                registration.executor().execute(registration.listener(), event);
            } catch (EventException e) {
                registration.plugin().getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName(), e);
            }
        }
    }

    public void unregisterAll(Listener listener) {
        registrations.removeIf(registration -> registration.listener() == listener);
    }
}
