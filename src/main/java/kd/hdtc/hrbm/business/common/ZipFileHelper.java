/*
 * Writes a map of entry names to texts into one new zip file in the temp directory and returns its
 * path; the data package export uses it to bundle one JSON text per entity.
 */
package kd.hdtc.hrbm.business.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩文件帮助类：把若干文本写成临时目录下的一个 zip 文件
 */
public final class ZipFileHelper {

    private ZipFileHelper() {
    }

    /**
     * 把每个条目的文本（UTF-8）写入一个新的临时 zip 文件
     *
     * @param prefix  文件名前缀
     * @param entries 条目名到条目文本
     * @return zip 文件路径
     */
    public static String writeTempZip(String prefix, Map<String, String> entries) {
        try {
            // createTempFile adds a unique part between the prefix and ".zip", so repeated exports
            // with the same prefix never overwrite each other.
            final Path path = Files.createTempFile(prefix, ".zip");
            // The zip is closed by try-with-resources before the path is returned, so the file is
            // complete when callers read it.
            try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(path))) {
                // Entries follow the map's iteration order; a LinkedHashMap, as the export passes,
                // keeps them in insertion order.
                for (Map.Entry<String, String> entry : entries.entrySet()) {
                    zip.putNextEntry(new ZipEntry(entry.getKey()));
                    zip.write(entry.getValue().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
            return path.toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
