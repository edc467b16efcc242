/*
 * Checks that EventRegistrar registers a listener's handler methods with the stub plugin manager
 * and orders them by priority. A priority taken from the given map replaces the annotation's. A
 * handler with the wrong signature is reported as SEVERE, unregister removes every handler, and
 * findEventTypes lists the event type of each fitting method.
 */
package com.welvinia.logging.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EventRegistrarTest {

    static class PingEvent extends Event {
    }

    static class OtherEvent extends Event {
    }

    /**
     * Combines two PingEvent handlers at different priorities, one of them keyed, with an
     * OtherEvent handler, a two-parameter handler and an unannotated helper.
     */
    static class PingListener implements Listener {
        final List<String> calls = new ArrayList<>();

        @EventHandler(priority = EventPriority.HIGH)
        public void high(PingEvent event) {
            calls.add("high");
        }

        /**
         * The map given in the test assigns "ping" to LOWEST, which replaces HIGHEST, so this
         * handler runs first.
         */
        @EventHandler(priority = EventPriority.HIGHEST)
        @PriorityKey(key = "ping")
        public void configured(PingEvent event) {
            calls.add("configured");
        }

        @EventHandler
        public void other(OtherEvent event) {
            calls.add("other");
        }

        /**
         * A second parameter stops this method from being registered and produces one SEVERE log
         * record, while registerListener still returns true.
         */
        @EventHandler
        public void wrong(PingEvent event, String extra) {
            calls.add("wrong");
        }

        public void helper(String text) {
        }
    }

    @Test
    void registersHandlersAtConfiguredPrioritiesAndUnregisters(@TempDir Path folder) {
        JavaPlugin plugin = new JavaPlugin("Test", "1.0", folder.toFile());
        List<LogRecord> severe = new ArrayList<>();
        Logger log = plugin.getLogger();
        // Collects only the SEVERE records sent to the plugin's logger.
        Handler capture = new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (record.getLevel() == Level.SEVERE) {
                    severe.add(record);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        log.addHandler(capture);
        PingListener listener = new PingListener();

        assertTrue(EventRegistrar.registerListener(listener, plugin, Map.of("ping", EventPriority.LOWEST)));
        Bukkit.getPluginManager().callEvent(new PingEvent());
        // The order "configured" before "high" follows from LOWEST sorting ahead of HIGH. Neither
        // the two-parameter handler nor the OtherEvent handler runs.
        assertEquals(List.of("configured", "high"), listener.calls);
        assertEquals(1, severe.size());
        // The record's message names the rejected method.
        assertTrue(severe.get(0).getMessage().contains("wrong("), severe.get(0).getMessage());

        EventRegistrar.unregister(listener);
        Bukkit.getPluginManager().callEvent(new PingEvent());
        // After unregister, neither event reaches the listener, so the calls stay unchanged.
        Bukkit.getPluginManager().callEvent(new OtherEvent());
        assertEquals(List.of("configured", "high"), listener.calls);
        // Logger.getLogger returns the same logger for the same name, so the handler is removed to
        // keep it out of later tests.
        log.removeHandler(capture);

        // A null plugin or a null listener throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> EventRegistrar.registerListener(listener, null, Map.of()));
        assertThrows(IllegalArgumentException.class, () -> EventRegistrar.registerListener(null, plugin, Map.of()));
    }

    @Test
    void findsTheEventTypesOfDeclaredMethods() {
        List<Class<?>> types = EventRegistrar.findEventTypes(PingListener.class);
        // The String-only helper is left out, while the other four methods each add their event
        // type with duplicates kept. That gives four entries but only two distinct types.
        assertEquals(4, types.size());
        assertEquals(Set.of(PingEvent.class, OtherEvent.class), new HashSet<>(types));
    }
}
