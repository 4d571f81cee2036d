/*
 * Simple test object with a title and a page count, where equality and hash both use both fields
 * so that a Book read back from XML compares equal to the one written.
 */
package cn.com.talvevo.common;

/**
 * 测试用的简单对象
 */
public class Book {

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

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Book))
            return false;
        Book other = (Book) obj;
        return pages == other.pages && title.equals(other.title);
    }

    @Override
    public int hashCode() {
        // Equal Books give equal hashes; title "ab" with 2 pages yields "ab".hashCode() + 2.
        return title.hashCode() + pages;
    }
}
