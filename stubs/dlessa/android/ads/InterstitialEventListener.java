// Stand-in for the dlessa ads library's listener of interstitial ad events.
package dlessa.android.ads;

public interface InterstitialEventListener {
    void onLoaded();

    void onFailedToLoad(int errorCode);

    void onClosed();
}
