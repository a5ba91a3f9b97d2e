/*
 * Copies the "project_name" and "c_project_name" string extras into LocationAlignActivity's
 * project_name and cProjectName fields by reflection. Each field is handled in its own try block,
 * so a failure on one is printed and does not stop the other.
 */
package com.cydetec.anchang.activity.location

import com.cydetec.router2.ParamInjector

import java.lang.reflect.Field

class `LocationAlignActivity$$Router$$ParamInjector` : ParamInjector {
    override fun inject(instance: Any?) {
        val target = instance as LocationAlignActivity
        // Without extras both fields keep their current values.
        val bundle = target.intent.extras ?: return
        run {
            var field: Field? = null
            try {
                field = LocationAlignActivity::class.java.getDeclaredField("project_name")
                field!!.isAccessible = true
                // keep the current value when the extra is absent
                field!!.set(target, bundle.getString("project_name", field!!.get(target) as String?))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        run {
            var field: Field? = null
            try {
                field = LocationAlignActivity::class.java.getDeclaredField("cProjectName")
                field!!.isAccessible = true
                // The extra key "c_project_name" differs from the field name cProjectName.
                field!!.set(target, bundle.getString("c_project_name", field!!.get(target) as String?))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
