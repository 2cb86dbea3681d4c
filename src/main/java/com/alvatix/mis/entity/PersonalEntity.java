package com.alvatix.mis.entity;

/**
 * One row of the personal info list. type 0 shows content as text, 1 shows image as a picture;
 * bottomLine 0 hides the row's bottom line.
 */
public class PersonalEntity {

    private String title;

    private int type;

    private String content;

    private String image;

    private int bottomLine;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getBottomLine() {
        return bottomLine;
    }

    public void setBottomLine(int bottomLine) {
        this.bottomLine = bottomLine;
    }
}
