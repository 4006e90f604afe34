package com.pelletro.oi.Enity;

/**
 * A menu entry: its name and image (0 for none); the number is not shown.
 */
public class Recyle01 {
    private final String name;
    private final int img;

    public Recyle01(String name, int img, long num) {
        this.name = name;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }
}
