/*
 * Holds one global debug switch, false until some code sets it.
 */
package com.welvinia.common.logging.bukkit.flags;

public class DebugFlags
{
    public static boolean active;
}
