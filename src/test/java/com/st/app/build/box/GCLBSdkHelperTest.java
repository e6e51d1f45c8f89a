/*
 * Checks that GCLBSdkHelper passes closeLbDownload and downloadFullRes on to LebianSdk, which
 * records its calls. Clearing the list first isolates this test's calls and fixes their order.
 */
package com.st.app.build.box;

import com.lbplay.sdk.LebianSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GCLBSdkHelperTest {

    @Test
    public void reachesTheDownloadSdk() {
        LebianSdk.calls.clear();
        GCLBSdkHelper.get().closeLbDownload(RuntimeEnvironment.getApplication());
        GCLBSdkHelper.get().downloadFullRes(RuntimeEnvironment.getApplication());
        assertEquals("[closeDownload, downloadFullRes]", LebianSdk.calls.toString());
    }
}
