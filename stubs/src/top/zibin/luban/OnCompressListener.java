// Stand-in for top.zibin.luban (Luban image compressor): per-file compression callbacks, delivered on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
