/*
 * Picks a tab-3 scene via EditFragment.updateSelection: the model scene at the index of
 * scenePicker's last item, or the first scene when the picker is empty.
 */
package com.lanvator.views;

class SelectTab3Runnable implements Runnable {
    final EditFragment controller;

    SelectTab3Runnable(final EditFragment controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.scenePicker.items.size() > 0) {
            // The picker size indexes the model list, so 4 items give getScenes().get(3).getId().
            final int id = controller.model.getScenes().get(controller.scenePicker.items.size() - 1).getId();
            EditFragment.updateSelection(controller, 3, id);
        } else {
            final int id = controller.model.getScenes().get(0).getId();
            EditFragment.updateSelection(controller, 3, id);
        }
    }
}
