/*
 * Gson wrapper that maps the response's topics array to blocks, the payload CourseBlocksEvent
 * carries.
 */
package com.telrivio.telrivio.api.jsonObjects;

import com.google.gson.annotations.SerializedName;

public class CourseBlocksJson {

    @SerializedName("topics")
    BlockJson[] blocks;

    public CourseBlocksJson(BlockJson[] blocks) {

        this.blocks = blocks;

    }

    public BlockJson[] getBlocks() {
        return blocks;
    }
}
