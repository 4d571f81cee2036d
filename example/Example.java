/*
 * Runs one round trip: loads a mapping from example/mapping.xml, writes a Book to XML bytes and
 * prints them decoded with the mapping's UTF-8 charset constant, then reads the bytes back into a
 * Book and prints it, followed by the library version.
 */
import cn.com.talvevo.common.om.IMapping;
import cn.com.talvevo.common.om.Version;
import cn.com.talvevo.common.om.xml.XMLMappingFactory;

/**
 * 示例: 按映射文件把对象写成 XML, 再从 XML 读回对象
 */
public class Example {

    public static void main(String[] args) throws Exception {
        IMapping mapping = XMLMappingFactory.createMapping("example/mapping.xml");
        byte[] xml = mapping.mapToArray(new Book("Castor XML", 42));
        System.out.println(new String(xml, IMapping.CS_UTF_8));
        System.out.println("read back: " + mapping.mapFromArray(Book.class, xml));
        System.out.println("version: " + Version.getVersion());
    }

    /**
     * Declared static so it can be created without an enclosing Example; toString gives the
     * printed form, so title "A" with 3 pages prints as "A, 3 pages".
     */
    public static class Book {

        private String title;

        private int pages;

        public Book() {
        }

        public Book(String title, int pages) {
            this.title = title;
            this.pages = pages;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public String toString() {
            return title + ", " + pages + " pages";
        }
    }
}
