package com.lanvator.widgets;

/**
 * Contract DragGridView requires of its adapter. setAdapter rejects any other adapter.
 */
public interface DragGridAdapter {
    /**
     * 交换两个位置
     * @param from 起始位置
     * @param to 终点位置
     */
    void swapItems(int from, int to);

    /**
     * 设置拖拽的位置
     * @param dragPosition 拖拽的位置
     */
    void setDragPosition(int dragPosition);

    /**
     * 设置隐藏的位置
     * @param position int
     */
    void setHiddenPosition(int position);
}
