/*
 * Each test builds its own IMapping from XMLMappingFactory and round-trips the shared Book through
 * byte arrays, streams, files, another charset or a mapping file, then compares the result using
 * Book.equals. Expected XML is checked as text, and unmappable or missing input is expected to
 * yield null rather than an exception. The arriving helper feeds pipe streams whose data comes
 * later from another thread, so reads must wait for the bytes.
 */
package cn.com.talvevo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.talvevo.common.om.IMapping;
import cn.com.talvevo.common.om.xml.XMLMappingFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 通过 XMLMappingFactory 创建的 IMapping 测试对象与 XML 的相互转换
 */
public class XMLMappingTest {

    /**
     * Relative path, resolved against the working directory, so the tests expect to run from the
     * project root.
     */
    private static final String MAPPING_FILE = "src/test/resources/book-mapping.xml";

    /**
     * The title uses non-ASCII characters so that charset handling shows up in the written bytes.
     */
    private final Book book = new Book("对象映射", 42);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mapsToArrayAndBack() {
        IMapping mapping = XMLMappingFactory.createMapping();
        byte[] bytes = mapping.mapToArray(book);
        String xml = new String(bytes, Charset.forName("UTF-8"));
        assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
        // With the default mapping, pages is expected as an attribute and title as a child
        // element.
        assertTrue(xml, xml.contains("<book pages=\"42\"><title>对象映射</title></book>"));
        assertEquals(book, mapping.mapFromArray(Book.class, bytes));
        // An object with no mapping is expected to give null instead of throwing.
        assertNull(mapping.mapToArray(new Object()));
    }

    @Test
    public void mapsToStreamAndBack() throws Exception {
        IMapping mapping = XMLMappingFactory.createMapping();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // mapToStream is expected to hand back the very stream it was given, so identity is
        // compared with ==.
        assertTrue(output == mapping.mapToStream(book, output));
        ByteArrayInputStream input = new ByteArrayInputStream(output.toByteArray());
        assertEquals(book, mapping.mapFromStream(Book.class, input));
        // The second read comes from a pipe that stays empty for 200 ms, so it checks that reading
        // waits for data instead of stopping at the first empty read.
        assertEquals(book, mapping.mapFromStream(Book.class, arriving(output.toByteArray())));
        assertNull(mapping.mapToStream(new Object(), new ByteArrayOutputStream()));
    }

    @Test
    public void mapsToFileAndBack() throws Exception {
        IMapping mapping = XMLMappingFactory.createMapping();
        String fileName = new File(folder.getRoot(), "byName.xml").getPath();
        mapping.mapToFile(book, fileName);
        assertEquals(book, mapping.mapFromFile(Book.class, fileName));

        File file = new File(folder.getRoot(), "byFile.xml");
        // Repeats the round trip through the File overloads, after the String path overloads
        // above.
        mapping.mapToFile(book, file);
        assertEquals(book, mapping.mapFromFile(Book.class, file));
    }

    @Test
    public void writesAndReadsInTheGivenCharset() {
        IMapping mapping = XMLMappingFactory.createMapping("", IMapping.CS_GBK);
        byte[] bytes = mapping.mapToArray(book);
        // Decoding as GBK matches the charset given to the factory; the declaration must name GBK
        // as well.
        String xml = new String(bytes, Charset.forName("GBK"));
        assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"GBK\"?>"));
        assertTrue(xml, xml.contains("<title>对象映射</title>"));
        assertEquals(book, mapping.mapFromArray(Book.class, bytes));
    }

    @Test
    public void mapsByMappingFile() throws Exception {
        // The same mapping file is supplied as a path, an open stream, a File and a delayed pipe
        // stream, and all four must behave alike.
        IMapping[] mappings = {
            XMLMappingFactory.createMapping(MAPPING_FILE),
            XMLMappingFactory.createMapping(new FileInputStream(MAPPING_FILE)),
            XMLMappingFactory.createMapping(new File(MAPPING_FILE)),
            XMLMappingFactory.createMapping(arriving(Files.readAllBytes(Paths.get(MAPPING_FILE))))
        };
        for (IMapping mapping : mappings) {
            byte[] bytes = mapping.mapToArray(book);
            String xml = new String(bytes, Charset.forName("UTF-8"));
            // The mapping file renames the output, so title becomes attribute titre and pages
            // becomes element nb.
            assertTrue(xml, xml.contains("<livre titre=\"对象映射\"><nb>42</nb></livre>"));
            assertEquals(book, mapping.mapFromArray(Book.class, bytes));
        }
    }

    @Test
    public void handlesMissingInput() throws Exception {
        IMapping mapping = XMLMappingFactory.createMapping();
        File missing = new File(folder.getRoot(), "missing.xml");
        assertNull(mapping.mapFromArray(Book.class, new byte[0]));
        assertNull(mapping.mapToArray(null));
        assertNull(mapping.mapFromFile(Book.class, missing));

        // Unlike the path-only call below, a missing File given together with a charset is
        // expected to still produce a working mapping.
        IMapping fallback = XMLMappingFactory.createMapping(missing, IMapping.CS_UTF_8);
        assertEquals(book, fallback.mapFromArray(Book.class, fallback.mapToArray(book)));

        assertNull(XMLMappingFactory.createMapping(missing.getPath()));
        File malformed = folder.newFile("malformed.xml");
        Files.write(malformed.toPath(), "<mapping><class".getBytes("UTF-8"));
        // A truncated mapping document is expected to make the factory return null.
        assertNull(XMLMappingFactory.createMapping(malformed));
    }

    /**
     * 返回一个管道输入流, 其数据稍后才由另一线程写入
     */
    private static InputStream arriving(final byte[] bytes) throws IOException {
        // The pipe is connected before returning, and the writer sleeps 200 ms so that the reader
        // starts on an empty pipe.
        final PipedOutputStream pipe = new PipedOutputStream();
        PipedInputStream input = new PipedInputStream(pipe);
        new Thread(() -> {
            try {
                Thread.sleep(200);
                pipe.write(bytes);
                // Closing marks the end of the stream, so the reader gets -1 after the bytes
                // instead of waiting for more.
                pipe.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        return input;
    }
}
