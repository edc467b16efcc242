package com.welvinia.common.logging.bukkit.sound;

import org.bukkit.Sound;

public class Sounds
{
    // The sound of that name, or null where the server has none
    public static Sound fromName( String name )
    {
        try
        {
            return Sound.valueOf( name );
        }
        catch ( IllegalArgumentException e )
        {
            return null;
        }
    }
}
