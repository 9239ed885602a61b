/*
 * Merges a lookup result into a parameter map, saves the map as JSON under the
 * "deeplinkAttribution" key, and passes it on. onSuccess forwards the merged map to
 * AppsFlyerLib.onDeeplinkAttribution. onError saves the unmerged map and reports the error, but
 * only when a listener is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class DeeplinkAttributionCallback implements q.e {
    private AppsFlyerLib appsFlyerLib;
    private WeakReference contextRef;
    private Map params;

    DeeplinkAttributionCallback(AppsFlyerLib appsFlyerLib, Map params, WeakReference contextRef) {
        this.appsFlyerLib = appsFlyerLib;
        this.params = params;
        this.contextRef = contextRef;
    }

    @Override // com.appsflyer.q.e
    public final void onSuccess(Map<String, String> result) {
        // Keys in the result replace any entry of the same name, and the map given to the
        // constructor is changed in place.
        for (String key : result.keySet()) {
            this.params.put(key, result.get(key));
        }
        saveAttribution(this.params);
        AppsFlyerLib.onDeeplinkAttribution(this.params);
    }

    @Override // com.appsflyer.q.e
    public final void onError(String error) {
        if (AppsFlyerLib.attributionListener != null) {
            saveAttribution(this.params);
            AppsFlyerLib.attributionListener.onAttributionFailure(error);
        }
    }

    // Stores the attribution as JSON while the context is still alive.
    private void saveAttribution(Map<String, String> attribution) {
        if (this.contextRef.get() == null) {
            return;
        }
        AppsFlyerLib.storeData((Context) this.contextRef.get(), "deeplinkAttribution", new JSONObject(attribution).toString());
    }
}
