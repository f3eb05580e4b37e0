/*
 * Provides static helpers for a Swing charting application: scaled spacing, path building for
 * data, config, install and resource files, license and access checks, look-and-feel, locale and
 * font setup, and a save dialog. Text constants are read from the strings table, which
 * decodeString builds once at class load from the char_N arrays. The static state (scale, font,
 * supported locales, excluded ids, restricted flag, logging flag) is written by initLookAndFeel,
 * initFonts, applySettings and setLoggingEnabled and read by the getters. Startup order matters,
 * because initLookAndFeel can change the default locale and the scale that initFonts and scaled
 * later use. Many branches test AppConstants.guard and take a different path when it is non-zero.
 */
package com.brabeza.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.LicenseException;
import com.brabeza.Settings;

/**
 * Apart from applySettings, which SettingsConsumer requires as an instance method, every member is
 * static, so all state is shared program-wide through the static fields.
 */
public class AppSupport implements SettingsConsumer
{
    public static final Color backgroundColor = Color.lightGray;
    public static final Color highlightColor = Color.blue;
    /**
     * Written by initFonts and returned by getFont; null until initFonts has run.
     */
    private static Font font = null;

    /**
     * Multiplier used by scaled; stays 1.0 unless initLookAndFeel raises it to 1.2.
     */
    private static float scale = 1.0f;

    private static final char[] char_0 = decodeChars("");
    private static final char[] char_1 = decodeChars("");
    private static final char[] char_2 = decodeChars("");
    private static final char[] char_3 = decodeChars("");
    private static final char[] char_4 = decodeChars("");
    private static final char[] char_5 = decodeChars("");
    private static final char[] char_6 = decodeChars("");
    private static final char[] char_7 = decodeChars("");
    private static final char[] char_8 = decodeChars("");
    private static final char[] char_9 = decodeChars("");
    private static final char[] char_10 = decodeChars("");
    private static final char[] char_11 = decodeChars("");
    private static final char[] char_12 = decodeChars("");
    private static final char[] char_13 = decodeChars("");
    private static final char[] char_14 = decodeChars("");
    private static final char[] char_15 = decodeChars("");
    private static final char[] char_16 = decodeChars("");
    private static final char[] char_17 = decodeChars("");
    private static final char[] char_18 = decodeChars("");
    private static final char[] char_19 = decodeChars("");
    private static final char[] char_20 = decodeChars("");
    private static final char[] char_21 = decodeChars("");
    private static final char[] char_22 = decodeChars("");
    private static final char[] char_23 = decodeChars("");
    private static final char[] char_24 = decodeChars("");
    private static final char[] char_25 = decodeChars("");
    private static final char[] char_26 = decodeChars("");
    private static final char[] char_27 = decodeChars("");
    private static final char[] char_28 = decodeChars("");
    private static final char[] char_29 = decodeChars("");
    private static final char[] char_30 = decodeChars("");
    private static final char[] char_31 = decodeChars("");
    private static final char[] char_32 = decodeChars("");
    private static final char[] char_33 = decodeChars("");
    private static final char[] char_34 = decodeChars("");
    private static final char[] char_35 = decodeChars("");
    private static final char[] char_36 = decodeChars("");
    private static final char[] char_37 = decodeChars("");
    private static final char[] char_38 = decodeChars("");
    private static final char[] char_39 = decodeChars("");
    private static final char[] char_40 = decodeChars("");
    private static final char[] char_41 = decodeChars("");
    private static final char[] char_42 = decodeChars("");
    private static final char[] char_43 = decodeChars("");
    private static final char[] char_44 = decodeChars("");
    private static final char[] char_45 = decodeChars("");
    private static final char[] char_46 = decodeChars("");
    private static final char[] char_47 = decodeChars("");
    private static final char[] char_48 = decodeChars("");
    private static final char[] char_49 = decodeChars("");
    private static final char[] char_50 = decodeChars("");
    private static final char[] char_51 = decodeChars("");
    private static final char[] char_52 = decodeChars("");
    private static final char[] char_53 = decodeChars("");
    private static final char[] char_54 = decodeChars("");
    private static final char[] char_55 = decodeChars("");
    private static final char[] char_56 = decodeChars("");
    private static final char[] char_57 = decodeChars("");
    private static final char[] char_58 = decodeChars("");
    private static final char[] char_59 = decodeChars("");
    private static final char[] char_60 = decodeChars("");
    private static final char[] char_61 = decodeChars("");
    private static final char[] char_62 = decodeChars("");
    private static final char[] char_63 = decodeChars("");
    private static final char[] char_64 = decodeChars("");
    private static final char[] char_65 = decodeChars("");
    private static final char[] char_66 = decodeChars("");
    private static final char[] char_67 = decodeChars("");
    private static final char[] char_68 = decodeChars("");
    private static final char[] char_69 = decodeChars("");
    private static final char[] char_70 = decodeChars("");
    private static final char[] char_71 = decodeChars("");
    private static final char[] char_72 = decodeChars("");
    private static final char[] char_73 = decodeChars("");
    private static final char[] char_74 = decodeChars("");
    private static final char[] char_75 = decodeChars("");
    private static final char[] char_76 = decodeChars("");
    private static final char[] char_77 = decodeChars("");
    private static final char[] char_78 = decodeChars("");
    private static final char[] char_79 = decodeChars("");
    private static final char[] char_80 = decodeChars("");
    private static final char[] char_81 = decodeChars("");
    private static final char[] char_82 = decodeChars("");
    private static final char[] char_83 = decodeChars("");
    private static final char[] char_84 = decodeChars("");
    private static final char[] char_85 = decodeChars("");
    private static final char[] char_86 = decodeChars("");
    private static final char[] char_87 = decodeChars("");
    private static final char[] char_88 = decodeChars("");
    private static final char[] char_89 = decodeChars("");
    private static final char[] char_90 = decodeChars("");
    private static final char[] char_91 = decodeChars("");
    private static final char[] char_92 = decodeChars("");
    /**
     * Static fields initialize in textual order, so every char_N array must be declared above this
     * line. decodeString overwrites each array in place while building the table, so the arrays
     * must not be passed through decodeString a second time.
     */
    private static final String[] strings = new String[]{decodeString(char_0), decodeString(char_1),
            decodeString(char_2), decodeString(char_3), decodeString(char_4), decodeString(char_5),
            decodeString(char_6), decodeString(char_7), decodeString(char_8), decodeString(char_9),
            decodeString(char_10), decodeString(char_11), decodeString(char_12),
            decodeString(char_13), decodeString(char_14), decodeString(char_15),
            decodeString(char_16), decodeString(char_17), decodeString(char_18),
            decodeString(char_19), decodeString(char_20), decodeString(char_21),
            decodeString(char_22), decodeString(char_23), decodeString(char_24),
            decodeString(char_25), decodeString(char_26), decodeString(char_27),
            decodeString(char_28), decodeString(char_29), decodeString(char_30),
            decodeString(char_31), decodeString(char_32), decodeString(char_33),
            decodeString(char_34), decodeString(char_35), decodeString(char_36),
            decodeString(char_37), decodeString(char_38), decodeString(char_39),
            decodeString(char_40), decodeString(char_41), decodeString(char_42),
            decodeString(char_43), decodeString(char_44), decodeString(char_45),
            decodeString(char_46), decodeString(char_47), decodeString(char_48),
            decodeString(char_49), decodeString(char_50), decodeString(char_51),
            decodeString(char_52), decodeString(char_53), decodeString(char_54),
            decodeString(char_55), decodeString(char_56), decodeString(char_57),
            decodeString(char_58), decodeString(char_59), decodeString(char_60),
            decodeString(char_61), decodeString(char_62), decodeString(char_63),
            decodeString(char_64), decodeString(char_65), decodeString(char_66),
            decodeString(char_67), decodeString(char_68), decodeString(char_69),
            decodeString(char_70), decodeString(char_71), decodeString(char_72),
            decodeString(char_73), decodeString(char_74), decodeString(char_75),
            decodeString(char_76), decodeString(char_77), decodeString(char_78),
            decodeString(char_79), decodeString(char_80), decodeString(char_81),
            decodeString(char_82), decodeString(char_83), decodeString(char_84),
            decodeString(char_85), decodeString(char_86), decodeString(char_87),
            decodeString(char_88), decodeString(char_89),
            decodeString(char_90), decodeString(char_91),
            decodeString(char_92)};

    /**
     * Initialized after the table, and it also needs AppConstants.separator;
     * getLocalizedResourcePath places it between the resource root and the locale subfolder.
     */
    private static final String basePath = decodeString(decodeChars("")) + AppConstants.separator;
    /**
     * Filled by initLookAndFeel and searched by isSupportedLocale; it is empty until
     * initLookAndFeel runs, so isSupportedLocale returns false before then.
     */
    private static Vector<Locale> supportedLocales = new Vector<>();
    /**
     * Ids that isIdAllowed rejects; applySettings replaces the whole list.
     */
    private static ArrayList<Integer> excludedIds = new ArrayList<>();
    /**
     * Written only by applySettings.
     */
    private static boolean restricted = false;
    /**
     * Toggled by setLoggingEnabled.
     */
    private static boolean loggingEnabled = false;

    public static float getScale()
    {
        return scale;
    }

    protected static void setScale(float scaleFactor)
    {
        scale = scaleFactor;
    }

    /**
     * With scale 1.2, scaled(10) returns 12.0; callers that need whole pixels cast the result, as
     * createDefaultVerticalGap does.
     */
    public static float scaled(float value)
    {
        return value * scale;
    }

    /**
     * @param separator if true, will return pathString up to and including the
     * last separator, else just returns pathString up to just before the last separator
     */
    public static String cutAfterLastSeparator(String pathString, boolean separator)
    {

        try
        {
            // lastIndexOf returns -1 when the separator is absent, and substring(0, -1) then
            // throws; the catch turns that case, and a null path, into "". If the separator were
            // "/", "a/b/c" would give "a/b/" with separator true and "a/b" with false.
            int lastSlashIndex = pathString.lastIndexOf(AppConstants.separator);
            return pathString.substring(0, lastSlashIndex) + (separator ? AppConstants.separator : "");
        }
        catch (Exception e)
        {
        }
        return "";
    }

    /**
     * Returns the text after the last separator, or "" when the path has none; a null path throws
     * NullPointerException. If the separator were "/", "a/b/c" would give "c" and "a/b/" would
     * give "".
     */
    public static String baseName(String path)
    {
        String result;
        int i = AppConstants.guard;
        int lastSlashIndex = path.lastIndexOf(AppConstants.separator);
        if (lastSlashIndex > -1)
        {
            result = path.substring(lastSlashIndex + 1, path.length());
        }
        else
        {
            return "";
        }
        while (result.endsWith(AppConstants.separator))
        {
            result = result.substring(0, result.length() - 1);

            if (i != 0)
            {
                return result;
            }
        }
        return result;
    }

    /**
     * The label doubles as the action command, so one listener shared by several buttons can tell
     * them apart with getActionCommand.
     */
    public static JButton createButton(String label, ActionListener listen)
    {
        JButton button = new JButton(label);
        button.setActionCommand(label);
        button.addActionListener(listen);
        return button;
    }

    /**
     * A fixed 5-pixel spacer; unlike the vertical default, it does not use the scale factor.
     */
    public static Component createDefaultHorizontalGap()
    {
        return createHorizontalGap(5);
    }

    public static Component createHorizontalGap(int gap)
    {
        return javax.swing.Box.createRigidArea(new Dimension(gap, 0));
    }

    /**
     * Scaled and then truncated: 10 pixels at scale 1.0, 12 at 1.2.
     */
    public static Component createDefaultVerticalGap()
    {
        return createVerticalGap((int) scaled(10));
    }

    public static Component createVerticalGap(int gap)
    {
        return javax.swing.Box.createRigidArea(new Dimension(0, gap));
    }

    /**
     * The directory and file paths here are joined by plain string concatenation onto
     * SPVFrame.getBasePath(), so any separator between the pieces has to come from the table
     * entries themselves.
     */
    public static String getDataDirectory()
    {
        return SPVFrame.getBasePath() + strings[81];
    }

    /**
     * Nested under the data directory, so it moves whenever getDataDirectory changes.
     */
    public static String getConfigDirectory()
    {
        return getDataDirectory() + strings[85];
    }

    /**
     * The key, cache, index and log file paths below are all built on this directory.
     */
    public static String getInstallDirectory()
    {
        return SPVFrame.getBasePath() + strings[9];
    }

    /**
     * Builds the result from a system property as root, then basePath, then a locale folder and a
     * fixed subfolder, each followed by the separator.
     */
    public static String getLocalizedResourcePath()
    {
        String base = System.getProperty(strings[90]);
        String subfolder = strings[87];
        Locale locale = Locale.getDefault();
        // Locale.equals compares language, country and variant, so only German with no country,
        // Germany and Austria match here; Swiss German, for example, gets the default subfolder.
        if (locale.equals(Locale.GERMANY) || locale.equals(Locale.GERMAN)
                || locale.equals(new Locale("de", "AT")))
        {
            subfolder = strings[89];
        }
        else if (locale.equals(Locale.FRANCE) ||
                locale.equals(Locale.FRENCH))
        {
            subfolder = strings[86];
        }
        else if (locale.equals(Locale.ITALY))
        {
            subfolder = strings[91];
        }
        String separator = "";
        // A separator is added only when the property value lacks a trailing one, so the result
        // never gets a doubled separator at this point. If the property is unset, base is null and
        // endsWith throws NullPointerException.
        if (!base.endsWith(AppConstants.separator)) separator = AppConstants.separator;
        String bp = separator + basePath;

        return strings[92] + base + bp + subfolder + AppConstants.separator
                + strings[88] + AppConstants.separator;
    }

    /*
     * Looks for the data file first under the application's base path, and
     * if it does not exist there, in an alternate folder.
     */
    public static String resolveDataFilePath()
    {
        // The resolver supplies the first candidate directory, keyed by the application's name and
        // version.
        PathResolver resolver = new PathResolver(AppSettings.getAppName(), AppSettings.getAppVersion());

        // check the application's data folder
        String dataFilePath = resolver.getBasePath() + File.separator + strings[20];

        File f = new File(dataFilePath);

        if (f.exists())
        {
            Log.info(strings[18]);
            return f.getPath();
        }

        // check alternate data folder
        String altDir = System.getProperty(strings[22]) + File.separator + strings[21] + File.separator;

        dataFilePath = altDir + strings[20];

        f = new File(dataFilePath);

        // When neither candidate exists, the warning names the alternate path, and both guard
        // branches still return that same path. Callers therefore get a path whether or not the
        // file exists and must check existence themselves, as checkAccess does with
        // LicenseFile.exists.
        if (!f.exists())
        {
            Log.warn(strings[19] + dataFilePath);
            if (AppConstants.guard == 0)
            {
                return dataFilePath;
            }
        }

        Log.info(strings[17]);
        return dataFilePath;
    }

    public static String getKeyFilePath()
    {
        return AppSupport.getInstallDirectory() + strings[0];
    }

    public static String getCacheFilePath()
    {
        return AppSupport.getInstallDirectory() + strings[23];
    }

    public static String getIndexFilePath()
    {
        return AppSupport.getInstallDirectory() + strings[84];
    }

    public static String getLogFilePath()
    {
        return AppSupport.getInstallDirectory() + strings[27];
    }

    /**
     * Opens the file and closes it at once without reading any of it. Any failure, such as a
     * missing file or a permission error, gives false. The probes below use the same pattern with
     * their own paths.
     */
    public static boolean isKeyFileReadable()
    {
        try
        {
            FileReader reader = new FileReader(AppSupport.getKeyFilePath());
            reader.close();
            return true;
        }
        catch (Exception failed)
        {

        }
        return false;
    }

    public static boolean isDataFileReadable()
    {
        try
        {
            FileReader reader = new FileReader(AppSupport.getLogFilePath());
            reader.close();
            return true;
        }
        catch (Exception failed)
        {

        }
        return false;
    }

    public static boolean isCacheFileReadable()
    {
        try
        {
            FileReader reader = new FileReader(AppSupport.getCacheFilePath());
            reader.close();
            return true;
        }
        catch (Exception failed)
        {

        }
        return false;
    }

    public static boolean isIndexFileReadable()
    {
        try
        {
            FileReader reader = new FileReader(AppSupport.getIndexFilePath());
            reader.close();
            return true;
        }
        catch (Exception failed)
        {

        }
        return false;
    }

    /**
     * The int is boxed, and ArrayList.contains compares with equals, so ids match by value; with
     * an empty list every id is allowed.
     */
    public static boolean isIdAllowed(int id)
    {
        return !excludedIds.contains(id);
    }

    public static boolean isRestricted()
    {
        return restricted;
    }


    /**
     * Both values are first reset to no exclusions and unrestricted, so a null settings object
     * leaves that default in place; otherwise both are taken from the settings.
     */
    public void applySettings(Settings settings)
    {
        excludedIds.clear();
        restricted = false;
        if (settings != null)
        {
            excludedIds = settings.getExcludedIds();
            restricted = settings.isRestricted();
        }
    }


    /**
     * Opens a modal save dialog with no parent window and the application's file filter. It starts
     * in the last directory used, if one was stored; cancelling changes nothing.
     */
    public static void saveWithChooser()
    {
        JFileChooser chooser = new JFileChooser();
        ExtensionFilter filter = new SpvFileFilter();
        String lastDirectory = AppSettings.getPreferences().getLastDirectory();
        if (lastDirectory != null && lastDirectory.length() > 0)
            chooser.setCurrentDirectory(new File(lastDirectory));

        chooser.setFileFilter(filter);
        int returnVal = chooser.showSaveDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {

            String fileName = chooser.getSelectedFile().getAbsolutePath();
            // The chosen folder is stored before the save is attempted, so it is kept even when no
            // document is open or the save fails.
            AppSettings.getPreferences().setLastDirectory(chooser.getSelectedFile().getParent());

            int i = AppConstants.guard;
            if (i == 0)
            {
                // The filter's extension is added only when the name does not already have it, so
                // the extension is never doubled.
                if (!filter.hasExtension(fileName))
                    fileName += filter.getExtension();

                // With no open document, nothing is written and the saved flag is left alone.
                if (SPVFrame.getDocument() != null)
                {
                    SPVFrame.showWaitCursor();
                    try
                    {
                        SPVFrame.showWaitCursor();
                        SPVFrame.getDocument().save(fileName);

                        Log.print(AppConstants.getMessage(strings[83]) + fileName);

                    }
                    catch (LicenseException e)
                    {
                        // A LicenseException from save is reported here instead of propagating,
                        // and setSaved(true) still runs after the report.
                        Log.report(30, AppConstants.getMessage(strings[82]));
                    }
                    SPVFrame.setSaved(true);
                }
            }
        }
    }

    /**
     * Replaces each space with the table entry at index 26 and copies every other character, so "a
     * b" becomes "a", that entry, then "b". An empty string gives an empty result. With a non-zero
     * guard, the input comes back unchanged at the first character.
     */
    public static String encodeSpaces(String text)
    {

        int i = AppConstants.guard;

        StringBuffer sb = new StringBuffer();
        int len = text.length();
        for (int x = 0; x < len; x++)
        {
            if (i != 0) return text;
            char c = text.charAt(x);

            if (c == ' ')
            {
                sb.append(strings[26]);
                if (i != 0) sb.append(c);
            }
            else
            {
                sb.append(c);
            }
            if (i != 0) return sb.toString();
        }

        return sb.toString();
    }

    public static boolean checkLicense(String name, String data)
    {
        int i = AppConstants.guard;
        boolean valid = false;
        // The license type's ordinal is mapped through Mappings.typeMap to a case. 1 or 2 uses
        // KeyVerifier with name and data, 3 uses DemoVerifier with the name only, and 4 or 5 uses
        // OfflineVerifier; any other mapped value returns false.
        LicenseInfo info = new LicenseInfo();
        // when the guard is set, each case falls through to the next verifier
        switch (Mappings.typeMap[info.getType().ordinal()])
        {
            case 1:
            case 2:
                valid = new KeyVerifier().validate(name, data);
                if (i == 0) return valid;
            case 3:
                valid = new DemoVerifier().validate(name);
                if (i == 0) return valid;
            case 4:
            case 5:
                valid = new OfflineVerifier().check(name);
                return valid;
        }

        return valid;
    }

    /**
     * Passes empty data, which only the KeyVerifier cases of checkLicense receive.
     */
    public static boolean isValid(String name)
    {
        return verify(name, "");
    }

    /**
     * Tries the name as given, then tries once more with the table entry at index 11 put in front
     * of it. If both attempts fail, the failure is logged through Log.record and false is
     * returned.
     */
    public static boolean verify(String name, String data)
    {
        boolean verified = checkLicense(name, data);

        if (!verified)
        {
            verified = checkLicense(strings[11] + name, data);
        }

        if (!verified)
        {
            Log.record(20, strings[10]);
        }

        return verified;
    }

    /**
     * With a zero guard, the checks run in this order and the first one that decides returns: a
     * runtime request, a missing license file, a non-matching file, a demo file, then an unexpired
     * file (true) or an expired one. Each rejecting branch returns interactive &&
     * ActivationCheck.check(n). A non-interactive call therefore returns false without calling
     * ActivationCheck at all.
     */
    static boolean checkAccess(boolean runtime, int id, boolean interactive)
    {
        int i = AppConstants.guard;
        if (runtime)
        {
            if (i == 0)
                return interactive && ActivationCheck.check(4);
        }
        if (!LicenseFile.exists(AppSupport.resolveDataFilePath()))
        {
            if (i == 0)
                return interactive && ActivationCheck.check(1);
        }
        String data = "";
        try
        {
            // If the read fails, data keeps its initial value and is still passed to
            // LicenseFile.matches.
            data = LicenseFile.read(AppSupport.resolveDataFilePath());
        }
        catch (Exception ignore)
        {
        }
        // With a non-zero guard, every matching file is accepted, whether it is demo, expired or
        // neither; a non-matching one still goes through ActivationCheck as below.
        if (LicenseFile.matches(data, id))
        {
            if (LicenseFile.isDemo(data))
            {
                if (i == 0)
                    return interactive && ActivationCheck.check(3);
            }
            if (!LicenseFile.isExpired(data))
            {
                if (i == 0) return true;
            }
            else
            {
                if (i != 0) return true;
                return interactive && ActivationCheck.check(7);
            }
        }
        else
        {
            return interactive && ActivationCheck.check(2);
        }
        return true;
    }

    /**
     * Returns 0 only when the property holds the empty string and 1 for any other value; an unset
     * property throws NullPointerException.
     */
    public static int getDisplayFlag()
    {
        if (System.getProperty(strings[12]).equals("")) return 0;
        return 1;
    }

    /**
     * A case-insensitive prefix test on a system property; isSystemLookAndFeel and initLookAndFeel
     * both rely on it.
     */
    public static boolean isWindows()
    {
        return System.getProperty(strings[14])
                .toLowerCase().startsWith(strings[15]);
    }

    /**
     * True only when Windows is detected and the installed look and feel is the platform's own
     * class.
     */
    public static boolean isSystemLookAndFeel()
    {
        return isWindows() && UIManager.getSystemLookAndFeelClassName()
                .equals(UIManager.getLookAndFeel().getClass().getName());
    }

    /**
     * Reads at most 80 characters in one read call and trims surrounding whitespace; a missing or
     * unreadable file gives "". The try-with-resources block closes the reader on both paths.
     */
    static String readLocaleSetting()
    {
        char[] buffer = new char[80];
        int byteCount;
        try (FileReader reader = new FileReader(strings[16]))
        {
            byteCount = reader
            .read(buffer);
        }
        catch (Exception x)
        {
            return "";
        }
        return new String(buffer, 0, byteCount).trim();
    }

    /**
     * Must run before initFonts. It may change the default locale that initFonts uses to pick
     * fonts, and it installs the look and feel whose default font initFonts reads.
     */
    static void initLookAndFeel()
    {
        int i = AppConstants.guard;
        // This property is set before any look and feel is installed, whatever the display flag.
        System.setProperty(strings[2], strings[3]);
        if (getDisplayFlag() == 0)
        {
            try
            {
                UIManager.setLookAndFeel(SPVFrame.getLookAndFeel());

                String setting = readLocaleSetting();

                // The trimmed setting is compared exactly against four table entries; any other
                // value leaves the default locale as it was.
                if (setting.compareTo(strings[4]) == 0)
                {
                    Locale.setDefault(Locale.US);
                }
                else if (setting.compareTo(strings[1]) == 0)
                {
                    Locale.setDefault(Locale.GERMANY);
                }
                else if (setting.compareTo(strings[5]) == 0)
                {
                    Locale.setDefault(Locale.FRANCE);
                }
                else if (setting.compareTo(strings[7]) == 0)
                {
                    Locale.setDefault(Locale.ITALY);
                }
                else
                {
                    Locale.setDefault(Locale.getDefault());
                }
            }
            catch (Exception ex)
            {
                // A failure while setting the look and feel or the locale is only logged; the
                // scale is raised to 1.2 here only when the guard is non-zero.
                Log.warn(ex.getMessage());
                if (i != 0) setScale(1.2f);
            }
        }
        else
        {

            // Any non-zero display flag sets the scale to 1.2, which enlarges every scaled gap.
            setScale(1.2f);
        }

        // These are appended on every call, so repeated calls add duplicates; contains in
        // isSupportedLocale works the same with them.
        supportedLocales.add(Locale.GERMAN);
        supportedLocales.add(Locale.GERMANY);
        supportedLocales.add(new Locale("de", "AT"));
        supportedLocales.add(Locale.FRANCE);
        supportedLocales.add(Locale.FRENCH);
        supportedLocales.add(Locale.ITALY);
        if (isWindows())
        {
            System.setProperty(strings[8], strings[6]);
        }
    }

    /**
     * An exact Locale.equals match against the list from initLookAndFeel, so US English, Japanese
     * and Swiss German all return false.
     */
    public static boolean isSupportedLocale()
    {
        return supportedLocales.contains(Locale.getDefault());
    }

    static void initFonts(SPVFrame f)
    {
        int i = AppConstants.guard;

        Locale locale = Locale.getDefault();
        Font font2;
        // Every candidate font keeps the size of the current look and feel's default font,
        // including both fallbacks.
        Font defaultFont = (Font) UIManager.get(strings[54]);
        try
        {
            font2 = new Font(strings[50], Font.PLAIN, defaultFont.getSize());
        }
        catch (Exception jseEx)
        {
            font2 = new Font(strings[30], Font.PLAIN, defaultFont.getSize());
        }
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Family names are requested in US English so they can be compared with the fixed names in
        // fontOrder whatever the user's locale.
        String[] fontNames = ge.getAvailableFontFamilyNames(Locale.US);

        String[] fontOrder;
        // Japanese, simplified Chinese, traditional Chinese and Korean locales each get their own
        // preference list, all starting with the same entry; every other locale uses a two-entry
        // list.
        if (locale.equals(Locale.JAPAN) || locale.equals(Locale.JAPANESE))
        {
            fontOrder = new String[]{strings[50], strings[77], strings[66], strings[28]};
        }
        else if (locale.equals(Locale.CHINA) ||
                locale.equals(Locale.SIMPLIFIED_CHINESE) ||
                locale.equals(Locale.CHINESE))
        {
            fontOrder = new String[]{strings[50], strings[78], strings[38], strings[43]};
        }
        else if (locale.equals(Locale.TAIWAN) || locale.equals(Locale.TRADITIONAL_CHINESE))
        {
            fontOrder = new String[]{strings[50], strings[62], strings[33], strings[32]};
        }
        else if (locale.equals(Locale.KOREA) || locale.equals(Locale.KOREAN))
        {
            fontOrder = new String[]{strings[50], strings[55], strings[31], strings[79]};
            if (i != 0)
            {
                fontOrder = new String[]{strings[50], strings[30]};
            }
        }
        else
        {
            fontOrder = new String[]{strings[50], strings[30]};
        }
        // use the first preferred font that is installed
        for (String favorite : fontOrder)
        {
            // With a non-zero guard, the search is skipped and font2 stays the font built in the
            // try or catch above.
            if (i != 0) break;
            // The first entry found among the installed families wins; if none is installed, font2
            // keeps its earlier value.
            if (AppConstants.indexOf(fontNames, favorite) > -1)
            {
                font2 = new Font(favorite, Font.PLAIN, defaultFont.getSize());
                if (i == 0) break;
            }
        }
        // The chosen font is stored under 39 UIManager keys; only components created or updated
        // afterwards pick it up.
        UIManager.put(strings[63], font2);
        UIManager.put(strings[39], font2);
        UIManager.put(strings[68], font2);
        UIManager.put(strings[54], font2);
        UIManager.put(strings[35], font2);
        UIManager.put(strings[48], font2);
        UIManager.put(strings[80], font2);
        UIManager.put(strings[67], font2);
        UIManager.put(strings[41], font2);
        UIManager.put(strings[59], font2);
        UIManager.put(strings[29], font2);
        UIManager.put(strings[76], font2);
        UIManager.put(strings[57], font2);
        UIManager.put(strings[51], font2);
        UIManager.put(strings[69], font2);
        UIManager.put(strings[42], font2);
        UIManager.put(strings[34], font2);
        UIManager.put(strings[58], font2);
        UIManager.put(strings[49], font2);
        UIManager.put(strings[36], font2);
        UIManager.put(strings[40], font2);
        UIManager.put(strings[71], font2);
        UIManager.put(strings[61], font2);
        UIManager.put(strings[65], font2);
        UIManager.put(strings[53], font2);
        UIManager.put(strings[44], font2);
        UIManager.put(strings[46], font2);
        UIManager.put(strings[56], font2);
        UIManager.put(strings[75], font2);
        UIManager.put(strings[47], font2);
        UIManager.put(strings[70], font2);
        UIManager.put(strings[52], font2);
        UIManager.put(strings[64], font2);
        UIManager.put(strings[45], font2);
        UIManager.put(strings[74], font2);
        UIManager.put(strings[37], font2);
        UIManager.put(strings[73], font2);
        UIManager.put(strings[72], font2);
        UIManager.put(strings[60], font2);
        // The font is also set on the frame, cached for getFont and stored by name in Settings.
        f.setFont(font2);
        AppSupport.font = font2;
        Settings.setFontName(font2.getName());
    }

    public static Font getFont()
    {
        return font;
    }

    public static boolean isLoggingEnabled()
    {
        return loggingEnabled;
    }

    public static void setLoggingEnabled(boolean enable)
    {
        loggingEnabled = enable;
        // Reports one of two table entries, chosen by the new value.
        Log.report(10, enable ? strings[24]
                : strings[25]
        );
    }

    /**
     * A modal yes/no dialog centred on the main frame; it returns true only for Yes, so No or
     * closing the dialog gives false.
     */
    public static boolean confirm(String message, String title)
    {
        return JOptionPane.showOptionDialog(SPVFrame.mainFrame, message, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.YES_OPTION;
    }

    public static Image getIconImage()
    {
        return new ImageIcon(getDataDirectory() + strings[13]).getImage();
    }

    /**
     * Arrays of two or more characters come back unchanged, a single character is XORed with 'R',
     * and an empty string gives an empty array; toCharArray always returns a fresh array.
     */
    private static char[] decodeChars(String orig)
    {
        char[] result = orig.toCharArray();
        if (result.length >= 2)
        {
            return result;
        }
        if (result.length != 0) result[0] ^= 'R';
        return result;
    }

    // XORs each character with a repeating five-character key
    private static String decodeString(char[] arr)
    {
        // The key position is the index modulo 5, so index 7 uses the third key character and
        // index 10 starts the cycle again; each element is overwritten in place.
        int i = 0;
        while (i < arr.length)
        {
            int xor;
            switch (i % 5)
            {
                case 0:
                    xor = 'C';
                    break;
                case 1:
                    xor = '~';
                    break;
                case 2:
                    xor = '8';
                    break;
                case 3:
                    xor = '\u0011';
                    break;
                default:
                    xor = 'R';
                    break;
            }
            arr[i] = (char) (arr[i] ^ xor);
            i++;
        }
        // intern returns the pooled instance, so equal decoded strings share one object.
        return new String(arr).intern();
    }
}
