// Stand-in for the dik.arch library: only its DEBUG flag.
package dik.arch;

public final class Da {
    public static boolean DEBUG = true;
}
