// Stand-in replacement for the maker's qin.skin.SkinCore (library not available): registry of skin attributes per view, re-applied when the configuration (and so the resolved skin) changes.
package qin.skin;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import qin.skin.item.attr.base.SkinAttr;
import syu.base.BaseApp;

public class SkinCore {
    private static SkinCore sSkinCore;

    private final SkinDelegate mSkinDelegate;
    /** Views are held weakly; one view may carry several attributes. */
    private final WeakHashMap<View, List<SkinAttr>> mAttrs = new WeakHashMap<>();

    public static synchronized SkinCore skinCore() {
        if (sSkinCore == null) sSkinCore = new SkinCore();
        return sSkinCore;
    }

    private SkinCore() {
        BaseApp app = BaseApp.getInstance();
        mSkinDelegate = new SkinDelegate(app);
        app.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {
                applyAll();
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    public SkinDelegate getSkinDelegate() {
        return mSkinDelegate;
    }

    public void addSkinAttr(View view, SkinAttr attr) {
        List<SkinAttr> attrs = mAttrs.get(view);
        if (attrs == null) mAttrs.put(view, attrs = new ArrayList<>());
        if (!attrs.contains(attr)) attrs.add(attr);
    }

    public void removeSkinAttr(View view, SkinAttr attr) {
        List<SkinAttr> attrs = mAttrs.get(view);
        if (attrs != null) attrs.remove(attr);
    }

    private void applyAll() {
        for (Map.Entry<View, List<SkinAttr>> entry : new ArrayList<>(mAttrs.entrySet())) {
            View view = entry.getKey();
            if (view == null) continue;
            for (SkinAttr attr : new ArrayList<>(entry.getValue())) attr.apply(view, mSkinDelegate);
        }
    }
}
