package f.n.a;

/**
 * Stand-in for RxPermissions' Permission (not served): the answer for one permission.
 */
public class a {
    /** The permission's name. */
    public final String a;
    /** Granted. */
    public final boolean b;
    /** Denied, and the app may still explain why it asks (shouldShowRequestPermissionRationale). */
    public final boolean c;

    public a(String name, boolean granted, boolean shouldShowRationale) {
        this.a = name;
        this.b = granted;
        this.c = shouldShowRationale;
    }
}
