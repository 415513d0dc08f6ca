package com.dradafen.sdk.wisdom;

/**
 * Each callback carries only the wisdom id, never the changed model itself.
 */
public interface OnWisdomStatusListener {
    /**
     * 智慧添加
     *
     * @param wisdomId 智慧id
     */
    void onWisdomAdded(final long wisdomId);

    /**
     * 智慧更新
     *
     * @param wisdomId 智慧id
     */
    void onWisdomChanged(final long wisdomId);

    /**
     * 智慧删除
     *
     * @param wisdomId 智慧id
     */
    void onWisdomRemoved(final long wisdomId);

    /**
     * 智慧信息更新
     */
    void onWisdomInfoChanged(final long wisdomId);
}
