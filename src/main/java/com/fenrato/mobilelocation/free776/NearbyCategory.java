/*
 * Holds a named category with an optional image string and a list of nearby strings, labelled by
 * its name.
 */
package com.fenrato.mobilelocation.free776;

import java.util.ArrayList;

public class NearbyCategory {
    public String Name;
    public String Image;


    public ArrayList<String> nearby = new ArrayList<>();

    public NearbyCategory(String Name) {
        this.Name = Name;
    }


    @Override
    public String toString() {
        // Shown as the category's label.
        return this.Name;
    }
}
