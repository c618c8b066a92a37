package lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * appProps is assigned only in resetToDefaults. It must be called before load, save, or any get or
 * set in user mode.
 */
public final class SimpleProps {

    private final File fileStore;
    private final Properties defProps;
    /**
     * appProps is built on top of defProps, so a lookup in user mode falls back to the defaults.
     * storeToXML writes only appProps' own entries.
     */
    private Properties appProps;
    private final String comment;
    /**
     * This holds the keys whose value was changed since the last load, save or reset.
     */
    private final ArrayList<String> alChanged;
    /**
     * The values as of the last load, save or reset, which setString compares against.
     */
    private Properties storedProps;
    private boolean boolDefaultEnabled;

    /**
     * Create an instance to access a property file.
     *
     * @param fileLocation Path string of property filename location.
     * @param comment Optional comment that can be added to your file.
     */
    public SimpleProps(String fileLocation, String comment) {
        defProps = new Properties();
        this.alChanged = new ArrayList<>();
        this.fileStore = new File(fileLocation);
        this.comment = comment;
    }

    /**
     * Switch between the standard Property file with user set property values
     * and the default property file.
     *
     * @param enable set to true to use the default properties file, false will
     * use the user property file. The default for this is false - user
     * properties is used instead.
     */
    public void setDefaultModeEnabled(boolean enable) {
        boolDefaultEnabled = enable;
    }

    /**
     * This method requires that the user set the default setting in the
     * property file.
     *
     * @param key A string of the property. eg: setting.filesize.
     * @param value A long value of the property.
     *
     */
    public void setLong(String key, long value) {
        setString(key, String.valueOf(value));
    }

    /**
     * This method gets a long value that is stored in the user property file
     *
     * @param key A string of the property. eg: setting.filesize.
     *
     * @return Returns the value of the property, NumberFormatException if
     * unparseable to a long - returns -1.
     *
     * @see Long.parseLong(java.lang.String)
     */
    public long getLong(String key) {
        try {
            if (boolDefaultEnabled) {
                // A missing key passes null to parseLong, which throws NumberFormatException. The
                // result is -1, the same as a stored -1.
                return Long.parseLong(defProps.getProperty(key));
            }
            return Long.parseLong(appProps.getProperty(key));
        } catch (NumberFormatException ex) {
            Logger.getGlobal().logp(Level.WARNING, this.getClass().getName(), "getLong", "", ex);
        }
        return -1;
    }

    /**
     * This method requires that the user set the default setting in the
     * property file.
     *
     * @param key A string of the property. eg: setting.filesize.
     * @param value An int value of the property.
     *
     */
    public void setInt(String key, int value) {
        setString(key, String.valueOf(value));
    }

    /**
     * This method gets an int value that is stored in the user property file
     *
     * @param key A string of the property. eg: setting.filesize.
     *
     * @return Returns the value of the property, NumberFormatException if
     * unparseable to an int - returns -1.
     *
     * @see Integer.parseInt(java.lang.String)
     */
    public int getInt(String key) {
        try {
            if (boolDefaultEnabled) {
                // A missing key gives -1 here too, the same as a stored -1.
                return Integer.parseInt(defProps.getProperty(key));
            }
            return Integer.parseInt(appProps.getProperty(key));
        } catch (NumberFormatException ex) {
            Logger.getGlobal().logp(Level.WARNING, this.getClass().getName(), "getInt", "", ex);
        }
        return -1;
    }

    /**
     * This method requires that the user set the default setting in the
     * property file.
     *
     * @param key A string of the property. eg: setting.filesize.
     * @param value A boolean value of the property.
     *
     */
    public void setBool(String key, boolean value) {
        if (value) {
            setString(key, "true");
        } else {
            setString(key, "false");
        }
    }

    /**
     * This method gets a Boolean value that is stored in the user property file
     * <p>
     * Stored properties saved either as True (case insensitive) or as False
     * (case insensitive)
     *
     * @param key A string of the property. eg: setting.filesize.
     *
     * @return Returns the value of the property, or false if the property is
     * missing, possibly because it is not loaded into memory.
     */
    public boolean getBool(String key) {
        try {
            String val;
            if (boolDefaultEnabled) {
                // A missing key throws when toLowerCase is called on null, so false comes back.
                // Only "true" in any case gives true; "yes" gives false.
                val = defProps.getProperty(key).toLowerCase();
            } else {
                val = appProps.getProperty(key).toLowerCase();
            }
            return val.contentEquals("true");
        } catch (Exception ex) {
            Logger.getGlobal().logp(Level.WARNING, this.getClass().getName(), "getBool", "", ex);
        }
        return false;
    }

    /**
     * This method requires that the user set the default setting in the
     * property file.
     *
     * @param key A string of the property. eg: setting.filesize.
     * @param value The string you want to store in the key property.
     *
     * @return The previous value of the specified property key value. Returns
     * the default value or null if there was no setting with 'key'.
     */
    public Object setString(String key, String value) {
        // Values are stored trimmed, so " 5 " is kept as "5".
        value = value.trim();
        if (boolDefaultEnabled) {
            // Default mode leaves the change list alone.
            return defProps.setProperty(key, value);
        }
        String old = storedProps.getProperty(key);
        if (old == null) {
            // A missing key counts as the text "null", so storing "null" for a new key is not
            // recorded as a change.
            old = "null";
        }
        // A key is added when the new value differs from the one at the last load, save or reset.
        // It is removed when that value is stored again.
        if (old.contentEquals(value)) {
            if (alChanged.contains(key)) {
                alChanged.remove(key);
            }
        } else {
            if (!alChanged.contains(key)) {
                alChanged.add(key);
            }
        }
        return appProps.setProperty(key, value);

    }

    /**
     * This method gets an String value stored in the user property file that
     * matched the 'key' passed into the method.
     *
     * @param key A string that matches the stored property name. eg:
     * setting.filesize. filesize from this example is the key as a string.
     *
     * @return Returns the string of the value of the property, an empty string
     * if it is not set, or null on error.
     */
    public String getString(String key) {

        try {
            String val;
            if (boolDefaultEnabled) {
                val = defProps.getProperty(key);
            } else {
                val = appProps.getProperty(key);
            }
            // An unset key gives "". null comes back only when the lookup throws, for example
            // before appProps exists.
            if (val == null) {
                val = "";
            }

            return val;
        } catch (Exception ex) {
            Logger.getGlobal().logp(Level.WARNING, this.getClass().getName(), "getString", "", ex);
        }
        return null;
    }

    /**
     * Save all the property values in memory to the file system as XML. The
     * optional comment is written to the file.
     */
    public void save() {
        // The change list is cleared before writing, so it is empty even if the write then fails.
        this.alChanged.clear();
        OutputStream out = null;
        try {
            storedProps = (Properties) appProps.clone();
            out = new FileOutputStream(fileStore);
            appProps.storeToXML(out, comment);
        } catch (Exception ex) {
            Logger.getLogger(SimpleProps.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Load the property file into memory so values match the file.
     */
    public void load() {
        InputStream in = null;
        try {
            // The new empty file is saved at once because loadFromXML cannot parse an empty file.
            if (!fileStore.exists()) {
                fileStore.getAbsoluteFile().getParentFile().mkdirs();
                fileStore.createNewFile();
                save();
            }
            in = new FileInputStream(fileStore);
            // Loading merges into appProps, so keys that are absent from the file keep their
            // in-memory values.
            appProps.loadFromXML(in);
        } catch (IOException ex) {
            Logger.getLogger(SimpleProps.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ex) {
            }
        }
        this.storedProps = (Properties) this.appProps.clone();
        this.alChanged.clear();
    }

    public boolean delete() {
        if (fileStore.exists()) {
            return fileStore.delete();
        }
        return false;
    }

    public String getChangedProperties() {
        // The list is formatted by ArrayList.toString, for example "[a, b]".
        return this.alChanged.toString();
    }

    public void resetToDefaults() {
        // This drops all user values; lookups then fall back to defProps.
        this.appProps = new Properties(defProps);
        this.storedProps = new Properties(defProps);
        this.alChanged.clear();
    }
}
