package app.core.model;

import java.io.Serializable;

/**
 * One content (movie) entry as the lists and the detail request parse it. Each JSON value has one
 * field; the list screens, the related list, the favorites table and the detail extras share it.
 */
public class ContentItem implements Serializable {

    /**
     * Serializable with no serialVersionUID: every field must stay serializable, and adding or
     * removing one changes the computed id, so earlier serialized forms no longer read back.
     * Values stay text, rating, count and year included; nothing here parses numbers.
     */
    private String id;
    private String name;
    private String rating;
    /**
     * Stored as contun in favorites and in the detail extras.
     */
    private String count;
    private String thumbnail;
    private String synopsis;
    private String detail;
    private String year;
    private String directUrl;
    private String directUrl2;
    private String trailerUrl;
    private String flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setDirectUrl(String directUrl) {
        this.directUrl = directUrl;
    }

    public String getDirectUrl2() {
        return directUrl2;
    }

    public void setDirectUrl2(String directUrl2) {
        this.directUrl2 = directUrl2;
    }

    public String getTrailerUrl() {
        return trailerUrl;
    }

    public void setTrailerUrl(String trailerUrl) {
        this.trailerUrl = trailerUrl;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
