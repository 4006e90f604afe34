package com.selvobex.videoextraction.Enity;

/**
 * One stored audio file: its row id, the name shown in the lists, its path and when it was saved.
 */
public class FileData {
    private Long id;
    private String name;
    private String path;
    private String time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
