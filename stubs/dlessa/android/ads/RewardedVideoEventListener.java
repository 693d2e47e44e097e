// Stand-in for the dlessa ads library's listener of rewarded video ad events.
package dlessa.android.ads;

public interface RewardedVideoEventListener extends InterstitialEventListener {
    void onRewarded(Object reward);
}
