package f.n.a;

/**
 * Stand-in for RxPermissions' Permission (not served): the answer for one permission.
 */
public class a {
    /** Granted. */
    public final boolean b;
    /** Denied, and the app may still explain why it asks (shouldShowRequestPermissionRationale). */
    public final boolean c;

    public a(boolean granted, boolean shouldShowRationale) {
        this.b = granted;
        this.c = shouldShowRationale;
    }
}
