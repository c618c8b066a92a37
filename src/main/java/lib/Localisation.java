package lib;

import java.util.ResourceBundle;

/**
 * Localised texts read from a resource bundle on the class path.
 */
public final class Localisation {

    private final ResourceBundle bundle;

    /**
     * @param bundleName Class path name of the bundle, e.g. "resources/MessagesBundle" for
     * resources/MessagesBundle.properties and its locale variants.
     */
    public Localisation(String bundleName) {
        bundle = ResourceBundle.getBundle(bundleName.replace('/', '.'));
    }

    /**
     * @param key Key of the text in the bundle.
     *
     * @return The text for the current locale.
     */
    public String getString(String key) {
        return bundle.getString(key);
    }
}
