package app.core.model;

/**
 * One home tab from the tabtabs table: its title (txttab) and its section id (didi), which the
 * tab's list request carries.
 */
public class TabItem {

    private final String title;
    /**
     * Already an int: AdConfig.getItems parses the stored text, so a non-numeric id throws there
     * and never reaches here.
     */
    private final int sectionId;

    public TabItem(String title, int sectionId) {
        this.title = title;
        this.sectionId = sectionId;
    }

    public String getTitle() {
        return title;
    }

    public int getSectionId() {
        return sectionId;
    }
}
