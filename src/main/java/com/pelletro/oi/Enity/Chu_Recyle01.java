package com.pelletro.oi.Enity;

/**
 * A list row: an image before and after (0 for none), a title and a detail line.
 */
public class Chu_Recyle01 {
    private final int img1;
    private final int img2;
    private final String t1;
    private final String t2;

    public Chu_Recyle01(int img1, int img2, String t1, String t2) {
        this.img1 = img1;
        this.img2 = img2;
        this.t1 = t1;
        this.t2 = t2;
    }

    public int getImg1() {
        return img1;
    }

    public int getImg2() {
        return img2;
    }

    public String getT1() {
        return t1;
    }

    public String getT2() {
        return t2;
    }
}
