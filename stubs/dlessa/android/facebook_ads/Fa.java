// Stand-in for the dlessa Facebook ads library: only its DEBUG flag.
package dlessa.android.facebook_ads;

public final class Fa {
    public static boolean DEBUG = true;
}
