/*
 * Declares one permission name string as a constant in a nested permission class.
 */
package comm.wonhx.doctor;

public final class Manifest { 
    public static final class permission { 
        public static final String MIPUSH_RECEIVE="com.wonhx.doctor.permission.MIPUSH_RECEIVE";
    } 
}
