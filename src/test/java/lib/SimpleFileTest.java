/*
 * Exercises SimpleFile against real files in a temporary folder: making, listing and deleting
 * files and folders, secure wiping, copying and merging, line and stream I/O, file ages, zip
 * archives and object storage. Helpers write and read files by name relative to that folder, and
 * each test checks the results by reading the disk back with java.nio. Hard links, a symbolic link
 * and the /proc descriptor count tie the tests to a Unix-like system, and openHandles to Linux.
 */
package lib;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SimpleFileTest {
    @TempDir
    Path tmp;

    private String path(String name) {
        return tmp.resolve(name).toString();
    }

    private String write(String name, String text) throws Exception {
        Files.createDirectories(tmp.resolve(name).getParent());
        return Files.writeString(tmp.resolve(name), text).toString();
    }

    private String read(String name) throws Exception {
        return Files.readString(tmp.resolve(name));
    }

    @Test
    void makesAndListsFilesAndFolders() throws Exception {
        assertTrue(SimpleFile.createFolder(path("dir/sub")));
        SimpleFile file = new SimpleFile(path("new/deep/a.txt"));
        assertTrue(file.createFile());
        assertTrue(file.exists());
        // A bare name has no parent folder and createFile still works; the file lands in the
        // working directory and is removed at once.
        SimpleFile bare = new SimpleFile("simplefile-test.txt");
        assertTrue(bare.createFile());
        assertTrue(SimpleFile.delete("simplefile-test.txt"));
        write("dir/old.log", "o");
        write("dir/new.txt", "n");
        write("dir/sub/inner.txt", "i");
        // old.log is set an hour back so getOldestFile has one clear answer.
        new File(path("dir/old.log")).setLastModified(System.currentTimeMillis() - 3600000);

        SimpleFile dir = new SimpleFile(path("dir"));
        // The three entries are old.log, new.txt and the folder sub, so folders are listed too; an
        // empty filter lists them all again.
        assertEquals(3, dir.getFileList().length);
        dir.setFileFilter(".txt");
        assertEquals("new.txt", dir.getFileList()[0].getName());
        assertEquals(1, dir.getFileList().length);
        dir.setFileFilter("");
        assertEquals("old.log", dir.getOldestFile().getName());
        // Set to a file, it looks in that file's folder.
        assertEquals("old.log", new SimpleFile(path("dir/new.txt")).getOldestFile().getName());

        ArrayList<File> all = new ArrayList<>();
        // walkFileTree collects files, not folders: old.log, new.txt and sub/inner.txt.
        SimpleFile.walkFileTree(path("dir"), all);
        assertEquals(3, all.size());
        ArrayList<File> txt = new ArrayList<>();
        SimpleFile.walkFileTree(path("dir"), txt, ".txt");
        // The filter applies to folders too, so "sub" is not entered.
        assertEquals(Arrays.asList(new File(path("dir/new.txt"))), txt);

        write("names/a.tar.gz", "a");
        write("names/b.txt", "b");
        write("names/plain", "p");
        SimpleFile names = new SimpleFile(path("names"));
        // getFilenames(2) leaves two null slots at the front and strips from the first dot, so
        // "a.tar.gz" gives "a"; the three names are sorted because the listing order is not fixed.
        String[] found = names.getFilenames(2);
        Arrays.sort(found, 2, 5);
        assertEquals(Arrays.asList(null, null, "a", "b", "plain"), Arrays.asList(found));
    }

    @Test
    void deletesAndSecurelyWipes() throws Exception {
        write("list/a", "a");
        SimpleFile.createFolder(path("list/keep"));
        SimpleFile list = new SimpleFile(path("list"));
        // deleteFileList removes a but leaves the empty folder keep.
        list.deleteFileList(list.getFileList());
        assertEquals("keep", list.getFileList()[0].getName());
        assertEquals(1, list.getFileList().length);

        // deleteFolder refuses the root folder and a plain file, and removes a folder with nested
        // content.
        assertFalse(SimpleFile.deleteFolder("/"));
        assertFalse(SimpleFile.deleteFolder(write("plain.txt", "p")));
        write("tree/x/y.txt", "y");
        assertTrue(SimpleFile.deleteFolder(path("tree")));
        assertFalse(SimpleFile.exists(path("tree")));

        // A hard link still sees the content after the wipe, so it shows what was overwritten.
        String secret = write("secret.txt", "x".repeat(10000));
        Files.createLink(tmp.resolve("link"), tmp.resolve("secret.txt"));
        SimpleFile.secureWipe(secret);
        assertFalse(SimpleFile.exists(secret));
        // A size of 0 through the link means the shared content was cut to nothing, not just
        // overwritten at the same length.
        assertEquals(0, Files.size(tmp.resolve("link")));

        write("wipe/sub/f.txt", "f");
        Files.createLink(tmp.resolve("link2"), tmp.resolve("wipe/sub/f.txt"));
        // secureWipeFolder does the same to files in nested folders and then removes the folder.
        SimpleFile.secureWipeFolder(path("wipe"));
        assertFalse(SimpleFile.exists(path("wipe")));
        assertEquals(0, Files.size(tmp.resolve("link2")));

        assertTrue(SimpleFile.delete(path("link")));
        assertFalse(SimpleFile.delete(path("link")));
    }

    @Test
    void copiesRenamesAndMerges() throws Exception {
        write("src/a.txt", "A");
        write("src/b.txt", "B");
        write("src/data.txt", "D");
        SimpleFile.copyFromTo(path("src/a.txt"), path("copy.txt"));
        assertEquals("A", read("copy.txt"));

        SimpleFile.createFolder(path("dest"));
        // The destination ends with a separator, and data.txt is skipped by name while a.txt and
        // b.txt are copied.
        SimpleFile.copyFolderContents(path("src"), path("dest") + File.separator, "data.txt");
        assertEquals("B", read("dest/b.txt"));
        assertFalse(SimpleFile.exists(path("dest/data.txt")));

        // The second file is appended to the first: "A" then "B" gives "AB".
        SimpleFile.mergeFiles(path("src/a.txt"), path("src/b.txt"), path("merged.txt"));
        assertEquals("AB", read("merged.txt"));

        SimpleFile copy = new SimpleFile(path("copy.txt"));
        assertTrue(copy.renameFile(path("renamed.txt")));
        // renameTo keeps the file in its folder, gives it the new name and returns the new File.
        File moved = SimpleFile.renameTo(new File(path("renamed.txt")), "other.txt");
        assertEquals(path("other.txt"), moved.getPath());
        assertEquals("A", read("other.txt"));
        // A bare name has no parent folder, so it is left alone.
        assertEquals("bare", SimpleFile.renameTo(new File("bare"), "x").getPath());
    }

    @Test
    void readsAndWritesTextAndStreams() throws Exception {
        SimpleFile sf = new SimpleFile(path("text.txt"));
        sf.openBufferedWrite();
        // Mode 1 adds the platform line separator after the text, and flushWriter makes it
        // readable before the file is closed.
        sf.writeFile("one", 1);
        sf.flushWriter();
        assertEquals("one" + System.lineSeparator(), read("text.txt"));
        // The char-array call with 2 leaves only "tw" in the file, as the read below shows.
        sf.writeFile("two".toCharArray(), 2);
        sf.closeFile();
        sf.openBufferedAppend();
        // Append mode keeps the earlier text, and mode 0 adds no line end, so "tw" and the 3000
        // x's form one line.
        sf.writeFile("x".repeat(3000), 0);
        sf.closeFile();

        assertNotNull(sf.openBufferedRead());
        assertEquals("one", sf.readLine());
        String rest = sf.readEntireFile();
        assertEquals("tw" + "x".repeat(3000), rest);
        assertEquals("", sf.readEntireFile());
        sf.closeFile();
        // A missing file gives null, which PacFactory.readPatterns relies on to read a missing
        // pattern file as empty.
        assertNull(new SimpleFile(path("missing")).openBufferedRead());

        // openBufferedResource opens the path as a resource, here the MessagesBundle properties
        // that Localisation also reads.
        SimpleFile res = new SimpleFile("/resources/MessagesBundle.properties");
        res.openBufferedResource();
        assertTrue(res.readEntireFile().contains("button_save="));

        try (FileOutputStream out = new SimpleFile(path("bytes")).openFileOutputStream()) {
            out.write(new byte[] {1, 2, 3});
        }
        try (FileInputStream in = sf.openFileInputStream(path("bytes"))) {
            assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
        }
        assertNull(sf.openFileInputStream(path("missing")));
        // openFileOutputStream makes no missing folders and gives null instead.
        assertNull(new SimpleFile(path("no/such/dir/f")).openFileOutputStream());
    }

    @Test
    void givesTheAgeOfAFile() throws Exception {
        String file = write("age.txt", "a");
        // Ninety minutes back is 90 minutes, 1.5 hours and 1.5 / 24 = 0.0625 days; period 7 and a
        // missing file both give -1.
        new File(file).setLastModified(System.currentTimeMillis() - 90 * 60000L);
        assertEquals(90, SimpleFile.getAgeOfFile(file, SimpleFile.PERIOD_MINUTES), 0.1);
        assertEquals(1.5, SimpleFile.getAgeOfFile(file, SimpleFile.PERIOD_HOURS), 0.01);
        assertEquals(1.5 / 24, SimpleFile.getAgeOfFile(file, SimpleFile.PERIOD_DAYS), 0.001);
        assertEquals(-1, SimpleFile.getAgeOfFile(file, 7));
        assertEquals(-1, SimpleFile.getAgeOfFile(path("missing"), SimpleFile.PERIOD_DAYS));

        assertTrue(SimpleFile.isMinutesOlder(file, 89));
        assertFalse(SimpleFile.isMinutesOlder(file, 91));
        // 1.5 hours is older than 1 hour but not 2, and not older than 1 day.
        assertTrue(SimpleFile.isHoursOlder(file, 1));
        assertFalse(SimpleFile.isHoursOlder(file, 2));
        assertFalse(SimpleFile.isDaysOlder(file, 1));
        // Even against 10000 days, a missing file counts as older.
        assertTrue(SimpleFile.isDaysOlder(path("missing"), 10000));
    }

    @Test
    void zipsAndExtracts() throws Exception {
        write("in/a.txt", "A");
        write("in/b.txt", "B");
        SimpleFile zip = new SimpleFile(path("files.zip"));
        assertTrue(zip.openZipStream(-1));
        assertTrue(zip.addFilesToZip(new File(path("in/a.txt")), new File(path("in/b.txt"))));
        // Called with no files, addFilesToZip gives false.
        assertFalse(zip.addFilesToZip());
        zip.closeZipStream();
        // Entries land by file name straight in out, which extractZipTo makes.
        assertTrue(zip.extractZipTo(path("out")));
        assertEquals("A", read("out/a.txt"));
        assertEquals("B", read("out/b.txt"));

        write("in/deep/er/x.log", "X");
        assertTrue(SimpleFile.compress(path("in"), path("folder.zip")));
        // compress stores paths relative to the folder, without its own name, so in/deep/er/x.log
        // comes back as out2/new/deep/er/x.log; the nested destination is made too.
        assertTrue(new SimpleFile(path("folder.zip")).extractZipTo(path("out2/new")));
        assertEquals("A", read("out2/new/a.txt"));
        assertEquals("B", read("out2/new/b.txt"));
        assertEquals("X", read("out2/new/deep/er/x.log"));

        // A folder entry makes its folder; an entry that climbs out of the destination is skipped.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(path("evil.zip")))) {
            out.putNextEntry(new ZipEntry("empty/"));
            out.putNextEntry(new ZipEntry("sub/"));
            out.putNextEntry(new ZipEntry("sub/s.txt"));
            out.write('S');
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write('E');
            out.putNextEntry(new ZipEntry("ok.txt"));
            out.write('K');
        }
        assertTrue(new SimpleFile(path("evil.zip")).extractZipTo(path("out3")));
        // Extraction still reports true, and escaped.txt, which would land in the temporary folder
        // itself, is absent.
        assertFalse(SimpleFile.exists(path("escaped.txt")));
        assertEquals("K", read("out3/ok.txt"));
        assertEquals("S", read("out3/sub/s.txt"));
        assertTrue(new File(path("out3/empty")).isDirectory());
        assertFalse(new SimpleFile(path("missing.zip")).extractZipTo(path("out3")));

        // A file that cannot be read makes compress fail.
        Files.createSymbolicLink(tmp.resolve("in/gone.txt"), tmp.resolve("nowhere"));
        assertFalse(SimpleFile.compress(path("in"), path("broken.zip")));
    }

    @Test
    void storesAnObject() throws Exception {
        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        assertTrue(SimpleFile.objectWrite(path("obj"), list));
        // objectRead returns a list equal to the one written; its second argument is what comes
        // back when nothing can be read.
        assertEquals(list, SimpleFile.objectRead(path("obj"), null));
        // No descriptor may stay open on the file after writing and reading.
        assertEquals(0, openHandles(path("obj")));
        assertEquals("default", SimpleFile.objectRead(path("missing"), "default"));
        assertFalse(SimpleFile.objectWrite(path("no/such/dir/obj"), list));
    }

    /** How many of this process's open file descriptors point at the file, read from /proc. */
    private static long openHandles(String file) throws Exception {
        // Each entry in /proc/self/fd is a link to what that descriptor holds.
        try (java.util.stream.Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    // A descriptor can close between the listing and the read of its link; that
                    // counts as no match.
                    return Files.readSymbolicLink(fd).toString().equals(file);
                } catch (Exception e) {
                    return false;
                }
            }).count();
        }
    }
}
