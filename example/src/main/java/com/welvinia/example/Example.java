/*
 * Runs a small demo of the library against the stub server. It writes a config.yml with a welcome
 * text and a join priority into a temporary folder, then builds a plugin and a Messages config on
 * that folder. JoinListener is registered with the priorities that Messages read from the file.
 * Firing a JoinEvent runs onJoin, which colours the name by permission and sends the welcome text.
 * The demo then calls sendNewsItems and sleeps for a second before the closing log line.
 */
package com.welvinia.example;

import java.io.File;
import java.nio.file.Files;

import com.welvinia.common.logging.bukkit.config.MessageConfig;
import com.welvinia.logging.LogSettings;
import com.welvinia.logging.events.EventRegistrar;
import com.welvinia.logging.events.PriorityKey;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.entity.PrintingPlayer;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The server's part with the stand-in from stubs/, a plug-in's part with the library.
 */
public class Example {

    static class JoinEvent extends Event {
        final Player player;

        JoinEvent(Player player) {
            this.player = player;
        }
    }

    static class Messages extends MessageConfig {
        Messages(JavaPlugin plugin) {
            super(plugin, plugin.getConfig());
        }

        @Override
        protected void loadConfig(FileConfiguration config) {
            // valueOf is case-sensitive and throws IllegalArgumentException on an unknown name. A
            // missing key falls back to NORMAL, and the file written by main gives join=HIGH.
            put("join", EventPriority.valueOf(config.getString("priorities.join", "NORMAL")));
        }
    }

    static class JoinListener implements Listener {
        private final Messages messages;

        JoinListener(Messages messages) {
            this.messages = messages;
        }

        @EventHandler
        @PriorityKey(key = "join")
        public void onJoin(JoinEvent event) {
            // The player holds example.vip, so getColor gives the holders' colour, AQUA by
            // default. With "%" replaced, '&7Welcome, %&7!' becomes §7Welcome, §bSteve§7!.
            String name = messages.getColor(event.player, "example.vip") + "Steve";
            messages.sendMessage(event.player, "welcome", "%" + name);
        }
    }

    public static void main(String[] args) throws Exception {
        File folder = Files.createTempDirectory("example-plugin").toFile();
        // The file must be written before Messages is built, because JavaPlugin reads config.yml
        // on its first getConfig call.
        Files.writeString(new File(folder, "config.yml").toPath(),
                "welcome: '&7Welcome, %&7!'\npriorities:\n  join: HIGH\n");
        JavaPlugin plugin = new JavaPlugin("Example", "1.0", folder);
        Messages messages = new Messages(plugin);
        System.out.println("Priorities from config.yml: " + messages.getAll());
        EventRegistrar.registerListener(new JoinListener(messages), plugin, messages.getAll());

        PrintingPlayer player = new PrintingPlayer("Steve", "example.vip") {
            @Override
            public void sendMessage(String[] news) {
                System.out.println("[to Steve] " + news.length + " news items, 10 ticks later");
                super.sendMessage(news);
            }
        };
        Bukkit.getPluginManager().callEvent(new JoinEvent(player));
        messages.sendNewsItems(player, 10);
        Thread.sleep(1000);
        LogSettings.logger.info("Example done");
    }
}
