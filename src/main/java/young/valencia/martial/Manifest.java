/*
 * Declares this package's C2D_MESSAGE permission name as a string constant.
 */
package young.valencia.martial;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "young.valencia.martial.permission.C2D_MESSAGE";
    }
}
