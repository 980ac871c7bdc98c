package com.zenratia.harmonium.sound.adapter;

public class RecordClass {
    // path of the recording file
    String caption;
    // name shown in the list
    String caption_name;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaption_name() {
        return caption_name;
    }

    public void setCaption_name(String caption_name) {
        this.caption_name = caption_name;
    }
}
