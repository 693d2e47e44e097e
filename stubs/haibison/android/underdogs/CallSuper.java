// Stand-in for the haibison.android.underdogs annotation of this name: it only marks the code.
package haibison.android.underdogs;

public @interface CallSuper {
}
