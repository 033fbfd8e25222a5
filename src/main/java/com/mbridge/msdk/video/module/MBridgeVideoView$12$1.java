/*
 * Handles a click on the video view through the base class's onNoDoubleClick hook, records on the
 * outer view's b_3 which kind of view was clicked, then picks one of two outer-view actions.
 */
package com.mbridge.msdk.video.module;

import android.view.View;
import android.widget.TextView;

import com.mbridge.msdk.widget.a;

final class MBridgeVideoView$12$1 extends a {
    final MBridgeVideoView$12 outer;

    MBridgeVideoView$12$1(MBridgeVideoView$12 outer) {
        super();
        this.outer = outer;
    }

    @Override
    protected final void onNoDoubleClick(View view) {
        // Text views report click source 1, any other view source 2
        if (view instanceof TextView) {
            outer.this$0.b_3.setTriggerClickSource(1);
        } else {
            outer.this$0.b_3.setTriggerClickSource(2);
        }
        // A null template mode also takes the "video_play_click" path, and only a mode whose f()
        // returns 902 calls access$27100 instead.
        if (outer.this$0.b_3.getRewardTemplateMode() == null || outer.this$0.b_3.getRewardTemplateMode().f() != 902) {
            MBridgeVideoView.access$27200(outer.this$0, "video_play_click");
        } else {
            MBridgeVideoView.access$27100(outer.this$0);
        }
    }
}
