package com.fenrato.mobilelocation.free776;

/**
 * One contact row: its name, its number and the initial shown beside it. Lists of these are sorted
 * by name, and toString gives the name, which the unblock dialog shows and matches on.
 */
public class ToSort implements Comparable<ToSort> {
    private String name;
    private String number;
    private char initial;

    public ToSort(String name, String number, char initial) {
        this.name = name;
        this.number = number;
        this.initial = initial;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public char getInitial() {
        return initial;
    }

    @Override
    public int compareTo(ToSort other) {
        return name.compareToIgnoreCase(other.name);
    }

    @Override
    public String toString() {
        return name;
    }
}
