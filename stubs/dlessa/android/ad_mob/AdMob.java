// Stand-in for the dlessa AdMob library: only its DEBUG flag.
package dlessa.android.ad_mob;

public final class AdMob {
    public static boolean DEBUG = true;
}
