/*
 * Background job that deletes the default roles through RoleDao; it also holds the SceneManager it
 * was created with.
 */
package com.lanvator.task;

import com.lanvator.database.RoleDao;

class CacheCleaner implements Runnable {

    final SceneManager manager;

    CacheCleaner(SceneManager sceneManager) {
        manager = sceneManager;
    }

    @Override
    public void run() {
        RoleDao.deleteDefaultRoles();
    }
}
