/*
 * Holds the constant PRO_VERSION flag, which is set to false.
 */
package yio.tro.meow;

public class PaidStatus {

    public final static boolean PRO_VERSION = false;

}
