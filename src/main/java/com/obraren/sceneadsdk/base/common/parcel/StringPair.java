/*
 * Parcelable name and value pair whose two-argument constructor, copy constructor and setters
 * replace a null or empty name or value with DEFAULT_VALUE. Values restored from a Parcel are kept
 * exactly as read, without that replacement.
 */
package com.obraren.sceneadsdk.base.common.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import strings.decode.util.StringDecoder;

public class StringPair implements Parcelable {

    public static final String DEFAULT_VALUE = StringDecoder.decode("");

    private String name;
    private String value;

    /**
     * Shared by the two-argument and copy constructors so both apply the same empty-to-default
     * rule.
     */
    private void fillDefaults(){
        if (TextUtils.isEmpty(name)) {
            name = DEFAULT_VALUE;
        }
        if (TextUtils.isEmpty(value)) {
            value = DEFAULT_VALUE;
        }
    }

    /**
     * Sets both fields from a decoded constant directly, without going through fillDefaults.
     */
    public StringPair() {
        name = StringDecoder.decode("");
        value = StringDecoder.decode("");
    }

    public StringPair(String name, String value) {
        this.name = name;
        this.value = value;

        fillDefaults();
    }

    /**
     * Reads through the getters, then applies the defaults again.
     */
    public StringPair(StringPair o) {
        this.name = o.getName();
        this.value = o.getValue();

        fillDefaults();
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
        if (TextUtils.isEmpty(name)) {
            this.name = DEFAULT_VALUE;
        }
    }

    public void setValue(String value) {
        this.value = value;
        if (TextUtils.isEmpty(value)) {
            this.value = DEFAULT_VALUE;
        }
    }

    /**
     * Reads name before value, the same order writeToParcel writes them; changing one order
     * without the other swaps the fields.
     */
    protected StringPair(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; each parcel entry is rebuilt through the protected Parcel
     * constructor.
     */
    public static final Creator<StringPair> CREATOR = new Creator<StringPair>() {
        @Override
        public StringPair createFromParcel(Parcel in) {
            return new StringPair(in);
        }

        @Override
        public StringPair[] newArray(int size) {
            return new StringPair[size];
        }
    };

    @NonNull
    @Override
    public String toString() {
        return StringDecoder.decode("") + name
                + StringDecoder.decode("") + value;
    }
}
