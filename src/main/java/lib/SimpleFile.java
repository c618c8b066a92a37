package lib;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * A simple file class to manipulate files.
 */
public class SimpleFile {

    /**
     * The periods that getAgeOfFile takes.
     */
    public static final int PERIOD_MINUTES = 0;
    public static final int PERIOD_HOURS = 1;
    public static final int PERIOD_DAYS = 2;
    public static final int NOTFOUND = 0;
    public static final int FILEDELETEOK = 1;
    public static final int FILEDELETEFAIL = 2;
    /**
     * This is the chunk size, in chars, that readEntireFile reads per call.
     */
    private final int blockreadsize = 1024;
    private BufferedReader br;
    private BufferedWriter bw;
    private ZipOutputStream zos;
    private File f;
    /**
     * An empty filter turns filtering off. Any other text is matched with String.contains, so it
     * is literal text and not a pattern.
     */
    private String filter = "";

    /**
     * Creates an instance of the SimpleFile class without setting the filename.
     * Use 'setFile' to set the filename before using any methods.
     */
    public SimpleFile() {
    }

    /**
     * Create an instance of the class.
     *
     * @param fName Filename (includes path)
     */
    public SimpleFile(String fName) {
        f = new File(fName);
    }

    /**
     * Set the filename.
     *
     * @param fName Filename (includes path)
     */
    public final void setFileName(String fName) {
        f = new File(fName);
    }

    /**
     * Set the File object
     *
     * @param file File object
     */
    public final void setFile(File file) {
        f = file;
    }

    /**
     * Gets the File object
     *
     * @return File object
     */
    public final File getFile() {
        return f;
    }

    /**
     * Closes the BufferedReader and BufferedWriter closing it. The object is
     * freed ready for Java Garbage Collection.
     */
    public final void closeFile() {
        // Each field is nulled after closing, so calling closeFile twice does nothing and a later
        // open starts fresh. The zip stream is not touched here.
        if (br != null) {
            try {
                br.close();
            } catch (IOException ex) {
                Logger.getLogger(SimpleFile.class.getName()).log(Level.SEVERE, null, ex);
            }
            br = null;
        }
        if (bw != null) {
            try {
                bw.close();
            } catch (IOException ex) {
                Logger.getLogger(SimpleFile.class.getName()).log(Level.SEVERE, null, ex);
            }
            bw = null;
        }
    }

    /**
     * Set the file filter. Set a value before using any methods which may make
     * use of file filters such as getFileList(). To disable filtering set to
     * empty string.
     *
     * @param filterText Text that a file path must contain to pass the filter
     */
    public final void setFileFilter(String filterText) {
        filter = filterText;
    }

    /**
     * Gets the current text used to filter files.
     *
     * @return Filter text
     */
    public final String getFileFilter() {
        return filter;
    }

    /**
     * Get the (folder) separator of the operating system.
     *
     * @return Operating System (folder) separator.
     */
    public final static String getSeparator() {
        return File.separator;
    }

    /**
     * Creates a folder as specified by the File object. Returns true if the
     * folder exists, returns false when unable to create folder - e.g. no
     * permission.
     *
     * @return True - Folder exists, False - Folder does not exists
     */
    public final boolean createFolder() {
        // exists() is also true for a plain file, so true means only that something is at the
        // path.
        if (f.exists()) {
            return true;
        }
        return f.mkdirs();
    }

    /**
     * Creates a folder with the name of the parameter. Returns true if the
     * folder exists, returns false when unable to create folder - e.g. no
     * permission.
     *
     * @param folder Folder name (includes path)
     * @return True - Folder exists, False - Folder does not exists
     */
    public final static boolean createFolder(String folder) {
        File dir = new File(folder);
        if (dir.exists()) {
            return true;
        }
        return dir.mkdirs();
    }

    /**
     * Creates a file as specified in the File object. Returns true if the file
     * exists or creation is successful, returns false when unable to create
     * folder - e.g. no permission.
     *
     * @return True - File exists, False - File does not exists
     */
    public final boolean createFile() {
        boolean ok = true;
        if (!f.exists()) {
            try {
                // The parent folders are made first, because createNewFile throws IOException when
                // the parent folder does not exist.
                SimpleFile.createFolder(f.getAbsoluteFile().getParent());
                ok = f.createNewFile();
            } catch (IOException ex) {
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Get a list of File objects of all files in the parent folder. If a file
     * filter has been set then only the files in the parent folder whose path
     * contains the filter text will be returned.
     *
     * @return Array of File[] objects
     */
    public final File[] getFileList() {
        // This lists the contents of f itself, or of its folder when f is a file. listFiles
        // returns null when that is not a readable folder.
        File folder = f.isFile() ? f.getAbsoluteFile().getParentFile() : f;
        File[] files;
        if (this.filter.isEmpty()) {
            files = folder.listFiles();
        } else {
            files = folder.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getPath().contains(filter);
                }
            });
        }
        return files;
    }

    /**
     * Gets a File object that represents the oldest file in the parent folder
     * of the current file.
     *
     * @return File object of the file with the oldest lastModified time.
     */
    public final File getOldestFile() {
        // The search starts at the current time, so a file stamped in the future is never picked.
        // Because the test is a strict <, ties keep the first file listed. An empty folder gives
        // null.
        long millisecs_old = (new Date()).getTime();
        File thefile = null;
        for (File file : getFileList()) {
            if (file.lastModified() < millisecs_old) {
                millisecs_old = file.lastModified();
                thefile = file;
            }
        }

        return thefile;
    }

    /**
     * Gets an ArrayList containing a list of File objects representing all the
     * files of the folder passed, this includes all files in the root folder
     * and any child folders.
     *
     * @param root A String representing the root folder.
     * @param fileList An ArrayList for the list of files found.
     */
    public final static void walkFileTree(final String root, final ArrayList<File> fileList) {
        walkFileTree(root, fileList, "");
    }

    /**
     * Gets an ArrayList containing a list of File objects representing all the
     * files of the folder passed, this includes all files in the root folder
     * and any child folders. If a filter is passed, only entries whose path
     * contains the filter string are included.
     *
     * @param root A String representing the root folder.
     * @param fileList An ArrayList for the list of files found.
     * @param filter A static String that must appear anywhere in the filepath
     * for the file to be included.
     */
    public final static void walkFileTree(final String root, final ArrayList<File> fileList, final String filter) {
        // The filter is applied to folders as well as files. A subfolder whose path lacks the
        // filter text is therefore never entered.
        File[] files;
        File fold = new File(root);
        if (filter.isEmpty()) {
            files = fold.listFiles();
        } else {
            files = fold.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getPath().contains(filter);
                }
            });
        }

        // listFiles gives null when root is not a readable folder; in that case nothing is added.
        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                // The recursion uses absolute paths, so only the files directly under root keep
                // the form root was given in.
                SimpleFile.walkFileTree(file.getAbsolutePath(), fileList, filter);
            } else {
                fileList.add(file);
            }
        }
    }

    /**
     * Only regular files are deleted and folders are skipped. A failed delete is ignored.
     */
    public final void deleteFileList(File[] fileList) {
        for (File file : fileList) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * Deletes a folder and all its contents and sub-folders at once.
     *
     * @param delFolder Folder to recursively delete.
     *
     * @return True if recursive delete is successful, false otherwise.
     */
    public final static boolean deleteFolder(String delFolder) {
        // Only the exact string "/" is refused; any other spelling of the root path passes.
        if (OSFunction.isLinux() && delFolder.contentEquals("/")) {
            return false;
        }
        return deleteFolder(new File(delFolder));
    }

    /**
     *
     * @param folder File object to be deleted.
     *
     * @return True if recursive delete is successful, false otherwise.
     */
    private static boolean deleteFolder(File folder) {
        if (!folder.exists()) {
            return false;
        }

        // Children go first because File.delete removes only empty folders. If any child stays,
        // the final delete fails and false is returned. A plain file or unreadable folder gives
        // false.
        File[] files = folder.listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFolder(file);
            } else {
                file.delete();
            }
        }
        return folder.delete();
    }

    /**
     * Securely wipes all the contents and sub-folders of a folder, then
     * renames and deletes the folder itself.
     *
     * @param fold Folder to recursively wipe and delete.
     */
    public final static void secureWipeFolder(String fold) {
        if (OSFunction.isLinux() && fold.contentEquals("/")) {
            return;
        }
        secureWipeFolder(new File(fold));
    }

    /**
     *
     * @param folder File object to recursively wipe all sub-folders and file
     * contents, after which the folder itself is renamed and deleted.
     */
    public final static void secureWipeFolder(File folder) {

        if (!folder.exists()) {
            return;
        }

        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                SimpleFile.secureWipeFolder(file);
            } else {
                SimpleFile.secureWipe(file);
            }
        }
        // If the rename fails, renameTo hands back the original File, so the delete is still tried
        // under the old name.
        SimpleFile.renameTo(folder, "0000000").delete();
    }

    /**
     * Securely wipes a file by overwriting the file 4KBytes at a time, then
     * renames the file to hide its original name and deletes it.
     *
     * @param fileLoc Secure wipe the file pointed to by the file location
     * parameter.
     */
    public final static void secureWipe(String fileLoc) {
        secureWipe(new File(fileLoc));
    }

    /**
     * Securely wipes a file by overwriting the file 4KBytes at a time, then
     * renames the file to hide its original name and deletes it.
     *
     * @param file A file object to be securely wiped.
     */
    public final static void secureWipe(File file) {

        FileOutputStream fileOutStream = null;
        if (!file.exists()) {
            return;
        }
        // Example: a 10000 byte file gives loops = 2 and lastLoop = 10000 % 4096 = 1808. So 2 *
        // 4096 + 1808 = 10000 zero bytes are written over the same length.
        int ByteSize = 4 * 1024;
        byte[] data = new byte[ByteSize];
        long loops = file.length() / ByteSize;
        // The cast cannot overflow, since the remainder is always below 4096.
        byte[] lastLoop = new byte[(int) (file.length() % ByteSize)];
        byte[] nullish = new byte[0];
        try {
            fileOutStream = new FileOutputStream(file, false);
            while (loops > 0) {
                fileOutStream.write(data);
                fileOutStream.flush();
                loops--;
            }
            fileOutStream.write(lastLoop);
            fileOutStream.close();
            // Reopening without append truncates the file to zero length. The empty write adds
            // nothing.
            fileOutStream = new FileOutputStream(file, false);
            fileOutStream.write(nullish);
        } catch (IOException ex) {
            Logger.getLogger(SimpleFile.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (fileOutStream != null) {
                    fileOutStream.close();
                }
                // This runs in finally, so the rename and delete happen even when the overwrite
                // failed.
                file = SimpleFile.renameTo(file, "0000000000");
                file.delete();
            } catch (IOException ex) {
            }
        }
    }

    /**
     * A bare name has no parent, so nothing is renamed. The returned File is the new one on
     * success and the old one otherwise, so callers can act on whichever exists.
     */
    public final static File renameTo(File file, String toName) {
        String fileLoc = file.getParent();
        if (fileLoc != null) {
            fileLoc = fileLoc + File.separator + toName;
            File file2 = new File(fileLoc);
            return file.renameTo(file2) ? file2 : file;
        }
        return file;
    }

    public final static void copyFolderContents(String srcFolder, String destFolder, String dontCopy) {
        try {
            File dirs = new File(srcFolder);

            for (File file : dirs.listFiles()) {
                // The exclusion is a substring test on dontCopy. For example, "a.txt" is skipped
                // when dontCopy is "data.txt".
                if (!dontCopy.contains(file.getName())) {
                    // destFolder is joined without a separator, so it must already end with one.
                    // Files.copy makes only an empty folder for a folder source.
                    SimpleFile.copyFromTo(file.getAbsolutePath(), destFolder + file.getName());
                }
            }
        } catch (Exception e) {
            Logger.getGlobal().logp(Level.WARNING, "SimpleFile", "copyFolderContents()", "", e);
        }
    }

    /**
     * Return a list of filenames without extension of all files in a parent
     * folder. The offset is added to the string array, so that if your main
     * application requires the list of filenames with extra elements added.
     * Setting offset to 2 then you would have 2 'dummy' elements at start of
     * array and the getFilenames method continues filling the array at position
     * + offset. e.g. arrFileNames[i+offset] = name;<br>
     * int offset = 2;<br>
     * String[] array = new String[arrFileNames.length + offset];<br>
     * array[0] = "dummy string 1";<br>
     * array[1] = "dummy string 2";<br>
     *
     * @param offset Integer specifying the initial offset of the returning
     * array of strings.
     *
     * @return a string array containing filenames.
     */
    public final String[] getFilenames(int offset) {
        File[] fileList = getFileList();
        // Example: offset 2 with 3 files gives length 5. Names fill slots 2 to 4, and slots 0 and
        // 1 stay null.
        String[] filenames = new String[fileList.length + offset];
        try {

            for (int i = 0; i < fileList.length; i++) {
                String filename = fileList[i].getName();
                // The name is cut at the first '.', so "a.tar.gz" gives "a". A name with no '.'
                // comes back whole.
                int dot = filename.indexOf('.');
                filenames[i + offset] = dot < 0 ? filename : filename.substring(0, dot);
            }
        } catch (Exception e) {
            Logger.getGlobal().logp(Level.WARNING, this.getClass().getName(), "getFilenames(int offset)", "", e);
            return null;
        }
        return filenames;
    }

    /**
     * Check if a file exists.
     *
     * @return true if the file exists in the system, otherwise false.
     */
    public final boolean exists() {
        return f.exists();
    }

    /**
     * Check if a file exists.
     *
     * @param filename Filename (includes path)
     *
     * @return true if the file exists in the system, otherwise false.
     */
    public final static boolean exists(String filename) {
        return new File(filename).exists();
    }

    /**
     * Deletes this file.
     *
     * @return true if the file was deleted, otherwise false.
     */
    public final boolean delete() {
        return f.delete();
    }

    /**
     * Deletes this file.
     *
     * @param filename Filename (includes path)
     *
     * @return true if the file was deleted, otherwise false.
     */
    public final static boolean delete(String filename) {
        return new File(filename).delete();
    }

    /**
     * This method renames the current file, the original filename is set to the
     * string passed.
     *
     * @param str Set the filename to the filename passed in this string.
     *
     * @return true if the renaming of the file succeeds, false otherwise.
     */
    public final boolean renameFile(String str) {
        return f.renameTo(new File(str));
    }

    /**
     * Opens the file by setting up a BufferedReader object which can be used by
     * other methods to read file contents.
     *
     * @return Returns null if the file cannot be opened.
     */
    public final BufferedReader openBufferedRead() {
        try {
            br = new BufferedReader(new FileReader(f));
            return br;
        } catch (FileNotFoundException ioe) {
            return null;
        }
    }

    /**
     * Opens the file as a class path resource by setting up a BufferedReader
     * object which can be used by other methods to read file contents.
     */
    public final void openBufferedResource() {
        try {
            // Class path resource names use '/'. A path not starting with '/' resolves relative to
            // this class's package.
            String fileLocation = f.getPath().replace('\\', '/');
            InputStream stream = getClass().getResourceAsStream(fileLocation);
            // getResourceAsStream gives null for a missing resource. The reader then throws, the
            // exception is logged, and br keeps its previous value.
            br = new BufferedReader(new InputStreamReader(stream));
        } catch (Exception e) {
            Logger.getGlobal().logp(Level.WARNING, this.getClass().getName(), "openBufferedRead(int filehandle)", "", e);
        }
    }

    /**
     * Opens the file by setting up a BufferedWriter object which can use a
     * method to append to the file. If the file does not exist this method will
     * create it.
     */
    public final void openBufferedAppend() {
        try {
            // The true argument opens in append mode, so existing content is kept.
            bw = new BufferedWriter(new FileWriter(f, true));
        } catch (IOException e) {
            Logger.getGlobal().logp(Level.WARNING, this.getClass().getName(), "openBufferedAppend()", "", e);
        }
    }

    /**
     * Read a full line from the current file.
     *
     * @return Returns a String. If the end of stream is reached it returns null
     * <br>
     * If an error occurs reading the file it returns null<br>
     * If the file opening failed it returns null
     *
     * @see openBufferedRead()
     */
    public final String readLine() {
        try {
            // br must first be opened by openBufferedRead or openBufferedResource. Only
            // IOException is caught, so a null br throws out of here.
            return br.readLine();
        } catch (IOException e) {
            Logger.getGlobal().logp(Level.WARNING, this.getClass().getName(), "readLine(int filehandle)", "", e);
            return null;
        }
    }

    /**
     * This method reads all of the file contents until the BufferedReader is
     * closed. This method can be used just once on an open buffer, after the
     * buffer has been used to read the full contents of the file, calling this
     * read method again returns an empty string until the open buffer has been
     * closed.
     *
     * @return any text in the buffer as a string.
     */
    public final String readEntireFile() {
        char[] buffer = new char[blockreadsize];
        StringBuilder sb = new StringBuilder();
        try {
            while (br.ready()) {
                // Each read takes at most 1024 chars. Once the content is consumed, ready() is
                // false and an empty string comes back.
                sb.append(buffer, 0, br.read(buffer));
            }
            return sb.toString();
        } catch (IOException e) {
            Logger.getGlobal().logp(Level.WARNING, this.getClass().getName(), "readEntireFile()", "", e);
            return "";
        }
    }

    /**
     * Open an input stream to the passed in path string, this stream can be
     * used to read in any file represented by the string.
     *
     * @param fileLocation Path of the file to open.
     *
     * @return A FileInputStream of the file at the passed location. Returns
     * null if the file cannot be opened.
     */
    public final FileInputStream openFileInputStream(String fileLocation) {
        try {
            return new FileInputStream(fileLocation);
        } catch (FileNotFoundException ex) {
            Logger.getGlobal().logp(Level.WARNING, this.getClass().getName(), "openFileInputStream()", "", ex);
            return null;
        }
    }

    /**
     * Open an output stream to the files represented by this SimpleFile object
     * as eset by the Constructor or setFile method. All data received by the
     * FileOutputStream is written to the file until the stream is closed.
     *
     * @return A FileOutputStream object allowing writing of data to the open
     * file. Returns null if the file cannot be opened
     */
    public final FileOutputStream openFileOutputStream() {
        try {
            // This opens without append, so an existing file is truncated. The caller owns the
            // stream and must close it.
            return new FileOutputStream(f);
        } catch (FileNotFoundException ex) {
            Logger.getGlobal().logp(Level.WARNING, this.getClass().getName(), "openFileOutputStream()", "", ex);
            return null;
        }
    }

    /**
     * Opens the file by setting up a BufferedWriter object which can be used
     * with other methods to write and create file contents.<br>
     * If the file exists it opens the file and truncates the contents of the
     * file, i.e. file length is 0 bytes on open.<br>
     * If the file does not exist this method creates a new file.
     */
    public final void openBufferedWrite() {
        try {
            // FileWriter without append truncates an existing file.
            bw = new BufferedWriter(new FileWriter(f));
        } catch (IOException ex) {
            Logger.getGlobal().logp(Level.WARNING, this.getClass().getName(), "openBufferedWrite()", "", ex);
        }
    }

    public final void flushWriter() {
        try {
            // Failures are dropped silently. bw must have been opened first.
            bw.flush();
        } catch (IOException ex) {
        }
    }

    /**
     * Sends to the buffer writer the string and adds platform dependent line
     * termination characters. If the numberOfNewLines is set to zero then just
     * writes the string without additional line termination characters.
     *
     * @see openBufferedWrite
     *
     * @param str A String that will be written to file.
     * @param numberOfNewLines Specifies the number of exclusive line
     * termination characters to add the end of the string.
     */
    public final void writeFile(String str, int numberOfNewLines) {
        try {
            // The text only reaches the buffer; it is written to disk on flushWriter or closeFile.
            bw.write(str);
            // A count of zero or less adds no line endings.
            while (numberOfNewLines > 0) {
                bw.newLine();
                numberOfNewLines--;
            }
        } catch (IOException ex) {
            Logger.getGlobal().logp(Level.WARNING, this.getClass().getName(), "writeToFile(" + str + "," + String.valueOf(numberOfNewLines) + ")", "", ex);
        }
    }

    /**
     * Write a char array to file. No line termination characters will be added.
     *
     * @param buffer Character array to be written.
     * @param length Writes this number of characters to the file.
     */
    public final void writeFile(char[] buffer, int length) {
        try {
            bw.write(buffer, 0, length);
        } catch (IOException ex) {
            Logger.getGlobal().logp(Level.WARNING, this.getClass().getName(), "writeToFile()", "", ex);
        }
    }

    /**
     * Copy a file to a new location. Current implementation does a straight
     * copy replacing any existing files.
     *
     * @param sourceLoc String containing the source file.
     * @param destLoc String containing the destination filename.
     */
    public final static void copyFromTo(String sourceLoc, String destLoc) {
        try {
            Files.copy(new File(sourceLoc).toPath(), new File(destLoc).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            Logger.getGlobal().logp(Level.WARNING, "SimpleFile", "copyFromTo()", "", ex);
        }
    }

    /**
     * Merges 2 files together, the destination file is created/replaced if it
     * exists.
     *
     * @param source1Loc First file - files combined in the order of passing.
     * @param source2Loc Second file - files combined in the order of passing.
     * @param destLoc Target destination of joined files, file is
     * deleted/replaced if it exists.
     */
    public final static void mergeFiles(String source1Loc, String source2Loc, String destLoc) {
        // The destination is truncated before copying. If a source is missing, it is left with
        // whatever was copied so far.
        try (OutputStream output = new FileOutputStream(new File(destLoc))) {
            Files.copy(new File(source1Loc).toPath(), output);
            Files.copy(new File(source2Loc).toPath(), output);
            // The later automatic close by try-with-resources then has no further effect.
            output.close();
        } catch (IOException e) {
            Logger.getGlobal().logp(Level.WARNING, "SimpleFile", "mergeFiles", "", e);
        }
    }

    /**
     * Gets the age of a file as a floating point number representing minutes,
     * hours or days.
     *
     * @param fileLocation String of the file location including filename.
     * @param durationPeriod file age of time period: PERIOD_MINUTES = minutes,
     * PERIOD_HOURS = hours, PERIOD_DAYS = days
     *
     * @return The age of the file for the given period of time in minutes,
     * hours or days. Returns -1 if the file does not exist, or the parameters
     * are not valid.
     */
    public final static float getAgeOfFile(String fileLocation, int durationPeriod) {
        File file = new File(fileLocation);
        if (!file.exists()) {
            // -1 is also what an unknown period returns, so callers cannot tell the two apart.
            return -1;
        }
        // Example: a file 90 minutes old gives 5,400,000 ms. PERIOD_MINUTES returns 90, and
        // PERIOD_HOURS returns 1.5.
        float timediff = System.currentTimeMillis() - file.lastModified();
        switch (durationPeriod) {
            case PERIOD_MINUTES:
                return timediff / 60000; //minutes   
            case PERIOD_HOURS:
                return timediff / 3600000;  //hours
            case PERIOD_DAYS:
                return timediff / 86400000;  //days
            default:
                return -1;
        }
    }

    /**
     * Determines if a file is a specified number of minutes older than the
     * current date and time.<br>
     * Similar to the Bash Linux command find /folder -mmin +minutes<br>
     * e.g. find command tests: find /folder -mmin +65 // more than 65 mins find
     * /folder -mmin -65 // less than 65 mins find /folder -mmin 65 // exactly 65
     * mins
     *
     * @param file File full path
     * @param minutes Minutes older than current time.
     *
     * @return True if the file is MORE mins older than current time. False if
     * less than the number of minutes (or time is even). So for example
     * isMinutesOlder(file, 65) then if the file was +64.987 minutes older it
     * will still only return false.
     */
    public final static boolean isMinutesOlder(String file, long minutes) {
        // The L suffix keeps the product in long arithmetic, so large minute counts cannot
        // overflow int. For a missing file lastModified is 0, so the age equals the current epoch
        // time and the result is true.
        return (System.currentTimeMillis() - new File(file).lastModified()) > (60000L * minutes);

    }

    /**
     *
     * @param file File full path
     * @param hours Hours older than current time
     *
     * @return True if the file is MORE hours older than current time. False if
     * less than the number of hours (or time is even). So for example
     * isHoursOlder(file, 25) then if the file was +24.987 hours older it will
     * still only return false.
     */
    public final static boolean isHoursOlder(String file, long hours) {
        // As in isMinutesOlder, a missing file counts as very old.
        return (System.currentTimeMillis() - new File(file).lastModified()) > (3600000L * hours);

    }

    /**
     * Determines if a file is greater than days difference than the current
     * date and time.
     *
     * @param file File full path
     * @param days Days older than current time.
     *
     * @return True if the file is MORE days older than current time. False if
     * less than the number of days (or time is even). So for example
     * isDaysOlder(file, 44) then if the file was +43.987 days older it will
     * still only return false.
     */
    public final static boolean isDaysOlder(String file, long days) {
        // As in isMinutesOlder, a missing file counts as very old.
        return (System.currentTimeMillis() - new File(file).lastModified()) > (86400000L * days);

    }

    public final boolean openZipStream(int compressionlevel) {
        try {
            // The file is created or truncated before the level is checked.
            zos = new ZipOutputStream(new FileOutputStream(f.getAbsolutePath()));
            // Any level outside 0 to 9, including -1, is replaced by 6.
            if (compressionlevel < 0 || compressionlevel > 9) {
                compressionlevel = 6;
            }
            zos.setLevel(compressionlevel);
            return true;
        } catch (FileNotFoundException ex) {
        }
        return false;
    }

    public final void closeZipStream() {
        if (zos != null) {
            try {
                zos.close();
            } catch (IOException ex) {
            }
        }
    }

    /**
     * @return false when the folder cannot be walked or a file in it cannot be read or zipped
     */
    public final static boolean compress(String inputFolderPath, String zipFile) {
        Path pathSource = Paths.get(inputFolderPath);

        try (ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // Only files are visited, so empty folders get no entry. Each file is read whole into
            // memory. The first file that fails stops the walk.
            Files.walkFileTree(pathSource, new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attributes) throws IOException {

                    // Entry names are relative to the source folder. Path.toString uses the
                    // platform separator for them.
                    Path targetFile = pathSource.relativize(file);
                    zipOut.putNextEntry(new ZipEntry(targetFile.toString()));
                    byte[] bytes = Files.readAllBytes(file);
                    zipOut.write(bytes, 0, bytes.length);
                    zipOut.closeEntry();
                    return FileVisitResult.CONTINUE;
                }
            });
            zipOut.close();
        } catch (IOException ex) {
            return false;
        }
        return true;
    }

    /**
     * openZipStream must have succeeded first. Files already written stay in the zip when a later
     * one fails.
     */
    public final boolean addFilesToZip(File... files) {
        if (files == null || files.length == 0) {
            return false;
        }
        FileInputStream fis = null;
        try {
            for (File file : files) {
                fis = new FileInputStream(file);

                // Only the bare file name is used. Two files with the same name in different
                // folders give a duplicate entry, ZipOutputStream throws, and false is returned.
                zos.putNextEntry(new ZipEntry(file.getName()));
                byte[] bytes = Files.readAllBytes(Paths.get(file.getAbsolutePath()));
                zos.write(bytes, 0, bytes.length);
                fis.close();

            }
        } catch (IOException ex) {
            return false;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ex) {
            }
        }
        return true;
    }

    public final boolean extractZipTo(String destinationFolder) {
        try {
            // The canonical base ends with a separator, so "/out2" does not pass as inside "/out".
            String basePath = new File(destinationFolder + File.separator).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            FileInputStream fis = new FileInputStream(f);
            try (ZipInputStream zipInput = new ZipInputStream(new BufferedInputStream(fis))) {
                ZipEntry entry;
                while ((entry = zipInput.getNextEntry()) != null) {
                    final int BUFFER = 2048;
                    int count;
                    byte[] data = new byte[BUFFER];
                    // write the files to the disk
                    FileOutputStream fos;
                    File target = new File(destinationFolder + File.separator + entry.getName());
                    // An entry whose canonical path leaves the destination, such as "../x", is
                    // skipped.
                    if (!target.getCanonicalPath().startsWith(basePath)) {
                        continue;
                    }
                    // A folder entry makes that folder; a file's parent folders are made first.
                    if (entry.isDirectory()) {
                        SimpleFile.createFolder(target.getPath());
                        continue;
                    }
                    SimpleFile.createFolder(target.getParent());
                    try {
                        fos = new FileOutputStream(target);
                    } catch (FileNotFoundException ex) {
                        continue;
                    }

                    try (BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER)) {
                        while ((count = zipInput.read(data, 0, BUFFER)) != -1) {
                            dest.write(data, 0, count);
                        }
                        dest.flush();
                        dest.close();
                    }
                    fos.close();
                }
                zipInput.close();
                fis.close();
            }
            return true;
        } catch (IOException ex) {
            Logger.getGlobal().logp(Level.WARNING, this.getClass().getName(), "extractZipTo()", "", ex);
            return false;
        }
    }

    public final static boolean objectWrite(String file, Object obj) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(new File(file)));
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        }
        // Any failure to open the file or to build the header gives false.
        if (out == null) {
            return false;
        }
        try {
            out.writeObject(obj);
            out.close();
        } catch (IOException ex) {
            try {
                out.close();
            } catch (IOException e) {
            }
            return false;
        }

        return true;
    }

    public final static Object objectRead(String file, Object defaultReturn) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(new File(file)));
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        }
        // A missing or unreadable file returns defaultReturn unchanged.
        if (in == null) {
            return defaultReturn;
        }
        Object ret = defaultReturn;
        try {
            // A read failure or an unknown class keeps defaultReturn.
            ret = in.readObject();
        } catch (IOException ex) {
        } catch (ClassNotFoundException ex) {
        } finally {
            try {
                in.close();
            } catch (IOException ex) {
            }
        }
        return ret;
    }
}
