// Stand-in for the Minecraft server's API (Bukkit/Spigot): not the real server.
// The host's part too: one scheduler thread runs the delayed tasks, 50 ms a tick.
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "Server scheduler");
        thread.setDaemon(true);
        return thread;
    });

    /** Runs this task once after the delay, in server ticks. */
    public void runTaskLater(Plugin plugin, long delay) {
        scheduler.schedule(this, delay * 50, TimeUnit.MILLISECONDS);
    }
}
