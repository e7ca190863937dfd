/*
 * Holds the MAPS_RECEIVE permission name as a string constant.
 */
package sk.syberen.zoznamapp;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="sk.syberen.zoznamapp.permission.MAPS_RECEIVE";
    }
}
