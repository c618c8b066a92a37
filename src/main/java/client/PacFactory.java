package client;

import java.io.File;
import java.util.ArrayList;

import lib.SimpleFile;
import lib.SimpleProps;

/**
 * Store of the proxy patterns behind PatternsEditor. Each country and type has one file in the
 * patterns folder, named "country.type", with one "description,pattern,enabled" line per pattern,
 * where PatternsEditor writes a comma inside a field as %2C and a percent sign as %25.
 * Type "def" holds the default patterns and type "user" the user's own.
 */
public final class PacFactory {

    private final String folder;
    /**
     * Settings file in the patterns folder that keeps the do-not-proxy list.
     */
    private final SimpleProps props;

    /**
     * @param folder Folder that holds the pattern files; it is made when missing.
     */
    public PacFactory(String folder) {
        this.folder = folder;
        SimpleFile.createFolder(folder);
        this.props = new SimpleProps(folder + File.separator + "pac.xml", "Proxy settings");
        this.props.resetToDefaults();
        this.props.load();
    }

    /** Returns the do-not-proxy list, empty before it was ever set
     * @return comma separated hosts and addresses
     */
    public String getDoNotProxy() {
        return this.props.getString("donotproxy");
    }

    /** Sets the do-not-proxy list and keeps it in the patterns folder
     * @param text comma separated hosts and addresses
     */
    public void setDoNotProxy(String text) {
        this.props.setString("donotproxy", text);
        this.props.save();
    }

    /**
     * Appends the country's patterns as "description,pattern,enabled,source" lines: first the
     * default patterns with source "def", then the user patterns with source "user". A user line
     * with the description and pattern of a default line gives that default its enabled value and
     * is not listed again.
     *
     * @param country country name
     * @param patterns list the lines are appended to
     */
    public void loadPatternsList(String country, ArrayList<String> patterns) {
        ArrayList<String> user = readPatterns(country, "user");
        for (String line : readPatterns(country, "def")) {
            String rule = line.substring(0, Math.max(line.lastIndexOf(','), 0));
            for (String own : user) {
                if (own.startsWith(rule) && own.lastIndexOf(',') == rule.length()) {
                    line = own;
                    user.remove(own);
                    break;
                }
            }
            patterns.add(line + ",def");
        }
        for (String line : user) {
            patterns.add(line + ",user");
        }
    }

    /**
     * Replaces the pattern file of the country and type with the lines.
     *
     * @param country country name
     * @param type "def" or "user"
     * @param patterns "description,pattern,enabled" lines
     */
    public void savePatternsList(String country, String type, ArrayList<String> patterns) {
        SimpleFile sf = new SimpleFile(patternsFile(country, type));
        sf.openBufferedWrite();
        for (String line : patterns) {
            sf.writeFile(line, 1);
        }
        sf.closeFile();
    }

    /**
     * @param country country name
     * @param type "def" or "user"
     */
    public void deletePatternsFile(String country, String type) {
        SimpleFile.delete(patternsFile(country, type));
    }

    private String patternsFile(String country, String type) {
        return this.folder + File.separator + country + "." + type;
    }

    /** Reads the lines of a pattern file; a missing file gives none. */
    private ArrayList<String> readPatterns(String country, String type) {
        ArrayList<String> lines = new ArrayList<>();
        SimpleFile sf = new SimpleFile(patternsFile(country, type));
        if (sf.openBufferedRead() != null) {
            String line;
            while ((line = sf.readLine()) != null) {
                lines.add(line);
            }
            sf.closeFile();
        }
        return lines;
    }
}
