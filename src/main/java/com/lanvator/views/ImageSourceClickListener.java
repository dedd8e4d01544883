/*
 * Click handler for the image-source popup. The camera button opens the camera once the first
 * listed permission is granted; otherwise it requests all permissions with request code 100. The
 * picture button picks from photos.
 */
package com.lanvator.views;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.lanvator.view.R;

class ImageSourceClickListener implements View.OnClickListener {

    final EditFragment fragment;

    ImageSourceClickListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera:
                // 如果获得APP获得调用相机
                if (android.support.v4.content.ContextCompat.checkSelfPermission(fragment.getActivity(), fragment.permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(fragment.getActivity(), fragment.permissions, 100);
                } else {
                    fragment.openCamera();
                }
                break;

            case R.id.btn_picture:
                fragment.pickImage("photos");
                break;

            default:
                break;
        }

        // This runs for every id, including unknown ones and the permission-request path, so the
        // popup always closes.
        fragment.imageSourcePopup.dismiss();
    }
}
