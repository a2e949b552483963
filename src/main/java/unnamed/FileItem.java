/*
 * Holds what a row shows for one scanned file: its name and path, plus its size and date as
 * ready-made text, since FileHolder.bind puts them on TextViews unchanged.
 */
package unnamed;

/**
 * One file found by a scan. Its type label and access mode are not shown, so they are not kept.
 */
public class FileItem {

    private final String name;
    private final String path;
    private final String size;
    private final String date;

    public FileItem(String name, String path, String size, String type, String date, String access) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public String getDate() {
        return date;
    }
}
