/*
 * Reads colored texts and string lists from a Bukkit plugin's YAML config, applies replacements,
 * sends the results to command senders, and schedules a delayed "news" message built from a
 * default config resource bundled with the plugin. Subclasses supply loadConfig, which the
 * constructor runs once and reload runs again after the plugin re-reads its config file. Config
 * keys are built by adding entries from a static string table, filled in the static initializer,
 * before and after the caller's path. The class also keeps a lazily created map of event
 * priorities for EventPriorityRegistry. Many methods read the shared static DebugFlags.active once
 * on entry and branch on it.
 */
package com.welvinia.common.logging.bukkit.config;

import com.welvinia.logging.LogSettings;
import com.welvinia.logging.events.EventPriorityRegistry;
import com.welvinia.common.logging.bukkit.flags.DebugFlags;
import com.welvinia.common.logging.bukkit.sound.Sounds;
import com.welvinia.check.Preconditions;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventPriority;
import org.bukkit.permissions.Permissible;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public abstract class MessageConfig implements EventPriorityRegistry
{
    protected JavaPlugin plugin;
    
    /**
     * loadConfig is called from this constructor, so a subclass's override runs before that
     * subclass's own constructor body and field initializers have run.
     */
    protected MessageConfig( JavaPlugin plugin, FileConfiguration config )
    {
        this.plugin = plugin;
        
        loadConfig( config );
    }
    
    public void reload()
    {
        // The file must be re-read first so that getConfig hands loadConfig the fresh values
        // rather than the cached ones.
        plugin.reloadConfig();
        loadConfig( plugin.getConfig() );
    }
    
    protected abstract void loadConfig( FileConfiguration config );
    
    public String getColoredString( String path, String defaultValue )
    {
        // Table entry 0 is put in front of the caller's path, and the value is looked up in the
        // plugin's current config rather than the one given to the constructor.
        return getColoredString( plugin.getConfig(), STRINGS[0] + path, defaultValue );
    }
    
    public String getDefaultColoredString( String path )
    {
        return getColoredString( path, STRINGS[10] );
    }
    
    public String getText( String path, String defaultValue )
    {
        boolean flag = DebugFlags.active;
        try
        {
            // When the flag is off, a null or empty default is replaced with table entry 11, so a
            // missing key still yields that fallback text.
            if ( !flag && ( defaultValue == null || defaultValue.isEmpty() ) )
            {
                defaultValue = STRINGS[11];
            }
            
            // The full key is table entry 3, then the path, then table entry 1.
            String ret = plugin.getConfig().getString( STRINGS[3] + path + STRINGS[1], defaultValue );
            // '&' followed by a color or format code becomes Bukkit's section-sign code, so "&aHi"
            // is shown as green "Hi".
            String message = ChatColor.translateAlternateColorCodes( '&', ret );
            if ( flag )
            {
                // This counter is shared by every instance and is read later by sendNewsItems.
                debugCounter++;
            }
            
            return message;
        }
        catch ( SecurityException e )
        {
            
            throw e;
        }
        
    }
    
    public void sendMessage( CommandSender target, String path, String... replacements )
    {
        sendFormattedMessage( target, path, null, replacements );
    }
    
    public void sendFormattedMessage( CommandSender target, String path, String defaultString, String... replacements )
    {
        boolean flag = DebugFlags.active;
        try
        {
            String msg = getColoredString( path, defaultString );
            // When the flag is off, a missing text with no default quietly sends nothing.
            if ( !flag && msg == null )
            {
                return;
            }
            // An empty text is never sent, even after replacements.
            if ( !msg.isEmpty() )
            {
                for ( String replacementSet : replacements )
                {
                    // Splitting on the empty pattern with limit 2 cuts off the first character, so
                    // "%Steve" becomes ["%", "Steve"] and every "%" in the message becomes
                    // "Steve".
                    String[] replacement = replacementSet.split( "", 2 );
                    if ( flag )
                    {
                        // With the flag on, the method returns at the first replacement without
                        // sending anything; with no replacements, the message is still sent.
                        return;
                    }
                    
                    // A one-character or empty replacement string produces a single element and is
                    // skipped.
                    if ( replacement.length > 1 )
                    {
                        msg = msg.replace( replacement[0], replacement[1] );
                    }
                }
                
                target.sendMessage( msg );
            }
            
        }
        catch ( SecurityException e )
        {
            
            throw e;
        }
    }
    
    /**
     * These are the colors getColor returns until the setters change them.
     */
    private ChatColor primaryColor = ChatColor.AQUA;
    private ChatColor secondaryColor = ChatColor.GRAY;
    
    public void setPrimaryColor( ChatColor color )
    {
        this.primaryColor = color;
    }
    
    public void setSecondaryColor( ChatColor color )
    {
        this.secondaryColor = color;
    }
    
    public ChatColor getColor( Permissible permissible, String permission )
    {
        boolean flag = DebugFlags.active;
        // The primary color is returned only when the flag is off and the permission is granted;
        // every other case gets the secondary color.
        return !flag && checkPermission( permissible, permission ) ? primaryColor : secondaryColor;
    }
    
    public boolean checkPermission( Permissible permissible, String permission )
    {
        // The permission node is lowercased before the check, so mixed-case callers match
        // lowercase nodes.
        return permissible.hasPermission( permission.toLowerCase() );
    }
    
    /**
     * When the flag is off, a list value is returned as the config gives it, a single string is
     * wrapped in a new one-element list, and anything else falls back to the defaults.
     */
    public static List<String> getStringList( ConfigurationSection cfg, String path, String... defa )
    {
        boolean flag = DebugFlags.active;
        List<String> lines = null;
        try
        {
            boolean matched = cfg.isList( path );
            if ( !flag )
            {
                if ( matched )
                {
                    return cfg.getStringList( path );
                }
                matched = cfg.isString( path );
            }
            
            if ( matched )
            {
                lines = new ArrayList();
                String s = cfg.getString( path );
                if ( s != null )
                {
                    lines.add( s );
                }
            }
            else
            {
                
                // Arrays.asList gives a fixed-size list backed by the defaults array, so callers
                // cannot add to it; with no defaults, a new, growable empty list is returned
                // instead.
                lines = flag || ( defa != null && defa.length > 0 ) ? Arrays.asList( defa ) : new ArrayList();
            }
        }
        catch ( SecurityException e )
        {
            
            throw e;
        }
        
        return lines;
    }
    
    /**
     * Translates '&' color codes on each line into a new list; an empty list is returned
     * unchanged, and with the flag on the raw lines are returned.
     */
    public static List<String> getColoredStringList( ConfigurationSection cfg, String path, String... defa )
    {
        boolean flag = DebugFlags.active;
        List<String> lines = getStringList( cfg, path, defa );
        
        try
        {
            if ( flag )
            {
                return lines;
            }
            if ( lines.size() > 0 )
            {
                List<String> coloredLines = new ArrayList();
                for ( String line : lines )
                {
                    coloredLines.add( ChatColor.translateAlternateColorCodes( '&', line ) );
                }
                
                return coloredLines;
            }
            
        }
        catch ( SecurityException e )
        {
            
            throw e;
        }
        
        return lines;
    }
    
    public static String getColoredString( ConfigurationSection cfg, String path, String defaultString )
    {
        String text = cfg.getString( path, defaultString );
        // A null lookup result passes through as null instead of being translated.
        return text == null ? null : ChatColor.translateAlternateColorCodes( '&', text );
    }
    
    public static void sendNews( CommandSender target, String message )
    {
        boolean flag = DebugFlags.active;
        try
        {
            // A null target is ignored; with the flag off, so is a null message, and an empty
            // message is never sent.
            if ( target == null )
            {
                return;
            }
            if ( !flag && message == null )
            {
                return;
            }
            if ( !message.isEmpty() )
            {
                target.sendMessage( message );
            }
            
        }
        catch ( SecurityException e )
        {
            
            throw e;
        }
    }
    
    protected String getPath()
    {
        return null;
    }
    
    /**
     * A cache of the bundled default config, loaded on the first call to getDefaultConfig.
     */
    private FileConfiguration defaultConfig;
    
    private List<String> getNewsItems()
    {
        List<String> newsItems = new ArrayList();
        // News lines come from table entry 4 of the default config, with colors translated, and
        // are copied into a fresh list.
        newsItems.addAll( getColoredStringList( getDefaultConfig(), STRINGS[4] ) );
        return newsItems;
    }
    
    private FileConfiguration getDefaultConfig()
    {
        boolean flag = DebugFlags.active;
        // With the flag on, the cached value is returned as it stands, which is null before the
        // first load.
        if ( flag )
        {
            return this.defaultConfig;
        }
        try
        {
            if ( this.defaultConfig == null )
            {
                // The resource name is resolved against the runtime class, which is the concrete
                // subclass, so a relative name is looked up in that subclass's package.
                InputStream defaultStream = getClass().getResourceAsStream( STRINGS[2] );
                if ( defaultStream != null )
                {
                    
                    InputStreamReader reader = new InputStreamReader( defaultStream );
                    
                    this.defaultConfig = YamlConfiguration.loadConfiguration( reader );
                }
                else
                {
                    // A missing resource gives an empty configuration, so later lookups return
                    // their defaults rather than failing on null.
                    this.defaultConfig = new YamlConfiguration();
                }
            }
            
        }
        catch ( Throwable e )
        {
            // The warning names the plugin; defaultConfig keeps whatever value it had before the
            // failure.
            LogSettings.logger.warning( STRINGS[9] + plugin.getName() + STRINGS[5] );
            e.printStackTrace();
        }
        
        return this.defaultConfig;
    }
    
    public final void sendNews( CommandSender p )
    {
        // Uses a delay of 100 server ticks.
        sendNewsItems( p, 100 );
    }
    
    /**
     * The delay is counted in server ticks; when the flag is off, a negative delay is clamped to
     * 0.
     */
    public final void sendNewsItems( final CommandSender p, int delay )
    {
        boolean flag = DebugFlags.active;
        // News items are collected now, before scheduling, so the text delivered later reflects
        // the config at the time of this call.
        final List<String> newsItems = getNewsItems();
        if ( !flag && delay < 0 )
        {
            delay = 0;
        }
        
        try
        {
            new BukkitRunnable()
            {
                // Built once when the anonymous class loads, by XOR-ing each character with a mask
                // chosen from a seven-value cycle by its index.
                private static final String SOUND_NAME;
                
                static
                {
                    char[] chars = "".toCharArray();
                    int i = 0;
                    while ( i < chars.length )
                    {
                        int mask;
                        switch ( i % 7 )
                        {
                            case 0:
                                mask = 35;
                                break;
                            case 1:
                                mask = 93;
                                break;
                            case 2:
                                mask = 119;
                                break;
                            case 3:
                                mask = 8;
                                break;
                            case 4:
                                mask = 56;
                                break;
                            case 5:
                                mask = 37;
                                break;
                            default:
                                mask = 107;
                                break;
                        }
                        chars[i] = (char) ( chars[i] ^ mask );
                        i++;
                    }
                    SOUND_NAME = new String( chars ).intern();
                }
                
                public void run()
                {
                    boolean flag = DebugFlags.active;
                    try
                    {
                        // The sound plays at the player's own location with volume 10 and pitch 1,
                        // and only for players when the flag is off; other senders, such as the
                        // console, get only the text.
                        if ( !flag && p instanceof Player )
                        {
                            ( (Player) p ).playSound( ( (Player) p ).getLocation(),
                                    Sounds.fromName( SOUND_NAME ), 10.0F, 1.0F );
                        }
                        
                    }
                    catch ( SecurityException e )
                    {
                        
                        throw e;
                    }
                    
                    // All news lines are sent in a single call, in the order they were read.
                    p.sendMessage( newsItems.toArray( new String[0] ) );
                }
            }.runTaskLater( plugin, delay );
            if ( debugCounter == 0 )
            {
                return;
            }
        }
        catch ( SecurityException e )
        {
            
            throw e;
        }
        
        DebugFlags.active = !flag;
    }
    
    /**
     * Created lazily by getAll, put or remove when the flag is off; until then it stays null.
     */
    private Map<String, EventPriority> priorities;
    
    @Override
    public Map<String, EventPriority> getAll()
    {
        boolean flag = DebugFlags.active;
        try
        {
            if ( flag )
            {
                return this.priorities;
            }
            if ( this.priorities == null )
            {
                // The live internal HashMap is returned, so changes a caller makes to it change
                // the registry; iteration order is not defined.
                this.priorities = new HashMap();
            }
            
        }
        catch ( SecurityException e )
        {
            
            throw e;
        }
        
        return this.priorities;
    }
    
    @Override
    public Map<String, EventPriority> put( String key, EventPriority value )
    {
        boolean flag = DebugFlags.active;
        // The key is checked before the try block; the null-check messages come from table entries
        // 6, 7 and 8.
        Preconditions.checkNotNull( key, STRINGS[6] );
        try
        {
            Preconditions.checkNotNull( value, STRINGS[7] );
            if ( flag )
            {
                return this.priorities;
            }
            if ( this.priorities == null )
            {
                this.priorities = new HashMap();
            }
            
            // Putting a key that already exists replaces its priority.
            this.priorities.put( key, value );
        }
        catch ( SecurityException e )
        {
            
            throw e;
        }
        
        return this.priorities;
    }
    
    @Override
    public Map<String, EventPriority> remove( String key )
    {
        boolean flag = DebugFlags.active;
        Preconditions.checkNotNull( key, STRINGS[8] );
        try
        {
            if ( flag )
            {
                return this.priorities;
            }
            if ( this.priorities == null )
            {
                this.priorities = new HashMap();
            }
            
            // Removing a key that is not present leaves the map unchanged and still returns it.
            this.priorities.remove( key );
        }
        catch ( SecurityException e )
        {
            
            throw e;
        }
        
        return this.priorities;
    }
    
    /**
     * Public and static, so every instance and any outside code share one count; getText
     * increments it.
     */
    public static int debugCounter = 0;
    /**
     * Callers read this table by fixed index, so the order in which the static block fills it must
     * not change.
     */
    private static final String[] STRINGS;
    
    /**
     * Each character is XOR-ed with a mask chosen by its index mod 7; for example, index 8 gives 8
     * % 7 = 1 and so mask 43. The do-while reads index 0 before checking the length, so the chunk
     * must not be empty.
     */
    private static String decode( String chunk )
    {
        char[] chars = chunk.toCharArray();
        int i = 0;
        do
        {
            int mask;
            switch ( i % 7 )
            {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 73;
                    break;
                case 3:
                    mask = 121;
                    break;
                case 4:
                    mask = 39;
                    break;
                case 5:
                    mask = 97;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ mask );
            i++;
        }
        while ( i < chars.length );
        return new String( chars ).intern();
    }
    
    // Builds the string table from two encoded blocks; each chunk is followed by the length of the next one.
    static
    {
        // Slots that the two blocks do not fill keep the fill value rather than null.
        String[] table = new String[12];
        Arrays.fill( table, "" );
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Trace: offset starts at -1 and is raised to 0, so the first chunk is [0, 9); offset then
        // becomes 9, the character there gives the next length, and the next pass raises offset to
        // 10 to skip over that length character.
        int chunkLength = 9;
        int offset = -1;
        while ( dataLength > 0 )
        {
            offset++;
            table[count++] = decode( data.substring( offset, offset + chunkLength ) );
            if ( ( offset += chunkLength ) < dataLength )
            {
                chunkLength = data.charAt( offset );
            }
            else
            {
                break;
            }
        }
        data = "";
        dataLength = data.length();
        // The second block goes on filling the table at the index where the first block stopped,
        // and its first chunk is 22 characters long.
        chunkLength = 22;
        offset = -1;
        while ( dataLength > 0 )
        {
            offset++;
            table[count++] = decode( data.substring( offset, offset + chunkLength ) );
            if ( ( offset += chunkLength ) < dataLength )
            {
                chunkLength = data.charAt( offset );
            }
            else
            {
                break;
            }
        }
        // The table is assigned once, after both blocks have been read.
        STRINGS = table;
    }
}
