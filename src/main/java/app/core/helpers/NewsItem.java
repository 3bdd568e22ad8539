package app.core.helpers;

/** One news entry of the news feed: thumbnail URL, title and the article's html. */
public class NewsItem {
    public String thumb;
    public String title;
    public String html;

    public NewsItem(String thumb, String title, String html) {
        this.thumb = thumb;
        this.title = title;
        this.html = html;
    }
}
