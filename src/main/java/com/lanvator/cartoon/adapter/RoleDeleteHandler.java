/*
 * Handles the result of a role deletion for the owning adapter. On code 400 it removes the role
 * whose id is in msg.obj from RoleDao and from the adapter, then shows a success toast. On 401 it
 * only shows a failure toast.
 */
package com.lanvator.cartoon.adapter;

import android.os.Handler;
import android.os.Message;

import com.lanvator.cartoon.lib.RoleDao;
import com.lanvator.view.R;
import com.lanvator.widgets.ToastHelper;

class RoleDeleteHandler extends Handler {

        final MyRoleAdapter owner;
		RoleDeleteHandler( MyRoleAdapter outer) {
			owner = outer;
		}
		
		
		@Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                
                case 400:
                	// msg.obj must hold the id as decimal text, for example "12"; any other text
                	// makes parseInt throw NumberFormatException.
                	int roleid = Integer.parseInt(msg.obj.toString());
                	RoleDao.deleteRole(roleid);
                	owner.removeRole(roleid);
        			ToastHelper.showToast(owner.context, R.string.dialog_role_delete);
                    
                    break;
                case 401:
                	ToastHelper.showToast(owner.context, R.string.role_delete_failed);
                	break;
            }

            super.handleMessage(msg);
        }


	

}
