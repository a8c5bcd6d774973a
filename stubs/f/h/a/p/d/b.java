package f.h.a.p.d;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for EasyPhotos' save-bitmap callback (EasyPhotos is not served): a = the write failed,
 * b = the saved file, c = the directory could not be created.
 */
public interface b {
    void a(IOException e);

    void b(File file);

    void c();
}
