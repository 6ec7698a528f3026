package app.core.model;

/** One category (cast or genre) of the detail screen: id, name and image. */
public class Category {

    /**
     * All three stay null until set; CategoryAdapter passes name and image on as they are.
     */
    private String id;
    private String name;
    private String image;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
