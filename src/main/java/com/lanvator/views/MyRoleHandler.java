/*
 * Handler that applies results to MyRoleActivity's role lists: it appends a page of roles,
 * rebuilds the list with a leading "new role" entry, shows a network error dialog, or removes the
 * selected role. roles holds RoleItem2 objects and items holds the matching adapter maps, so both
 * are cleared, added to and removed from together to keep their indexes aligned.
 */
package com.lanvator.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.lanvator.cartoon.model.RoleItem2;
import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

import java.util.HashMap;
import java.util.List;

class MyRoleHandler extends Handler {
    final MyRoleActivity activity;

    MyRoleHandler(MyRoleActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200: // 角色分页列表
                List<RoleItem2> roleList = (List<RoleItem2>) msg.obj;
                activity.addRoles(roleList);
                break;

            case 300: // 刷新角色列表
                activity.items.clear(); // 清空旧的列表
                activity.roles.clear();// 清空旧的列表

                Bitmap defaultBmp = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.role_add);
                // The placeholder has id 0 and the role_add bitmap and sits at index 0 of both
                // lists, so fetched roles start at index 1.
                activity.roles.add(0, new RoleItem2(0, defaultBmp, ""));

                // 将新建角色项加入列表第一个位置，放在原始列表roles和hashmap列表item中
                activity.currentItem = new HashMap<String, Object>();
                activity.currentItem.put("deleteRole", null);
                activity.currentItem.put("linealout_my_role", null);
                activity.currentItem.put("textview1", activity.getString(R.string.lanvator_new_role));
                activity.currentItem.put("imageview1", defaultBmp);
                activity.items.add(activity.currentItem);

                // 角色列表
                @SuppressWarnings("unchecked")
                List<RoleItem2> roleList2 = (List<RoleItem2>) msg.obj;
                activity.addRoles(roleList2);
                break;

            case 401:
                // 提示用户网络异常
                StaticMessageDialog.show(activity,
                        activity.getString(R.string.common_network_exception));
                break;

            case 400:// 删除角色
                // Removal uses the static MyRoleActivity.selectedIndex, which must still point at
                // the deleted role when this message arrives.
                activity.roles.remove(MyRoleActivity.selectedIndex);
                activity.items.remove(MyRoleActivity.selectedIndex);
                activity.adapter.notifyDataSetChanged();
                break;
        }
    }
}
