// Stand-in for Minecraft 1.20.1 (not the real game): the pose stack, keeping only a translation.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> saved = new ArrayDeque<>();
    private float[] offset = new float[3];

    // pushPose
    public void m_85836_() {
        saved.push(offset.clone());
    }

    // popPose
    public void m_85849_() {
        offset = saved.pop();
    }

    // translate
    public void m_252880_(float x, float y, float z) {
        offset[0] += x;
        offset[1] += y;
        offset[2] += z;
    }

    public float x() {
        return offset[0];
    }

    public float y() {
        return offset[1];
    }
}
