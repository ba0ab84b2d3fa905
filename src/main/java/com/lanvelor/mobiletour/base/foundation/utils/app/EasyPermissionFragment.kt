/*
 * A fragment that receives runtime permission results and passes them to EasyPermissions, which
 * calls back onPermissionsDenied or onPermissionsGranted on this object. A denial posts true to
 * the LiveDataBus entry named by jetTag, if one was given. A grant hands the granted permissions
 * back to the EasyPermissionHelper stored under the "helper" argument.
 */
package com.lanvelor.mobiletour.base.foundation.utils.app

import androidx.fragment.app.Fragment
import com.lanvelor.mobiletour.base.foundation.utils.comm.LiveDataBus
import pub.devrel.easypermissions.EasyPermissions

class EasyPermissionFragment(private val jetTag: String?) : Fragment(), EasyPermissions.PermissionCallbacks {

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        jetTag?.let { key -> LiveDataBus.getOrCreateLiveData(key).value = true }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (perms == null) return
        // Without a Serializable helper in the arguments, the granted permissions are not passed
        // anywhere.
        val helper = arguments?.getSerializable("helper") as? EasyPermissionHelper
        helper?.checkPermissions(*perms.toTypedArray())
    }


}
