// Stand-in for the Minecraft server's API (Bukkit/Spigot): not the real server.
package org.spigotmc;

/** Adds up the time spent between startTiming and stopTiming, into its parent too. */
public class CustomTimingsHandler {

    private final CustomTimingsHandler parent;
    private long start;
    private long totalNanos;

    public CustomTimingsHandler(String name, CustomTimingsHandler parent) {
        this.parent = parent;
    }

    public void startTiming() {
        start = System.nanoTime();
    }

    public void stopTiming() {
        long elapsed = System.nanoTime() - start;
        for (CustomTimingsHandler handler = this; handler != null; handler = handler.parent) {
            handler.totalNanos += elapsed;
        }
    }
}
