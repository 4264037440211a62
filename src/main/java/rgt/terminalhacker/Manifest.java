/*
 * Holds the app's custom permission name as a string constant for use in code.
 */
package rgt.terminalhacker;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "rgt.terminalhacker.permission.C2D_MESSAGE";
    }
}
