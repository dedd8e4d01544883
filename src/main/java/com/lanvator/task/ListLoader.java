/*
 * Reloads the SceneManager's role list, with the user's roles first and the default roles after
 * them, then posts 210.
 */
package com.lanvator.task;

import com.lanvator.database.RoleDao;
import com.lanvator.imaging.UserSession;

class ListLoader implements Runnable {

    final SceneManager manager;

    ListLoader(SceneManager sceneManager) {
        manager = sceneManager;
    }

    @Override
    public void run() {
        // Clears the old list object before the field is pointed at a new list.
        manager.roles.clear();
        // A tourist (userType -1) is looked up by device id, and any other user by email.
        manager.roles = RoleDao.loadRolesByEmail(UserSession.userType == -1 ? UserSession.deviceId
                : UserSession.email);
        manager.roles.addAll(RoleDao.loadDefaultRoles());

        SceneManager.handler
                .sendMessage(SceneManager.handler
                        .obtainMessage(210));
    }
}
