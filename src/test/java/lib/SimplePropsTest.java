/*
 * Tests a settings store that keeps typed values in an XML file: defaults, change tracking, the
 * save and load round trip, deleting the file, and the fallback values for unset or unparseable
 * keys. Each store is built by withDefaults inside a fresh JUnit temporary folder, so tests share
 * no files.
 */
package lib;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SimplePropsTest {
    @TempDir
    Path tmp;

    /**
     * Values set while default mode is on become defaults, and resetToDefaults then copies them
     * into the current values, so every store starts as name "default", count 3, size 5000000000
     * and flag true.
     */
    private SimpleProps withDefaults(String file) {
        SimpleProps props = new SimpleProps(tmp.resolve(file).toString(), "test settings");
        props.setDefaultModeEnabled(true);
        props.setString("name", "default");
        props.setInt("count", 3);
        // This value is above the int maximum of 2147483647, so it only survives a round trip
        // through the long methods.
        props.setLong("size", 5000000000L);
        props.setBool("flag", true);
        props.setDefaultModeEnabled(false);
        props.resetToDefaults();
        return props;
    }

    @Test
    void keepsXmlSettingsWithDefaults() {
        // Neither the folder sub nor the file exists yet, so this load finds nothing and the
        // asserts below see the defaults.
        SimpleProps props = withDefaults("sub/app.xml");
        props.load();
        assertEquals("default", props.getString("name"));
        assertEquals(3, props.getInt("count"));
        assertEquals(5000000000L, props.getLong("size"));
        assertTrue(props.getBool("flag"));

        props.setString("name", " mine ");
        // Storing the new value again keeps the key changed.
        props.setString("name", "mine");
        props.setInt("count", 4);
        assertEquals("mine", props.getString("name"));
        // Storing the value a key already has is no change.
        props.setBool("flag", true);
        // Only name and count count as changed; the flag write above matched the value flag
        // already had.
        assertEquals("[name, count]", props.getChangedProperties());
        // Flag is changed only after the check, so it is still written by save and then read back
        // as false.
        props.setBool("flag", false);
        props.save();
        // Save empties the changed list.
        assertEquals("[]", props.getChangedProperties());

        // A second store on the same path reads what the first saved; size was never changed, yet
        // still reads 5000000000.
        SimpleProps again = withDefaults("sub/app.xml");
        again.load();
        assertEquals("mine", again.getString("name"));
        assertFalse(again.getBool("flag"));
        assertEquals(5000000000L, again.getLong("size"));
        again.resetToDefaults();
        assertEquals("default", again.getString("name"));

        // The second delete gives false because the file is already gone.
        assertTrue(again.delete());
        assertFalse(again.delete());

        // A bare file name is kept in the working folder.
        SimpleProps bare = new SimpleProps("simpleprops-test.xml", "test settings");
        bare.resetToDefaults();
        bare.load();
        assertTrue(bare.delete());
    }

    @Test
    void unsetOrUnparseableValuesGiveFallbacks() {
        SimpleProps props = withDefaults("app.xml");
        props.setString("text", "abc");
        // "abc" parses as neither number nor boolean, so int and long give -1 and bool gives
        // false.
        assertEquals(-1, props.getInt("text"));
        assertEquals(-1, props.getLong("text"));
        assertFalse(props.getBool("text"));
        assertEquals("", props.getString("unset"));
        assertFalse(props.getBool("unset"));
        props.setDefaultModeEnabled(true);
        // Default mode reads the defaults alone.
        assertEquals("", props.getString("text"));
        assertEquals(-1, props.getInt("unset"));
    }
}
