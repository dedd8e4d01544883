/*
 * Background run that builds a default role and saves it through RoleCreator, which reports to the
 * leader activity's handler.
 */
package com.lanvator.views;

import android.os.Looper;

import com.lanvator.task.RoleCreator;
import com.lanvator.database.RoleDao;
import com.lanvator.model.RoleInfo;

class RegisterTask implements Runnable {
	final RegisterClickListener2 parent;

	RegisterTask(RegisterClickListener2 registerClickListener2) {
		parent = registerClickListener2;
	}

	@Override
	public void run() {
		// Looper.prepare gives this worker thread a looper, and Looper.loop then blocks the
		// thread, processing its messages until the looper quits.
		Looper.prepare();
		RoleInfo roleInfo = RoleDao.createDefaultRole(1);
		RoleCreator creater = new RoleCreator(
				parent.activity.handler);
		creater.saveRole("default", roleInfo.getFaceIds(),
				roleInfo.getBid(), "", "", "", 1);
		Looper.loop();
	}
}
