/*
 * Gson wrapper for the modules array that getCourseModules posts inside CourseModulesEvent when
 * the body parses.
 */
package com.telrivio.telrivio.api.jsonObjects;

import com.google.gson.annotations.SerializedName;

public class CourseModulesJson {

    @SerializedName("modules")
    ModuleJson[] modules;

    public CourseModulesJson(ModuleJson[] modules) {

        this.modules = modules;

    }

    public ModuleJson[] getModules() {
        return modules;
    }
}
