package f.n.a;

/**
 * Stand-in for RxPermissions' Permission result (RxPermissions is not served): a = name,
 * b = granted, c = the rationale should be shown.
 */
public class a {
    public final String a;
    public final boolean b;
    public final boolean c;

    public a(String name, boolean granted, boolean showRationale) {
        this.a = name;
        this.b = granted;
        this.c = showRationale;
    }
}
