/*
 * Serves dictionary queries from an optional external source when one is available and from a
 * Realm-backed local source otherwise, both behind the DictSource interface. The static provider
 * is read only when the constructor runs, so a change to it reaches only repositories created
 * afterwards.
 */
package com.lanvitor.fengche.lib.base.dict;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvitor.fengche.lib.base.model.dict.DictModel;
import com.lanvitor.fengche.lib.base.model.dict.DictType;

import java.util.List;

/**
 * Uses the provided source when there is one, otherwise the local Realm source.
 */
public class DictRepository implements DictSource {

    private static DictSourceProvider provider;

    public static DictRepository create() {
        return new DictRepository();
    }

    @NonNull
    private final LocalDictSource localSource;
    @Nullable
    private final DictSource providedSource;

    private DictRepository() {
        this.localSource = new RealmDictSource();
        // If a provider exists but its getSource returns null, every query falls back to the local
        // source.
        this.providedSource = provider == null ? null : provider.getSource();
    }

    @Override
    public List<DictModel> queryDicts(DictType type) {
        if (providedSource != null) {
            return providedSource.queryDicts(type);
        }
        return localSource.queryDicts(type);
    }

    @Override
    public void close() {
        // Both sources are closed; closing the local one does nothing when no query ever opened
        // its Realm.
        if (providedSource != null) {
            providedSource.close();
        }
        localSource.close();
    }

}
