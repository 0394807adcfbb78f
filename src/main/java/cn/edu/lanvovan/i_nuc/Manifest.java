/*
 * Holds the permission name string used by the app, as a nested constant.
 */
package cn.edu.lanvovan.i_nuc;

public final class Manifest {
    public static final class permission {
        public static final String push="cn.bmob.permission.push";
    }
}
