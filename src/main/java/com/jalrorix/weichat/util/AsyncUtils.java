/*
 * Runs a task on the shared ThreadManager pool and lets it post follow-up work to the main thread
 * against a weakly held reference. doAsync wraps the reference in an AsyncContext and passes it to
 * the task, which calls uiThread for any UI step. uiThread skips the callback once the reference
 * has been collected. Exceptions from the background task and from a UI callback both go to the
 * same OnError, each on the thread where it was thrown.
 */
package com.jalrorix.weichat.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class AsyncUtils {

    public interface OnError<E> {
        void onError(E e);
    }

    public interface Task<C> {
        void run(C context) throws Exception;
    }

    public interface UiCallback<T> {
        void run(T ref) throws Exception;
    }

    public static class AsyncContext<T> {
        private final WeakReference<T> mRef;
        private final OnError<Throwable> mOnError;

        AsyncContext(T ref, OnError<Throwable> onError) {
            // The weak reference lets the referenced object, such as an Activity, be collected
            // while background work is still running.
            mRef = new WeakReference<>(ref);
            mOnError = onError;
        }

        /**
         * Runs the callback on the main thread with the reference, unless it has been collected.
         */
        public void uiThread(final UiCallback<T> callback) {
            // A Handler bound to the main looper posts to the main thread whichever thread calls
            // uiThread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    T ref = mRef.get();
                    if (ref == null) {
                        return;
                    }
                    try {
                        callback.run(ref);
                    } catch (Throwable t) {
                        if (mOnError != null) {
                            mOnError.onError(t);
                        }
                    }
                }
            });
        }
    }

    public static <T> void doAsync(T ref, final OnError<Throwable> onError, final Task<AsyncContext<T>> task) {
        final AsyncContext<T> context = new AsyncContext<>(ref, onError);
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run(context);
                } catch (Throwable t) {
                    // With a null OnError the exception is dropped without a trace.
                    if (onError != null) {
                        onError.onError(t);
                    }
                }
            }
        });
    }
}
