package app;

/**
 * Here are all constant strings that are declared in {@code AndroidManifest.xml} such as some
 * {@code <permission>} tag.
 */
public final class Manifest {
    /**
     * &lt;permission&gt; tags.
     */
    public static final class permission {
        /**
         * Permission for receiving C2D messages.
         */
        public static final String C2D_MESSAGE = BuildConfig.APPLICATION_ID + ".permission.C2D_MESSAGE";

        /**
         * Permission for internal broadcasts.
         */
        public static final String GI3_E97F0800__FE8AC018_D1FA_4683_98C9_02D777CD118B__INTERNAL_BROADCAST = BuildConfig.APPLICATION_ID + ".GI3_E97F0800__FE8AC018_D1FA_4683_98C9_02D777CD118B__INTERNAL_BROADCAST";

    }//permission
}//Manifest
