/*
 * Copies a module JSON array into a growable list that callers read through getModules.
 */
package com.telrivio.telrivio.models;

import com.telrivio.telrivio.api.jsonObjects.ModuleJson;

import java.util.ArrayList;
import java.util.Arrays;

public class ModulesList {

    private ArrayList<ModuleJson> modulesList;

    public ModulesList(ModuleJson[] moduleArray) {
        // A null array leaves the list null, so getModules returns null.
        if (moduleArray != null) {
            this.modulesList = new ArrayList<ModuleJson>(Arrays.asList(moduleArray));
        }
    }

    public ArrayList<ModuleJson> getModules() {
        return this.modulesList;
    }
}
