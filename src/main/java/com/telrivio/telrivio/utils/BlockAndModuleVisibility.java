package com.telrivio.telrivio.utils;

import com.telrivio.telrivio.api.jsonObjects.ModuleJson;
import com.telrivio.telrivio.models.Blocks;

public class BlockAndModuleVisibility {

    public static boolean isModuleVisible(ModuleJson module) {
        return module.getVisible() == 1;
    }

    /**
     * Students (user type 0) see a block only when it holds a visible module; other roles see
     * every block.
     */
    public static boolean blockHasVisibleModules(int userType, Blocks.Block block) {
        if (userType != 0) {
            return true;
        }
        if (block.getModules() != null) {
            for (ModuleJson module : block.getModules()) {
                if (module != null && isModuleVisible(module)) {
                    return true;
                }
            }
        }
        return false;
    }
}
