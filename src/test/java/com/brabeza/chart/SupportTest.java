/*
 * Checks AppSupport's path and name helpers and how a Project's settings reach id exclusion and
 * restriction. It also checks that every licence check refuses and that PropertyStore gives an
 * empty string for an unknown key. applySettings changes state that the static isIdAllowed and
 * isRestricted read, so after each test the sample's settings are applied again.
 */
package com.brabeza.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.brabeza.Project;

class SupportTest {
    /**
     * The working directory with a trailing separator, which every directory and file path below
     * is expected to equal.
     */
    private static final String BASE = System.getProperty("user.dir") + File.separator;

    @AfterEach
    void applyTheSampleSettings() throws Exception {
        Gui.start();
        new AppSupport().applySettings(SPVFrame.getSettings());
    }

    @Test
    void pathsAndNames() {
        // the folder and file names are hidden strings, so every path is the base path itself
        assertEquals(BASE, AppSupport.getDataDirectory());
        assertEquals(BASE, AppSupport.getConfigDirectory());
        assertEquals(BASE, AppSupport.getKeyFilePath());
        assertEquals(BASE, AppSupport.getLogFilePath());
        // The key path is BASE, a folder, so the readable-file check fails.
        assertFalse(AppSupport.isKeyFileReadable(), "a folder is no readable key file");
        assertEquals(System.getProperty("user.home"), AppSupport.resolveDataFilePath());
        // baseName keeps what follows the last separator: "/a/b/c.spv" gives "c.spv", and a name
        // with no separator gives "".
        assertEquals("c.spv", AppSupport.baseName("/a/b/c.spv".replace("/", File.separator)));
        assertEquals("", AppSupport.baseName("c.spv"));
        // The flag decides whether the last separator is kept: "/a/b/c" gives "/a/b/" with true
        // and "/a/b" with false.
        assertEquals("/a/b/".replace("/", File.separator), AppSupport.cutAfterLastSeparator("/a/b/c".replace("/", File.separator), true));
        assertEquals("/a/b".replace("/", File.separator), AppSupport.cutAfterLastSeparator("/a/b/c".replace("/", File.separator), false));
        assertEquals("", AppSupport.cutAfterLastSeparator("c", false));
        // Spaces are removed, not replaced: "a b c" becomes "abc".
        assertEquals("abc", AppSupport.encodeSpaces("a b c"));
    }

    @Test
    void appliesAProjectsExclusionsAndRestriction() throws Exception {
        SPVFrame frame = Gui.start();
        Project project = new Project();
        // Each line is a key and value split by a tab; these two lines exclude ids 3 and 5.
        project.read(Arrays.asList("exclude\t3", "exclude\t5"));
        new AppSupport().applySettings(project.getSettings());
        assertFalse(AppSupport.isIdAllowed(3));
        assertTrue(AppSupport.isIdAllowed(4));
        assertFalse(AppSupport.isRestricted());
        assertEquals(10, (int) Gui.edt(frame.model::getItemCount), "the chart leaves excluded items out");
        // After this second read, id 3 is allowed again while restriction is on.
        project.read(Arrays.asList("restricted"));
        new AppSupport().applySettings(project.getSettings());
        assertTrue(AppSupport.isIdAllowed(3));
        assertTrue(AppSupport.isRestricted());
    }

    @Test
    void everyLicenceCheckRefuses() {
        assertFalse(AppSupport.checkLicense("name", "data"));
        assertFalse(AppSupport.isValid("name"));
        assertFalse(AppSupport.verify("name", "data"));
        // All three argument combinations tried are refused.
        assertFalse(AppSupport.checkAccess(true, 1, true));
        assertFalse(AppSupport.checkAccess(false, 1, true));
        assertFalse(AppSupport.checkAccess(false, 1, false));
    }

    @Test
    void unknownSettingKeyIsRefused() {
        assertEquals("", PropertyStore.getSetting("no such key"));
    }
}
