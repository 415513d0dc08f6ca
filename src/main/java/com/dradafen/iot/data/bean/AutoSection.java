/*
 * Holds one entry of a sectioned list. The three-argument constructor passes true to the parent,
 * marking the entry as a header. The content constructor passes the name as the entry's data and
 * also stores an id, a hint and up to ten image ids.
 */
package com.dradafen.iot.data.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class AutoSection extends SectionEntity<String> {
    public int autoType;
    public Object object;
    public long wid;
    public String hint;
    public String hint1;
    public String hint2;
    public int icon;
    public int state;
    public boolean isCheck;
    public String name;
    public boolean itemError=false;
    public boolean isBottom;
    public int img1;
    public int img2;
    public int img3;
    public int img4;
    public int img5;
    public int img6;
    public int img7;
    public int img8;
    public int img9;
    public int img10;

    public AutoSection(int autoType, long wid, int icon, String name, String hint, int[] imgs) {
        super(name);
        // Everything is copied inside one try block, so a null imgs stops at imgs[0] after the
        // earlier fields are set, and a four-element array fills img1 to img4, leaving the rest at
        // 0; the error is only printed.
        try {
            this.autoType=autoType;
            this.wid = wid;
            this.icon = icon;
            this.name = name;
            this.hint = hint;
            this.img1 =imgs[0];
            this.img2 =imgs[1];
            this.img3 =imgs[2];
            this.img4 =imgs[3];
            this.img5 =imgs[4];
            this.img6 =imgs[5];
            this.img7 =imgs[6];
            this.img8 =imgs[7];
            this.img9 =imgs[8];
            this.img10 =imgs[9];
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public AutoSection(int autoType, int icon, String name) {
        super(true,name);
        this.autoType=autoType;
        this.icon = icon;
        this.name = name;
    }

}
