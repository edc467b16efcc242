/*
 * Tests MessageConfig through a small subclass built on a stub JavaPlugin, whose config.yml each
 * test writes into its own temporary folder. The tests cover colour translation, reloading,
 * sending with placeholder replacement, colours chosen by permission, the static list and string
 * readers, news delivery and the priority map.
 */
package com.welvinia.common.logging.bukkit.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.PrintingPlayer;
import org.bukkit.event.EventPriority;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MessageConfigTest {

    static class Messages extends MessageConfig {
        /**
         * Holds the configuration last passed to loadConfig, so a test can see which one a reload
         * handed over.
         */
        FileConfiguration loaded;

        Messages(JavaPlugin plugin) {
            super(plugin, plugin.getConfig());
        }

        @Override
        protected void loadConfig(FileConfiguration config) {
            loaded = config;
        }
    }

    @TempDir
    Path folder;

    /**
     * Writes the file first, then builds a new plugin, so every call reads its own fresh
     * config.yml.
     */
    private Messages messages(String yaml) throws IOException {
        Files.writeString(folder.resolve("config.yml"), yaml);
        return new Messages(new JavaPlugin("Test", "1.0", folder.toFile()));
    }

    @Test
    void readsColouredTextsAndReloads() throws IOException {
        Messages messages = messages("greeting: '&bHello'\nnested:\n  text: '&7Hi'\n");
        // '&b' turns into the section-sign code §b, and the fallback "other" goes unused because
        // the key exists.
        assertEquals("\u00a7bHello", messages.getColoredString("greeting", "other"));
        // The dotted path walks into the nested map.
        assertEquals("\u00a77Hi", messages.getText("nested.text", null));
        assertEquals("default", messages.getColoredString("missing", "default"));
        // A missing key gives the empty string here, not null.
        assertEquals("", messages.getDefaultColoredString("missing"));
        Files.writeString(folder.resolve("config.yml"), "greeting: changed\n");
        // reload re-reads the rewritten file, after which the old coloured greeting is gone.
        messages.reload();
        assertEquals("changed", messages.getColoredString("greeting", null));
        // loaded holds the new file's configuration, which shows that reload calls loadConfig
        // again.
        assertEquals("changed", messages.loaded.getString("greeting"));
    }

    @Test
    void sendsMessagesWithReplacements() throws IOException {
        Messages messages = messages("welcome: '&bHi %, you have # coins'\nempty: ''\n");
        PrintingPlayer player = new PrintingPlayer("Steve");
        // The first character of each replacement is the placeholder and the rest is its value. So
        // "%Steve" and "#5" turn the text into "§bHi Steve, you have 5 coins".
        messages.sendMessage(player, "welcome", "%Steve", "#5");
        // The missing key here and the empty text on the next line send nothing, which is why only
        // two messages arrive.
        messages.sendMessage(player, "missing");
        messages.sendMessage(player, "empty");
        // When the key is missing, the given text is coloured and sent instead.
        messages.sendFormattedMessage(player, "missing", "&7default");
        assertEquals(List.of("\u00a7bHi Steve, you have 5 coins", "\u00a77default"), player.received);
    }

    @Test
    void picksTheColourByPermission() throws IOException {
        Messages messages = messages("");
        PrintingPlayer admin = new PrintingPlayer("Admin", "test.admin");
        PrintingPlayer guest = new PrintingPlayer("Guest");
        // The player holds test.admin in lower case, and PrintingPlayer matches exactly, yet
        // getColor still finds it for "Test.Admin".
        assertEquals(ChatColor.AQUA, messages.getColor(admin, "Test.Admin"));
        assertEquals(ChatColor.GRAY, messages.getColor(guest, "test.admin"));
        // After the swap, holders get the primary colour GRAY and everyone else gets AQUA.
        messages.setPrimaryColor(ChatColor.GRAY);
        messages.setSecondaryColor(ChatColor.AQUA);
        assertEquals(ChatColor.GRAY, messages.getColor(admin, "test.admin"));
        assertEquals(ChatColor.AQUA, messages.getColor(guest, "test.admin"));
    }

    @Test
    void readsListsOrStringsFromAnySection() {
        // The static readers work on any FileConfiguration, here one parsed from a string with no
        // plugin at all.
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(new StringReader("list: ['&ba', b]\none: '&7c'\n"));
        assertEquals(List.of("\u00a7ba", "b"), MessageConfig.getColoredStringList(cfg, "list"));
        // A single string is read as a one-item list, and getStringList leaves it uncoloured.
        assertEquals(List.of("&7c"), MessageConfig.getStringList(cfg, "one"));
        // The varargs become the result only when the path is missing; with none given, the result
        // is an empty list.
        assertEquals(List.of("x", "y"), MessageConfig.getStringList(cfg, "missing", "x", "y"));
        assertEquals(List.of(), MessageConfig.getStringList(cfg, "missing"));
        assertEquals("\u00a77c", MessageConfig.getColoredString(cfg, "one", null));
        // The default is coloured too, while a null default stays null.
        assertEquals("\u00a7bd", MessageConfig.getColoredString(cfg, "missing", "&bd"));
        assertNull(MessageConfig.getColoredString(cfg, "missing", null));
    }

    @Test
    void sendsNews() throws Exception {
        PrintingPlayer player = new PrintingPlayer("Steve");
        // Empty text sends nothing, and a null player is passed over without throwing.
        MessageConfig.sendNews(player, "news");
        MessageConfig.sendNews(player, "");
        MessageConfig.sendNews(null, "news");
        assertEquals(List.of("news"), player.received);

        // The latch lets the test wait up to five seconds, since the array send may arrive on
        // another thread.
        CountDownLatch delivered = new CountDownLatch(1);
        PrintingPlayer reader = new PrintingPlayer("Alex") {
            @Override
            public void sendMessage(String[] messages) {
                super.sendMessage(messages);
                delivered.countDown();
            }
        };
        // The delivery still makes one array send even when it carries no items.
        messages("").sendNewsItems(reader, -1);
        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        // the bundled default config's resource name and key are hidden strings, now empty: no items
        assertEquals(List.of(), reader.received);
    }

    @Test
    void keepsConfiguredPriorities() throws IOException {
        Messages messages = messages("");
        // put and remove edit the map that getAll returns, and removing "quit" leaves only "join".
        messages.put("join", EventPriority.HIGH);
        messages.put("quit", EventPriority.LOW);
        messages.remove("quit");
        assertEquals(Map.of("join", EventPriority.HIGH), messages.getAll());
        // A null key, a null priority or removing with a null key each throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> messages.put(null, EventPriority.HIGH));
        assertThrows(IllegalArgumentException.class, () -> messages.put("join", null));
        assertThrows(IllegalArgumentException.class, () -> messages.remove(null));
    }
}
