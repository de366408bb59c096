// Stand-in for Qupai's QupaiDraftManager: the stand-in recorder keeps no drafts, so there is nothing to delete.
package com.duanqu.qupai.android.app;

import android.content.Intent;

public class QupaiDraftManager {
    public void deleteDraft(Intent data) {
    }
}
