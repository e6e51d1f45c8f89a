/*
 * Declares the callback through which order creation reports its data or its failure text.
 */
package com.dcproxy.framework.httpcontroller;

import org.json.JSONObject;

public class PartnerController {

    public interface SuccessCallback {
        void onSuccess(JSONObject data);

        void onFaile(String message);
    }
}
