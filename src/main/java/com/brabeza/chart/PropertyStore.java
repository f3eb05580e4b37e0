/*
 * Serves application settings from a java.util.Properties table that is loaded from a file on the
 * first lookup. getSetting checks the key against a fixed set of known keys, loads the file once,
 * fills in a per-key default for any key the file lacks, and returns the value; any exception on
 * that path is logged and becomes "". getConfigPath builds the file path from a name read from a
 * system property, a space-stripping step and a base directory from another system property. If
 * the target file is absent, a file at another location is renamed onto it before loading. The
 * string constants come from a table built during static initialisation by an XOR pass over each
 * character.
 */
package com.brabeza.chart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class PropertyStore
{
    /**
     * Table of constants that the rest of the class reads by index. It must stay declared above
     * keys and the other static fields, because they read entries from it during the same static
     * initialisation.
     */
    private static final String[] strings = {
        fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")),
        fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")),
        fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")),
        fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")),
        fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")),
        fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")),
        fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")),
        fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")),
        fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")),
        fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")),
        fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")),
        fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")),
        fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")),
        fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars(""))
    };

    /**
     * Created by loadSetting on the first lookup and shared by every caller. Null means no load
     * has been attempted yet.
     */
    private static Properties settings = null;
    private static boolean loaded      = false;

    /**
     * getConfigPath appends suffix to the config name. The name prefix + suffix is the fallback
     * file it checks for under the alternate directory.
     */
    private static String prefix = fromKeyedChars(toKeyedChars(""));
    private static String suffix = fromKeyedChars(toKeyedChars(""));

    public static final String separator = File.separator;

    /**
     * Four of the known keys, exposed publicly. Each one also appears in the isKnownKey chain.
     */
    public static final String[] keys = {
        strings[52], strings[12], strings[30], strings[26]
    };

    /**
     * These three localized values are also returned by defaultFor as the defaults for three of
     * the keys.
     */
    public static final String productName    = AppConstants.localize( fromKeyedChars(toKeyedChars("")) );
    public static final String productVersion = AppConstants.localize( fromKeyedChars(toKeyedChars("")) );
    public static final String productVendor  = AppConstants.localize( fromKeyedChars(toKeyedChars("")) );
    /**
     * The text "0", used as the default for one key.
     */
    public static final String zero           = Integer.toString( 0 );

    private static final Vector<Handler> pending         = new Vector<Handler>();
    private static final Map<String, Vector<Handler>> cache = new HashMap<String, Vector<Handler>>();
    public static int count = 0;

    /**
     * Public entry point that wraps loadSetting so callers never see an exception. An unknown key,
     * or any other failure that loadSetting lets through, is logged together with the key and
     * returns "".
     */
    public static String getSetting( String key )
    {
        try
        {
            return loadSetting( key );
        }
        catch ( Exception e )
        {
            // The log line joins a localized message, a separator entry and the offending key.
            Log.error( AppConstants.localize( strings[8] ) + strings[7] + key );
            return "";
        }
    }

    /**
     * Order matters. Unknown keys are rejected first, so the table only ever gains known keys. The
     * file is loaded once, then missing keys get defaults. Example: on the first call with a known
     * key that is absent from the file, settings is created, loadFile runs, the key is missing,
     * storeDefault puts defaultFor(key) in the table, and that value is returned. A second call
     * finds the key present and skips both steps.
     */
    private static String loadSetting( String key ) throws Exception
    {
        if ( !isKnownKey( key ) )
        {
            // The exception message is the localized prefix followed by the key. getSetting
            // catches it and logs it.
            StringBuffer sb = new StringBuffer( AppConstants.localize( strings[6] ) );
            sb.append( key );
            throw new Exception( sb.toString() ); // invalid key
        }

        if ( settings == null )
        {
            // settings is assigned before the load is attempted. If loadFile throws an
            // IOException, the table stays empty but non-null, so later calls do not retry the
            // load and every key resolves to its default.
            settings = new Properties();

            // A missing or unreadable settings file is not treated as an error; its IOException is
            // dropped here.
            try
            {
                loadFile();
            }
            catch ( IOException ioe ) { }  // file may not exist yet
        }

        // The default goes only into the in-memory table, so the next lookup finds it. Nothing in
        // this class writes it back to the file.
        if ( !settings.containsKey( key ) )
            storeDefault( key );

        return settings.getProperty( key );
    }

    /**
     * A linear chain of equals tests against table entries 9 through 63. A null key throws
     * NullPointerException on the first test, and getSetting catches it. A new setting must be
     * added here, or loadSetting rejects it, and usually also gets a branch in defaultFor.
     */
    private static boolean isKnownKey( String key )
    {
        return key.equals( strings[18] ) ||
               key.equals( strings[21] ) ||
               key.equals( strings[13] ) ||
               key.equals( strings[54] ) ||
               key.equals( strings[10] ) ||
               key.equals( strings[56] ) ||
               key.equals( strings[41] ) ||
               key.equals( strings[17] ) ||
               key.equals( strings[33] ) ||
               key.equals( strings[51] ) ||
               key.equals( strings[14] ) ||
               key.equals( strings[32] ) ||
               key.equals( strings[44] ) ||
               key.equals( strings[48] ) ||
               key.equals( strings[16] ) ||
               key.equals( strings[24] ) ||
               key.equals( strings[62] ) ||
               key.equals( strings[49] ) ||
               key.equals( strings[34] ) ||
               key.equals( strings[27] ) ||
               key.equals( strings[63] ) ||
               key.equals( strings[47] ) ||
               key.equals( strings[52] ) ||
               key.equals( strings[12] ) ||
               key.equals( strings[30] ) ||
               key.equals( strings[26] ) ||
               key.equals( strings[61] ) ||
               key.equals( strings[40] ) ||
               key.equals( strings[36] ) ||
               key.equals( strings[37] ) ||
               key.equals( strings[42] ) ||
               key.equals( strings[29] ) ||
               key.equals( strings[60] ) ||
               key.equals( strings[38] ) ||
               key.equals( strings[22] ) ||
               key.equals( strings[23] ) ||
               key.equals( strings[20] ) ||
               key.equals( strings[50] ) ||
               key.equals( strings[46] ) ||
               key.equals( strings[11] ) ||
               key.equals( strings[28] ) ||
               key.equals( strings[9] ) ||
               key.equals( strings[25] ) ||
               key.equals( strings[43] ) ||
               key.equals( strings[31] ) ||
               key.equals( strings[45] ) ||
               key.equals( strings[59] ) ||
               key.equals( strings[57] ) ||
               key.equals( strings[35] ) ||
               key.equals( strings[55] ) ||
               key.equals( strings[15] ) ||
               key.equals( strings[39] ) ||
               key.equals( strings[58] ) ||
               key.equals( strings[53] ) ||
               key.equals( strings[19] );
    }

    /**
     * Picks a default through a chain of equality tests; the first match wins. Known keys that
     * have no branch here, and any other key, fall through to "". Values come from table entries
     * 64 through 81, the three product fields, or zero. Several keys share a value. Example: for
     * strings[22], every earlier test fails, the test at 196 matches, and strings[71] is returned.
     * This method is public and does not touch settings, so it can be called before any load.
     */
    public static String defaultFor( String key )
    {
        if ( key.equals( strings[10] ) ||
                key.equals( strings[44] ) )
            return "";

        if ( key.equals( strings[59] ) )
            return strings[76];

        if ( key.equals( strings[39] ) )
            return "";

        if ( key.equals( strings[54] ) )
            return zero;

        if ( key.equals( strings[41] ) )
            return strings[64];

        // Both this key and the one above default to entry 64. This one receives it passed through
        // Codec.encode, the other receives it unchanged.
        if ( key.equals( strings[56] ) )
            return (Codec.encode( strings[64] ));

        if ( key.equals( strings[48] ) ||
                key.equals( strings[34] ) ||
                key.equals( strings[58] ) ||
                key.equals( strings[53] ) )
            return "";

        if ( key.equals( strings[16] ) )
            return strings[65];

        if ( key.equals( strings[49] ) )
            return productVersion;

        if ( key.equals( strings[63] ) )
            return productVendor;

        if ( key.equals( strings[24] ) ||
                key.equals( strings[62] ) )
            return "";

        if ( key.equals( strings[47] ) )
            return productName;

        if ( key.equals( strings[38] ) )
            return strings[79];

        if ( key.equals( strings[22] ) )
            return strings[71];

        if ( key.equals( strings[23] ) )
            return strings[79];

        if ( key.equals( strings[20] ) )
            return strings[71];

        if ( key.equals( strings[50] ) )
            return strings[79];

        if ( key.equals( strings[46] ) )
            return strings[71];

        if ( key.equals( strings[61] ) )
            return strings[81];

        if ( key.equals( strings[40] ) )
            return strings[70];

        if ( key.equals( strings[36] ) )
            return strings[80];

        if ( key.equals( strings[37] ) )
            return strings[80];

        if ( key.equals( strings[42] ) )
            return strings[75];

        if ( key.equals( strings[29] ) )
            return strings[77];

        if ( key.equals( strings[60] ) )
            return "";

        if ( key.equals( strings[11] ) )
            return strings[78];

        if ( key.equals( strings[28] ) )
            return strings[72];

        if ( key.equals( strings[9] ) )
            return strings[66];

        if ( key.equals( strings[25] ) )
            return strings[67];

        if ( key.equals( strings[43] ) )
            return strings[73];

        if ( key.equals( strings[31] ) )
            return strings[74];

        if ( key.equals( strings[27] ) )
            return "";

        if ( key.equals( strings[45] ) )
            return "";

        if ( key.equals( strings[35] ) )
            return strings[68];

        if ( key.equals( strings[19] ) )
            return strings[69];

        return "";
    }

    /**
     * Requires settings to be non-null. loadSetting guarantees this by creating the table before
     * it calls here.
     */
    static void storeDefault( String key )
    {
        settings.setProperty( key, defaultFor( key ) );
    }

    private static void loadFile() throws IOException
    {
        // When neither location holds a file, getConfigPath returns "". Opening that path then
        // fails with FileNotFoundException, which loadSetting drops.
        String filePath = getConfigPath( true );

        // If the file is missing, move the one from the other location to its path.
        File targetFile = new File( filePath );

        if ( !targetFile.exists() )
        {
            // The file at this other location is moved onto the target path. If the rename does
            // not happen, the open below fails and the load is abandoned.
            File sourceFile = new File( strings[0] );

            if ( sourceFile.exists() )
                sourceFile.renameTo( targetFile );
        }

        // try-with-resources closes the stream even if load throws.
        try ( FileInputStream in = new FileInputStream( filePath ) )
        {
            settings.load( in );
        }
    }


    /**
     * Removes only the ASCII space character; tabs and other whitespace are kept. Example: "A B C"
     * becomes "ABC".
     */
    private static String stripSpaces( String input )
    {
        StringBuffer sb = new StringBuffer();
        int          ln = input.length();

        for ( int i = 0; i < ln; i++ )
        {
            char c = input.charAt( i );

            if ( c != ' ' )
                sb.append( c );
        }

        return sb.toString();
    }

    /**
     * Returns the base directory, or the alternate directory when the base is "", followed by the
     * space-stripped config name and suffix. Example: a name "A B" gives baseDir + "AB" + suffix.
     * With forInput true, it returns "" when neither that file nor the fallback file under the
     * alternate directory exists. With forInput false, it returns the built path regardless of
     * whether the file exists.
     */
    public static String getConfigPath( boolean forInput )
    {
        // Fallback name, replaced below by the value of the system property.
        String configName = strings[3];

        try
        {
            configName = System.getProperty( strings[1] );
        }
        catch ( Exception e ) { }

        String  baseDir     = getBaseDir();
        String  altBaseDir  = strings[2] + PropertyStore.separator;

        configName = stripSpaces( configName ) + suffix;

        String filePath = (baseDir.equals( "" ) ? altBaseDir : baseDir) +
                                               configName;

        File   file      = new File( filePath );

        // nothing to read at either location
        if ( forInput && !file.exists() &&
             !new File( altBaseDir + prefix + suffix ).exists() )
            return "";

        return filePath;
    }

    public static String getBaseDir()
    {
        // The trailing separator lets callers append a file name directly.
        return System.getProperty( strings[4] ) +
               separator + strings[5] + separator;
    }

    // Strings shorter than two characters get an extra mask on their only character.
    private static char[] toKeyedChars(String s)
    {
        char[] data = s.toCharArray();
        int length;
        do
        {
            length = data.length;
            // Arrays of length 0 or at least 2 are returned unchanged on the first pass. The while
            // test is false for length 1, so only a single-character array reaches the mask below.
            if (length >= 2 || length == 0)
                return data;
        }
        while (length == 0);
        // Example: a one-character input is XORed here with 0x7b and then at index 0 with 0x5e in
        // fromKeyedChars, a net mask of 0x25.
        data[0] ^= 0x7b;
        return data;
    }

    // XOR every character with a repeating five-value key.
    private static String fromKeyedChars(char[] data)
    {
        int i = 0;
        while (i < data.length)
        {
            // The key is chosen by position modulo 5. Example: index 7 gives 7 % 5 = 2, so that
            // character is XORed with 0x08. Applying the same pass twice restores the input.
            data[i] ^= (char) (i % 5 == 0 ? 0x5e :
                    i % 5 == 1 ? 0x6b :
                            i % 5 == 2 ? 0x08 :
                                    i % 5 == 3 ? 0x07 : 0x7b);
            i++;
        }
        // Interning makes equal results share one String instance.
        return new String(data).intern();
    }
}
