/*
 * Wraps an array of block JSON objects in a growable list that callers read through getBlocks.
 */
package com.telrivio.telrivio.models;

import com.telrivio.telrivio.api.jsonObjects.BlockJson;

import java.util.ArrayList;
import java.util.Arrays;

public class BlocksList {

    private ArrayList<BlockJson> blockList;

    public BlocksList(BlockJson[] blocksArray) {
        // Copying the fixed-size Arrays.asList view into a new ArrayList lets the list grow; a
        // null array throws here.
        blockList = new ArrayList<BlockJson>(Arrays.asList(blocksArray));
    }

    public ArrayList<BlockJson> getBlocks() {
        return blockList;
    }
}
