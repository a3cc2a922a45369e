/*
 * Event wrapping a CourseModulesJson response and exposing it either raw or as a module list.
 */
package com.telrivio.telrivio.events;

import com.telrivio.telrivio.api.jsonObjects.CourseModulesJson;
import com.telrivio.telrivio.api.jsonObjects.ModuleJson;

import java.util.ArrayList;
import java.util.Arrays;

public class CourseModulesEvent {

    private CourseModulesJson modules;

    public CourseModulesEvent(CourseModulesJson modules) {
        this.modules = modules;
    }

    /**
     * Copies the array into a new ArrayList on each call, so callers can edit the list without
     * changing the response; a null response or null array throws.
     */
    public ArrayList<ModuleJson> getModules() {

        return new ArrayList<ModuleJson>(Arrays.asList(modules.getModules()));
    }

    public CourseModulesJson getModulesJson() {
        return modules;
    }
}
