/*
 * A Parcelable tree node with an id, a name and a list of children, so a whole category and its
 * sub-categories can go through one Parcel as a single value. Every field is written and read in
 * one fixed order, and the children use this same class's CREATOR.
 */
package ixlevex.pogba.lukaku.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A video category; a top-level one holds its sub-categories.
 */

public class Category implements Parcelable {
    private String id;
    private String name;
    private ArrayList<Category> subCates;

    public Category() {
    }

    protected Category(Parcel in) {
        id = in.readString();
        name = in.readString();
        // The read order must match writeToParcel exactly (id, name, then the list), because a
        // Parcel has no field names. Reusing CREATOR for the children lets the tree nest to any
        // depth.
        subCates = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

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

    public ArrayList<Category> getSubCates() {
        return subCates;
    }

    public void setSubCates(ArrayList<Category> subCates) {
        this.subCates = subCates;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // The list is written last so that the two strings before it always sit at the same place
        // in the Parcel.
        dest.writeTypedList(subCates);
    }
}
