package app.core.model;

/**
 * The config's first "beatpop" entry: the home alert title and text, the rate link, the terms
 * and privacy pages and the GDPR text.
 */
public class PopupItem {

    /**
     * Plain holder: each field is null until its setter runs, so readers must allow for null.
     */
    private String title;
    private String link;
    private String message;
    private String drects;
    private String terms;
    private String privacy;
    private String gdpr;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDrects(String drects) {
        this.drects = drects;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getGdpr() {
        return gdpr;
    }

    public void setGdpr(String gdpr) {
        this.gdpr = gdpr;
    }
}
