package app.core.model;

/**
 * One home tab from the tabtabs table: its title (txttab) and its section id (didi), which the
 * tab's list request carries.
 */
public class TabItem {

    private final String title;
    private final int icon;

    public TabItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
