/*
 * StringPair carrying a fixed tag, whose copies keep StringPair's empty-to-default rule because
 * they go through its setters.
 */
package com.obraren.sceneadsdk.base.common.parcel;

import androidx.annotation.NonNull;

import strings.decode.util.StringDecoder;

public class TaggedStringPair extends StringPair {

    private final String tag;

    public TaggedStringPair(String tag) {
        super();
        this.tag = tag;
    }

    /**
     * The implicit no-argument super constructor sets the fields first, then copyFrom overwrites
     * them.
     */
    public TaggedStringPair(String tag, StringPair param) {
        this.tag = tag;

        copyFrom(param);
    }

    public String getTag() {
        return tag;
    }

    public String getLabel(){
        return tag;
    }

    /**
     * A null source is ignored, leaving name and value as they were.
     */
    public void copyFrom(StringPair param) {
        if (param != null) {
            setName(param.getName());
            setValue(param.getValue());
        }
    }

    @NonNull
    @Override
    public String toString() {
        String paramStr = super.toString();

        return StringDecoder.decode("") + tag + StringDecoder.decode("")
                + paramStr;
    }
}
