/*
 * Explains runtime permissions and asks for them. setupPermissions pairs each permission with a
 * description, and checkPermissions checks only those permissions. When some are missing, it shows
 * their descriptions in a dialog, asks the system for them, and reports the granted and denied
 * lists.
 */
package com.zenronix.permissionlib

import android.app.AlertDialog
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

object PermissionHelper {

    /**
     * Permission to the description shown before the system is asked for it.
     */
    private var descriptions = mapOf<String, String>()

    fun setupPermissions(descriptions: List<String>, permissions: List<String>) {
        // Pairs are made by index: extra entries in the longer list are dropped, and a permission
        // that appears twice keeps its last description.
        this.descriptions = permissions.zip(descriptions).toMap()
    }

    /**
     * Calls back at once when every permission is granted. Otherwise the descriptions of the missing
     * ones are shown, the system is asked for them, and the callback gets what was granted and what
     * was denied.
     */
    fun checkPermissions(activity: ComponentActivity, callback: (granted: List<String>, denied: List<String>) -> Unit) {
        val (granted, missing) = descriptions.keys.partition {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
        // When nothing is missing, including when setupPermissions was never called, the callback
        // runs at once and no dialog is shown.
        if (missing.isEmpty()) {
            callback(granted, missing)
            return
        }
        val launcher = activity.activityResultRegistry.register(
            "permissions", ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            val (nowGranted, denied) = missing.partition { result[it] == true }
            // Only the permissions just asked for are split, and the ones granted earlier come
            // first; for example, location granted earlier and phone state denied now gives
            // ([location], [phone state]).
            callback(granted + nowGranted, denied)
        }
        AlertDialog.Builder(activity)
            .setMessage(missing.joinToString("\n") { descriptions.getValue(it) })
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> launcher.launch(missing.toTypedArray()) }
            .show()
    }
}
