package lib;

/**
 * Facts about the operating system the program runs on.
 */
public final class OSFunction {

    private OSFunction() {
    }

    /**
     * @return true when the os.name system property names Linux.
     */
    public static boolean isLinux() {
        return System.getProperty("os.name").toLowerCase().contains("linux");
    }
}
