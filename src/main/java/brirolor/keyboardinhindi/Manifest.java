/*
 * Holds the package's custom C2D_MESSAGE permission name as a string constant.
 */
package brirolor.keyboardinhindi;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="brirolor.keyboardinhindi.permission.C2D_MESSAGE";
    }
}
