package com.torrivio.ngcontentmanager.data.db.entities;

/**
 * A media file stored by NGFile_Table in `File`, keyed by id. href is the path on the content
 * server (starting with "/"). title, copyright and description are kept in the columns
 * genericField1 to genericField3. attribute tells what the file is (see FileType).
 */
public class NGFile {

    /**
     * Kinds of file, by the attribute value that marks them.
     */
    public enum FileType {
        IMAGE("image"),
        VIDEO("video"),
        SLIDE("slide"),
        AUDIO("audio"),
        /** A file to read, such as a video's subtitles. */
        FILE("file");

        private final String name;

        FileType(String name) {
            this.name = name;
        }

        /**
         * The attribute value of files of this kind.
         */
        public String getName() {
            return name;
        }
    }

    private int id;

    private String attribute;

    private String filename;

    public String href;

    private int size;

    private int width;

    private int height;

    private int duration;

    private String language;

    private String title;

    private String copyright;

    private String description;

    public boolean isAudio() {
        return FileType.AUDIO.getName().equals(attribute);
    }

    public boolean isVideo() {
        return FileType.VIDEO.getName().equals(attribute);
    }

    public boolean isFile() {
        return FileType.FILE.getName().equals(attribute);
    }

    public String getAttribute() {
        return attribute;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public String getFilename() {
        return filename;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public int getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
