// Stand-in for haibison.android.go.Go, a logger: it logs through android.util.Log.
package haibison.android.go;

import android.util.Log;

public class Go {
    private final String tag;
    private final String subTag;

    public Go(String tag, String subTag) {
        this.tag = tag;
        this.subTag = subTag;
    }

    public void e(Throwable throwable) {
        Log.e(tag, String.valueOf(subTag), throwable);
    }
}
