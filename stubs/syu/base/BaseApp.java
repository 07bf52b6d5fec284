// Stand-in replacement for the maker's syu.base.BaseApp (library not available): application holding one app-wide ViewModelStore and provider.
package syu.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public abstract class BaseApp extends Application implements ViewModelStoreOwner {
    private static BaseApp sInstance;
    private final ViewModelStore mViewModelStore = new ViewModelStore();
    private ViewModelProvider mViewModelProvider;

    /** The running application, set in onCreate. */
    public static BaseApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return mViewModelStore;
    }

    /** Each model taken from this provider is a single instance for the whole app. */
    public synchronized ViewModelProvider getViewModelProvider() {
        if (mViewModelProvider == null) {
            mViewModelProvider = new ViewModelProvider(this,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(this));
        }
        return mViewModelProvider;
    }
}
